/*
 * Prints a run of the app from launch to answers instead of asserting. It shows the splash's
 * resource name, the start page and a scanned card's JSON. It then prints the JSON of two contacts
 * picked through GetPhoneBookPlugin, one in Sweden and one in the US.
 */
package com.renvivan.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts renviVan as Android does, then plays Cordova's bridge, card.io's camera screen, the Contacts app and the user. */
@RunWith(RobolectricTestRunner.class)
public class RenviVanExample {
	@Test
	public void run() throws Exception {
		Host host = new Host();
		// getResourceEntryName throws Resources.NotFoundException if no splash shows, since
		// Host.splash then gives 0.
		System.out.println("splash: " + host.app.getResources().getResourceEntryName(Host.splash()));
		System.out.println("start page: " + host.loadedUrl());

		// Here texts is the args array itself, holding the texts object as its first element.
		JSONArray texts = new JSONArray().put(new JSONObject().put("title-idle", "Warning.").put("left-butt", "YES"));
		host.execute("CardIOPlugin", "OpenCardIO", texts);
		CreditCard card = new CreditCard("4111111111111111", 12, 2030, "123", "94103", null);
		Host.answer(Host.start(Host.started()), Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card));
		// remove keeps each new answer at index 0 for the next read.
		System.out.println("card: " + host.received.remove(0));

		Uri anna = Host.contact("Anna Berg");
		Host.add(anna, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+46 8 123 45 67");
		Host.add(anna, Email.CONTENT_ITEM_TYPE, Email.DATA, "anna@example.se");
		// The first contact's Swedish address will bring the "Warning." dialog; the second
		// contact's US address will not.
		Host.add(anna, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, "Storgatan 1",
				StructuredPostal.CITY, "Stockholm", StructuredPostal.COUNTRY, "Sweden");
		Uri john = Host.contact("John Smith");
		Host.add(john, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+1 415 555 0100");
		Host.add(john, Email.CONTENT_ITEM_TYPE, Email.DATA, "john@example.com");
		Host.add(john, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, "1 Market St",
				StructuredPostal.CITY, "San Francisco", StructuredPostal.REGION, "CA", StructuredPostal.POSTCODE, "94105",
				StructuredPostal.COUNTRY, "USA");
		for (Uri picked : new Uri[] { anna, john }) {
			host.execute("GetPhoneBookPlugin", "PickAddress", texts);
			Host.answer(Host.start(Host.started()), Activity.RESULT_OK, new Intent().setData(picked));
			// Tapping positive until no dialog shows confirms the US contact once and the Swedish
			// one twice, the second time for the warning, so the loop needs no count per contact.
			while (ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
				Host.tap(DialogInterface.BUTTON_POSITIVE);
			}
			System.out.println("contact: " + host.received.remove(0));
		}
	}
}
