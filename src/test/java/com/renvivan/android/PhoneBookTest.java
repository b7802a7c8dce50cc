/*
 * Drives GetPhoneBookPlugin's PickAddress through Host, with contacts held by the ContactsProvider
 * that Host sets up. GetPhoneBookActivity asks the Contacts app for a contact, then shows a dialog
 * titled with the title-idle text. Positive answers with the contact's JSON, and negative asks for
 * a contact again. An address outside the US first brings a "Warning." dialog, whose negative
 * closes with no answer.
 */
package com.renvivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import com.renvivan.android.phonebook.GetPhoneBookActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {
	private final Host host = new Host();
	private final JSONObject texts = new JSONObject().put("title-idle", "Import?").put("left-butt", "Yes");

	public PhoneBookTest() throws JSONException {
	}

	/**
	 * Starts the activity that PickAddress asked for and answers its pick with the contact's URI,
	 * leaving the confirm dialog showing.
	 */
	private Activity pick(Uri contact) throws Exception {
		assertTrue(host.execute("GetPhoneBookPlugin", "PickAddress", new JSONArray().put(texts)));
		return Host.answer(Host.start(Host.started()), Activity.RESULT_OK, new Intent().setData(contact));
	}

	@Test
	public void pickAddressStartsActivityWithMsgObjAndOtherActionAnswersFalse() throws Exception {
		assertTrue(host.execute("GetPhoneBookPlugin", "PickAddress", new JSONArray().put(texts)));
		Intent intent = Host.started();
		assertEquals(GetPhoneBookActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(texts.toString(), intent.getStringExtra("MSG_OBJ"));
		assertFalse(host.execute("GetPhoneBookPlugin", "Other", new JSONArray().put(texts)));
		assertNull(Host.started());
	}

	@Test
	public void confirmedPickAnswersFirstPhoneFirstEmailAndLastAddress() throws Exception {
		// The URI's last segment is the contact's row id, which the answer carries as id.
		Uri anna = Host.contact("Anna Berg");
		// With two phones and two emails, the answer takes the first inserted of each, since
		// ContactsProvider returns data rows by _id.
		Host.add(anna, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "111");
		Host.add(anna, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "222");
		Host.add(anna, Email.CONTENT_ITEM_TYPE, Email.DATA, "anna@home.se");
		Host.add(anna, Email.CONTENT_ITEM_TYPE, Email.DATA, "anna@work.se");
		Host.add(anna, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.CITY, "Uppsala");
		// This later address wins over the earlier one. Its empty street is left out and every
		// other part is followed by a comma, giving "Box 7,Boston,02108,USA,". Its country USA
		// brings no warning.
		Host.add(anna, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.POBOX, "Box 7", StructuredPostal.STREET, "",
				StructuredPostal.CITY, "Boston", StructuredPostal.POSTCODE, "02108", StructuredPostal.COUNTRY, "USA");
		Activity book = pick(anna);
		assertEquals("Import?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Host.tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals("{\"id\":\"" + anna.getLastPathSegment() + "\",\"name\":\"Anna Berg\",\"phoneNumber\":\"111\","
				+ "\"emailAddress\":\"anna@home.se\",\"address\":\"Box 7,Boston,02108,USA,\"}", host.received.get(0));
		assertTrue(book.isFinishing());
	}

	@Test
	public void nameWithDigitsAnswersEmptyAndMissingPhoneOrEmailIsLeftOut() throws Exception {
		Uri robot = Host.contact("R2D2");
		pick(robot);
		Host.tap(DialogInterface.BUTTON_POSITIVE);
		// A name with digits answers as empty, and with no phone, email or address row those keys
		// are absent.
		assertEquals("{\"id\":\"" + robot.getLastPathSegment() + "\",\"name\":\"\"}", host.received.get(0));
	}

	@Test
	public void declineReopensPickerAndCancelledPickCloses() throws Exception {
		Activity book = pick(Host.contact("Anna Berg"));
		Host.tap(DialogInterface.BUTTON_NEGATIVE);
		// Negative opens the contact picker again on Contacts.CONTENT_URI, sends no answer and
		// leaves the activity open.
		assertEquals(Contacts.CONTENT_URI, shadowOf(book).getNextStartedActivityForResult().intent.getData());
		assertTrue(host.received.isEmpty());
		assertFalse(book.isFinishing());
		// A fresh execute, so the cancelled pick below belongs to the new activity.
		host.execute("GetPhoneBookPlugin", "PickAddress", new JSONArray().put(texts));
		assertTrue(Host.answer(Host.start(Host.started()), Activity.RESULT_CANCELED, null).isFinishing());
	}

	@Test
	public void addressOutsideUsAsksAgainBeforeAnswering() throws Exception {
		Uri lars = Host.contact("Lars Holm");
		Host.add(lars, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.CITY, "Uppsala", StructuredPostal.COUNTRY, "Sweden");
		Activity book = pick(lars);
		Host.tap(DialogInterface.BUTTON_POSITIVE);
		// Confirming an address in Sweden answers nothing yet and asks again under "Warning.", a
		// title not taken from texts.
		assertTrue(host.received.isEmpty());
		assertFalse(book.isFinishing());
		assertEquals("Warning.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Host.tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals("{\"id\":\"" + lars.getLastPathSegment() + "\",\"name\":\"Lars Holm\",\"address\":\"Uppsala,Sweden,\"}",
				host.received.get(0));
		assertTrue(book.isFinishing());
		// A second pick of the same contact: negative on the warning closes the activity, and its
		// new callback gets no answer, so received keeps one entry.
		book = pick(lars);
		Host.tap(DialogInterface.BUTTON_POSITIVE);
		Host.tap(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, host.received.size());
		assertTrue(book.isFinishing());
	}
}
