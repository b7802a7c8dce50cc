package com.renvivan.android;

import android.content.res.Configuration;
import android.os.Bundle;

import com.ensighten.model.cordova.EDroidGap;

import org.apache.cordova.Config;

public class renviVan extends EDroidGap {
	// This is the first activity of a Cordova app that is launched
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check device orientation and set default splash screen
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.setIntegerProperty("splashscreen", R.drawable.splash);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			super.setIntegerProperty("splashscreen", R.drawable.splash_landscape);
		}

		// Keeps the splash shown for up to 5000 ms (5 s) while the start page loads.
		super.loadUrl(Config.getStartUrl(), 5000);
	}
}
