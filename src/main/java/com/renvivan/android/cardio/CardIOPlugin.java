/*
 * Lets JavaScript open the card scanner and receive its result. execute keeps the callback context
 * in a static field and the first argument as msgObj, then for "OpenCardIO" starts
 * CardIOScanActivity on the UI thread with msgObj serialized into the MSG_OBJ extra. The scan
 * activities answer later through the static callBack methods, which use the last stored context,
 * so execute must run before either is called.
 */
package com.renvivan.android.cardio;

import android.content.Context;
import android.content.Intent;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardIOPlugin extends CordovaPlugin {
	private static Context context;
	private static CallbackContext callbackContext;
	private JSONObject msgObj;
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Static so that activities with no reference to the plugin can answer; each execute call
		// replaces the previous context.
		CardIOPlugin.callbackContext = callbackContext;
        // This is read before the action is checked, so every action needs a JSON object at index
        // 0, or JSONException is thrown.
        msgObj = args.getJSONObject(0);
        
        boolean success = false;
        if (action.equals("OpenCardIO")) {
        	success = true;
        	launch(callbackContext);
        }
        // Returning false for any other action tells Cordova the action is unknown.
        return success;
    }

	private void launch(final CallbackContext callbackContext) {
		this.cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context = CardIOPlugin.this.cordova.getActivity().getApplicationContext();
				Intent intent = new Intent(context, CardIOScanActivity.class);
				intent.putExtra("MSG_OBJ", msgObj.toString());
				CardIOPlugin.this.cordova.getActivity().startActivity(intent);
			}
		});
	}

	public static void callBack(String message) {
		// send a success status back to Javascript web view
		callbackContext.success(message);
	}

	/**
	 * With keepCallback true the JavaScript callback stays open for a later result, as the timeout
	 * path does before a retry.
	 */
	public static void callBack(String message, boolean keepCallback) {
		PluginResult result = new PluginResult(PluginResult.Status.OK, message);
		result.setKeepCallback(keepCallback);
		callbackContext.sendPluginResult(result);
	}
}
