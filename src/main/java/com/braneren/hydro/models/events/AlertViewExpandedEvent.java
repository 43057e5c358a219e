/*
 * Immutable event carrying the id of an expanded alert view; the constructor does not check the
 * id.
 */
package com.braneren.hydro.models.events;

public class AlertViewExpandedEvent
{
    private final String alertId;
    
    public AlertViewExpandedEvent(String alertId) { this.alertId = alertId; }
    
    public String getAlertId() { return alertId; }
}
