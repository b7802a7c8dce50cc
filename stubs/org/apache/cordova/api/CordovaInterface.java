// Stand-in for Cordova 2.x's CordovaInterface, which no registry serves: what a plugin asks of its host.
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
