/*
 * Sticky event wrapping a permission request's code, the permission names and their grant results.
 * allPermissionsGranted folds all the results into a single answer.
 */
package com.braneren.hydro.models.events;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PermissionResultEvent extends StickyEvent
{
    private final int requestCode;
    private final String[] permissions;
    private final int[] grantResults;
    
    public PermissionResultEvent(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
    
    public boolean allPermissionsGranted()
    {
        // An empty results array yields false rather than a vacuous true.
        if(grantResults.length > 0)
        {
            boolean isValid = true;
            // Example: results {GRANTED, DENIED} give true & false = false; the loop never stops
            // early and checks every entry.
            for(int result : grantResults) { isValid &= (result == PackageManager.PERMISSION_GRANTED); }
            return isValid;
        }
        return false;
    }
    
    public int getRequestCode() { return requestCode; }
}
