package com.renvivan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.providers.contacts.ContactsProvider;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the hosts for the example and the tests: Cordova's bridge, which starts renviVan, calls a plugin
 * found under its service name in res/xml/config.xml and keeps what each call's callback receives; Android, which
 * starts the activity asked for; and the phone's contacts.
 */
public class Host {
	public final List<String> received = new ArrayList<String>();
	public final renviVan app = Robolectric.buildActivity(renviVan.class).setup().get();

	public Host() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	public boolean execute(String service, String action, JSONArray args) throws Exception {
		XmlResourceParser xml = app.getResources().getXml(R.xml.config);
		for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
			if (event == XmlResourceParser.START_TAG && service.equals(xml.getAttributeValue(null, "name"))) {
				CordovaPlugin plugin = (CordovaPlugin) Class.forName(xml.getAttributeValue(null, "value")).newInstance();
				plugin.cordova = app;
				return plugin.execute(action, args, new CallbackContext() {
					@Override
					protected void send(String message) {
						received.add(message);
					}
				});
			}
		}
		throw new ClassNotFoundException(service);
	}

	/** The id of the splash drawable that shows, or 0. */
	public static int splash() {
		Dialog splash = ShadowDialog.getLatestDialog();
		if (splash == null || !splash.isShowing()) {
			return 0;
		}
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	public String loadedUrl() {
		return shadowOf((WebView) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
	}

	/** Taps a button of the alert dialog that shows, as the user. */
	public static void tap(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the last activity that was started, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as Android does. */
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Answers the request of the activity, as the Contacts app or card.io. */
	public static Activity answer(Activity activity, int resultCode, Intent data) {
		// The request stands among the started activities too.
		started();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static Uri contact(String name) {
		ContentValues values = new ContentValues();
		values.put(Contacts.DISPLAY_NAME, name);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(Contacts.CONTENT_URI, values);
	}

	/** Adds a data row of the given kind to the contact, from column and value pairs. */
	public static void add(Uri contact, String mimetype, String... pairs) {
		ContentValues values = new ContentValues();
		values.put(Data.CONTACT_ID, contact.getLastPathSegment());
		values.put(Data.MIMETYPE, mimetype);
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, values);
	}
}
