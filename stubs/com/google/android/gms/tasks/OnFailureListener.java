/*
 * Plain stand-in of Play services' OnFailureListener (used by the Firebase Messaging stand-in).
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
