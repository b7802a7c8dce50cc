// Stand-in for Cordova 2.x's DroidGap, which no registry serves: an activity whose content is a WebView,
// with a splash screen shown while the start page loads.
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import org.apache.cordova.api.CordovaInterface;

public class DroidGap extends Activity implements CordovaInterface {
	protected WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		appView = new WebView(this);
		setContentView(appView);
	}

	public Activity getActivity() {
		return this;
	}

	public void setIntegerProperty(String name, int value) {
		getIntent().putExtra(name, value);
	}

	// Shows the "splashscreen" drawable for time ms while url loads.
	public void loadUrl(String url, int time) {
		int splash = getIntent().getIntExtra("splashscreen", 0);
		if (splash != 0) {
			final Dialog splashDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
			ImageView image = new ImageView(this);
			image.setImageResource(splash);
			splashDialog.setContentView(image);
			splashDialog.setCancelable(false);
			splashDialog.show();
			appView.postDelayed(new Runnable() {
				@Override
				public void run() {
					splashDialog.dismiss();
				}
			}, time);
		}
		appView.loadUrl(url);
	}
}
