/*
 * Plain stand-in of the Facebook login SDK's AccessToken (the SDK is not served here).
 */
package com.facebook;

import java.util.Collections;
import java.util.Set;

public class AccessToken {

    private final String token;
    private final Set<String> permissions;

    public AccessToken(String token, Set<String> permissions) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(permissions);
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
