/*
 * Concrete activity with no members; its behavior comes from AdsActivity.
 */
package com.braneren.hydro.ui.activities;

public class MainActivity extends AdsActivity { }
