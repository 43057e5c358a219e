/*
 * Adds nothing to its core base class, so every part of the alert broadcast handling is inherited.
 */
package com.braneren.hydro.alerts;

public class AlertBroadcastReceiver extends AlertBroadcastReceiverCore {
	
}
