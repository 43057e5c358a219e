/*
 * Creates each preference and user model on first request and returns the same object afterwards.
 * Only the hub user can be dropped, and the next getHubUser call then builds a fresh one.
 */
package com.braneren.hydro.models;

public class DataCache
{
    private AlertPreferences alertPreferences;
    private HubUser hubUser;
    private UserValues userValues;
    private WaterPreferences waterPreferences;

    public void clearHubUser()
    {   hubUser = null;   }

    AlertPreferences getAlertPreferences()
    {
        if (alertPreferences == null)
            alertPreferences = new AlertPreferences();

        return alertPreferences;
    }

    HubUser getHubUser()
    {
        if (hubUser == null)
            hubUser = new HubUser();

        return hubUser;
    }

    UserValues getUserValues()
    {
        // Built through UserValues.createInstance rather than a constructor, unlike the other
        // cached models.
        if (userValues == null)
            userValues = UserValues.createInstance();

        return userValues;
    }

    WaterPreferences getWaterPreferences()
    {
        if (waterPreferences == null)
            waterPreferences = new WaterPreferences();

        return waterPreferences;
    }
}
