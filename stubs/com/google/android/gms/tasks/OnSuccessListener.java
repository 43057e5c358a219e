/*
 * Plain stand-in of Play services' OnSuccessListener (used by the Firebase Messaging stand-in).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
