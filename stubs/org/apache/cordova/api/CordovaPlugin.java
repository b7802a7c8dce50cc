// Stand-in for Cordova 2.x's CordovaPlugin, which no registry serves: the bridge sets cordova and calls execute.
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPlugin {
	public CordovaInterface cordova;

	public abstract boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;
}
