package com.braneren.hydro.ui.activities;

// this class runs the ads of the lite build on the main screen
public abstract class AdsActivity extends MainBaseActivity
{
}
