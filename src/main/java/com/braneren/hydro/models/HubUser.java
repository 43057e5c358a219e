/*
 * Holds the signed-in hub account (user id, email, last upload timestamp and auth token) in one
 * instance owned by the application's data cache, reached through static accessors. The
 * constructor restores id, email and timestamp from the hub tag table and the token from
 * HubTokenManager, and login writes both stores. A token counts only while a user id exists, so
 * getToken, setToken and isLoggedIn all check the id first.
 */
package com.braneren.hydro.models;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.database.DatabaseHub;
import com.braneren.hydro.managers.hub.HubTokenManager;
import com.braneren.hydro.models.network.AccessData;
import com.braneren.hydro.toolkits.Toolkit;

import java.util.HashMap;

public class HubUser
{
    public static final String KEY_LAST_UPLOAD_TIMESTAMP = "lastUploadTimestamp";
    private static final String KEY_USER_EMAIL = "email";
    private static final String KEY_USER_ID = "userId";
    private String email = null;
    private Long lastUploadTimestamp = null;
    private Long userId;
    private String token = null;



    /**
     * Clears the stored token and the cached copy together, so isLoggedIn turns false at once
     * while the user id and email remain.
     */
    public static void clearToken()
    {
        HubTokenManager.clearToken();
        getInstance().token = null;
    }



    public static String getEmail()
    {
        final HubUser user = getInstance();
        return user.email;
    }



    public static HubUser getInstance()
    {
        return HydroApplication.getDataCache()
                               .getHubUser();
    }



    public static Long getLastUploadTimestamp()
    {
        final HubUser user = getInstance();
        return user.lastUploadTimestamp;
    }



    /**
     * Returns null whenever no user id is loaded, even if the token field is set.
     */
    public static String getToken()
    {
        final HubUser user = getInstance();
        return user.hasUserId() ? user.token : null;
    }



    public static Long getUserId()
    {
        final HubUser user = getInstance();
        return user.userId;
    }



    private boolean hasToken()
    {
        return token != null;
    }



    private boolean hasUserId()
    {
        return userId != null;
    }



    public static boolean isLoggedIn()
    {
        final HubUser user = getInstance();
        return user.hasUserId() && user.hasToken();
    }



    private void saveDataTag()
    {
        final HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put(KEY_USER_ID, Toolkit.getLongAsString(userId));
        tagMap.put(KEY_USER_EMAIL, email);
        tagMap.put(KEY_LAST_UPLOAD_TIMESTAMP, Toolkit.getLongAsString(lastUploadTimestamp));
        DatabaseHub.replaceUserTags(tagMap);
    }



    /**
     * Without a user id the call does nothing: neither the token store nor the field changes,
     * since the token is saved keyed by user id.
     */
    public static void setToken(final String token)
    {
        final HubUser user = getInstance();

        if(user.hasUserId())
        {
            HubTokenManager.saveToken(user.userId, token);
            user.token = token;
        }
    }



    /**
     * Changes only the in-memory value; saveDataTag, called only from login, is what writes it to
     * the tag table.
     */
    public static void updateLastUploadTimestamp(final Long lastUploadTimestamp)
    {
        final HubUser user = getInstance();
        user.lastUploadTimestamp = lastUploadTimestamp;
    }



    public static boolean userExists()
    {
        final HubUser user = getInstance();
        return user.hasUserId();
    }



    /**
     * With no stored user id, any leftover token is cleared and email, timestamp and token stay
     * null, so the instance reads as logged out.
     */
    public HubUser()
    {
        final HashMap<String, String> tagMap = DatabaseHub.loadUserTags();
        userId = Toolkit.getNonEmptyLong(tagMap.get(KEY_USER_ID));

        if(hasUserId())
        {
            email = tagMap.get(KEY_USER_EMAIL);
            lastUploadTimestamp = Toolkit.getNonEmptyLong(tagMap.get(KEY_LAST_UPLOAD_TIMESTAMP));
            token = HubTokenManager.getUserToken(userId);
        }
        else
        {
            HubTokenManager.clearToken();
        }
    }



    /**
     * Tags are replaced before the token is saved under the new user id; the stored
     * lastUploadTimestamp is whatever this instance currently holds.
     */
    public void login(final AccessData accessData)
    {
        userId = accessData.getUserId();
        email = accessData.getEmail();
        token = accessData.getToken();
        saveDataTag();
        HubTokenManager.saveToken(userId, token);
    }
}
