/*
 * Drives CardIOPlugin through Host as Cordova's bridge would, and checks each answer the page
 * gets. OpenCardIO starts CardIOScanActivity with the texts in MSG_OBJ. The scan activity asks
 * card.io for a card and answers with the card's JSON, or with "{}" on cancel. If the main looper
 * idles past its timeout, it answers "Error" and starts CardIOAutoCancelActivity, whose dialog
 * scans again or closes.
 */
package com.renvivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.renvivan.android.cardio.CardIOAutoCancelActivity;
import com.renvivan.android.cardio.CardIOScanActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardIOTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own renviVan, contacts
	 * provider and empty received list.
	 */
	private final Host host = new Host();
	private final JSONObject texts = new JSONObject().put("title-idle", "No card.").put("left-butt", "Again");

	/**
	 * Declared only so that the field initializers may throw the checked JSONException from put.
	 */
	public CardIOTest() throws JSONException {
	}

	/**
	 * Pops the intent that the call started, so later Host.started calls see only newer starts.
	 */
	private Intent open() throws Exception {
		assertTrue(host.execute("CardIOPlugin", "OpenCardIO", new JSONArray().put(texts)));
		return Host.started();
	}

	@Test
	public void openCardIOStartsScanWithMsgObj() throws Exception {
		Intent intent = open();
		assertEquals(CardIOScanActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(texts.toString(), intent.getStringExtra("MSG_OBJ"));
	}

	@Test
	public void otherActionAnswersFalseAndNonObjectThrows() throws Exception {
		assertFalse(host.execute("CardIOPlugin", "Other", new JSONArray().put(texts)));
		assertNull(Host.started());
		// A string where the texts object belongs makes the plugin throw JSONException rather than
		// answer false.
		assertThrows(JSONException.class, () -> host.execute("CardIOPlugin", "OpenCardIO", new JSONArray().put("text")));
	}

	@Test
	public void scannedCardAnswersItsJson() throws Exception {
		Activity scan = Host.start(open());
		IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(CardIOActivity.class.getName(), request.intent.getComponent().getClassName());
		// Each default is the opposite of the expected value, so a missing extra fails the
		// assertion.
		assertTrue(request.intent.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));
		assertFalse(request.intent.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true));
		CreditCard card = new CreditCard("4111111111111111", 12, 2030, "123", "94103", null);
		shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card));
		// Android's JSONObject keeps insertion order, so this string also fixes the key order;
		// FormattedNumber shows only the last four digits.
		assertEquals("{\"FormattedNumber\":\"•••• •••• •••• 1111\",\"ActualCardNumber\":\"4111 1111 1111 1111\",\"CardType\":\"Visa\","
				+ "\"ExpirationMonth\":12,\"ExpirationYear\":2030,\"CVV\":\"123\",\"Zip\":\"94103\"}", host.received.get(0));
		assertTrue(scan.isFinishing());
	}

	@Test
	public void cardWithoutExpiryCvvOrZipLeavesThemOutAndCancelAnswersEmpty() throws Exception {
		// Month and year 0 with no CVV or zip: the expected JSON drops ExpirationMonth,
		// ExpirationYear, CVV and Zip.
		CreditCard card = new CreditCard("5555555555554444", 0, 0, null, null, null);
		Host.answer(Host.start(open()), Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card));
		assertEquals("{\"FormattedNumber\":\"•••• •••• •••• 4444\",\"ActualCardNumber\":\"5555 5555 5555 4444\",\"CardType\":\"MasterCard\"}",
				host.received.get(0));
		// A second execute brings a new callback, so its answer lands as the second entry even
		// though the first callback finished.
		Host.answer(Host.start(open()), Activity.RESULT_CANCELED, null);
		assertEquals("{}", host.received.get(1));
	}

	@Test
	public void timeoutAnswersErrorAndRetryScansAgainWithTextsAndAnswers() throws Exception {
		Host.start(open());
		// Three minutes on the main looper's clock pass the scan's timeout, and the relaunch it
		// starts carries Flag "True".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		Intent relaunch = Host.started();
		assertEquals("True", relaunch.getStringExtra("Flag"));
		Host.start(relaunch);
		// Only one execute ran here, so "Error" and the later "{}" share one callback; a finished
		// callback takes no more, so "Error" must keep it open.
		assertEquals("Error", host.received.get(0));
		Intent retry = Host.started();
		assertEquals(CardIOAutoCancelActivity.class.getName(), retry.getComponent().getClassName());
		assertEquals(texts.toString(), retry.getStringExtra("MSG_OBJ"));
		Host.start(retry);
		Host.tap(DialogInterface.BUTTON_POSITIVE);
		Intent again = Host.started();
		assertEquals(texts.toString(), again.getStringExtra("MSG_OBJ"));
		Host.answer(Host.start(again), Activity.RESULT_CANCELED, null);
		assertEquals("{}", host.received.get(1));
	}

	@Test
	public void resultCancelsTimeout() throws Exception {
		Host.answer(Host.start(open()), Activity.RESULT_CANCELED, null);
		// Once a result has come, passing the timeout starts nothing, so the result stopped the
		// timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertNull(Host.started());
	}

	@Test
	public void retryDialogJoinsTextsAndItsButtonsScanOrClose() throws Exception {
		Intent intent = new Intent(host.app, CardIOAutoCancelActivity.class).putExtra("MSG_OBJ", texts.toString());
		Activity retry = Host.start(intent);
		// The message is the title-idle text, then a space and a fixed hint.
		assertEquals("No card. Please position the credit card within the focus area and try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Host.tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals(CardIOScanActivity.class.getName(), Host.started().getComponent().getClassName());
		assertTrue(retry.isFinishing());
		retry = Host.start(intent);
		// The negative button starts nothing and closes the dialog's activity.
		Host.tap(DialogInterface.BUTTON_NEGATIVE);
		assertNull(Host.started());
		assertTrue(retry.isFinishing());
	}
}
