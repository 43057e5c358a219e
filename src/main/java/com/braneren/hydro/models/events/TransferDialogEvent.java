/*
 * Empty event class with no fields; only its type carries meaning.
 */
package com.braneren.hydro.models.events;

public class TransferDialogEvent { }
