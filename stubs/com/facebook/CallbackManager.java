/*
 * Plain stand-in of the Facebook login SDK's CallbackManager (the SDK is not served here): hands
 * activity results to the callback registered for their request code.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
