/*
 * Cordova entry point for the PickAddress action. It keeps the call's CallbackContext in a static
 * field and forwards the dialog texts from the first argument to GetPhoneBookActivity. It later
 * receives the contact JSON through the static callBack, which reports success to the script side.
 */
package com.renvivan.android.phonebook;

import android.content.Context;
import android.content.Intent;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneBookPlugin extends CordovaPlugin {

	/**
	 * Static so that the activity can reach it through callBack. Each execute call replaces it, so
	 * only the latest call is answered.
	 */
	private static CallbackContext callbackContext;
	private JSONObject msgObj;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		GetPhoneBookPlugin.callbackContext = callbackContext;
		try {
			// If args holds no object at index 0, msgObj is empty and the activity's built-in texts
			// apply.
			msgObj = args.getJSONObject(0);
		} catch (JSONException e) {
			e.printStackTrace();
			msgObj = new JSONObject();
		}
		if (action.equals("PickAddress")) {
			this.pickAddress(callbackContext);
			return true;
		} else {
			return false;
		}
	}

	private void pickAddress(CallbackContext callbackContext) {
		Context context = this.cordova.getActivity()
				.getApplicationContext();
		Intent intent = new Intent(context, GetPhoneBookActivity.class);
		intent.putExtra("MSG_OBJ", msgObj.toString());
		this.cordova.getActivity().startActivity(intent);
	}

	public static void callBack(final String contact) {
		callbackContext.success(contact);
	}
}
