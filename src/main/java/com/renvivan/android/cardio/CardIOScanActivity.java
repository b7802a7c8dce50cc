/*
 * Runs a card.io scan and sends its result to JavaScript through CardIOPlugin. On a normal start
 * it keeps MSG_OBJ, sets a three-minute timeout and opens CardIOActivity for a result. When a
 * result arrives it marks the scan done, builds a JSON of the card fields, cancels the timeout,
 * sends the JSON and finishes. If the timeout fires first, it restarts this activity with Flag
 * "True", and that instance sends a kept-open "Error" result and opens CardIOAutoCancelActivity
 * instead of scanning.
 */
package com.renvivan.android.cardio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ensighten.model.activity.EnsightenActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONObject;

public class CardIOScanActivity extends EnsightenActivity {

	final String TAG = getClass().getName();
	private String msgObjString;
	private static final String MY_CARDIO_APP_TOKEN = "YOUR_CARDIO_APP_TOKEN";
	private int MY_SCAN_REQUEST_CODE = 100;
	private JSONObject obj = new JSONObject();
	private Handler handler = new Handler();
	/**
	 * Set once any scan result returns; the timeout runnable checks it so that a finished scan is
	 * not reported as a timeout.
	 */
	private boolean isCompleted = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check whether relaunched by the scan timeout or started normally
		if(getIntent().hasExtra("Flag")) {
			// Only the value "True" is handled; any other Flag value neither scans nor finishes.
			if(getIntent().getStringExtra("Flag").equals("True")) {
				msgObjString = getIntent().getStringExtra("MSG_OBJ");
				// Keeps the callback open, so that a retried scan can still answer.
				CardIOPlugin.callBack("Error", true);
				Intent intent = new Intent(CardIOScanActivity.this, CardIOAutoCancelActivity.class);
				intent.putExtra("MSG_OBJ", msgObjString);
				startActivity(intent);
				// Finishing here leaves only the dialog activity on screen.
				finish();
			}
		} else {
			if(getIntent().hasExtra("MSG_OBJ")) {
				msgObjString = getIntent().getStringExtra("MSG_OBJ");
			}
			
			// Scan timeout of three minutes
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!isCompleted) {
						// Relaunch this activity to report the timeout
						Intent intent = new Intent(getApplicationContext(), CardIOScanActivity.class);
						// CLEAR_TOP clears activities that sit above an existing
						// CardIOScanActivity in the task, such as the card.io scanner, so the
						// flagged instance takes over from the stalled scan.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Flag", "True"); 
						intent.putExtra("MSG_OBJ", msgObjString);
		                startActivity(intent);
					}
				}
			}, 180000);
			
			// Scanning starts right after the timeout is set, so the three minutes cover the whole
			// scan.
			onScanPress();
		}
	}
	
	@Override
	protected void onResume() {
	     super.onResume();
	}

	public void onScanPress() {
		Intent scanIntent = new Intent(CardIOScanActivity.this, CardIOActivity.class);
		scanIntent.putExtra("io.card.payment.appToken", MY_CARDIO_APP_TOKEN);
		// Expiry is required, CVV and postal code are not asked for, and manual entry stays
		// available.
		scanIntent.putExtra("io.card.payment.requireExpiry", true); 
	    scanIntent.putExtra("io.card.payment.useCardIOLogo", true);
	    scanIntent.putExtra("io.card.payment.requireCVV", false);
	    scanIntent.putExtra("io.card.payment.requirePostalCode", false);
	    scanIntent.putExtra("io.card.payment.suppressManual", false);
	    
	    startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Set first, so a timeout runnable that is still queued does nothing.
	    isCompleted = true;
	    
		try {
			// A cancelled scan or missing result leaves obj empty, so "{}" is sent.
			if(data != null) {
				if(data.hasExtra("io.card.payment.scanResult")) { 
					CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
					
					// "FormattedNumber" holds the redacted number and "ActualCardNumber" the full
					// formatted number; the keys differ from the getter names.
					obj.put("FormattedNumber", scanResult.getRedactedCardNumber());
					obj.put("ActualCardNumber", scanResult.getFormattedCardNumber());
					obj.put("CardType", scanResult.getCardType());
					// Expiry is added only when card.io marks it valid, and CVV and Zip only when
					// they are non-null.
					if (scanResult.isExpiryValid()) {
						obj.put("ExpirationMonth", scanResult.expiryMonth);
						obj.put("ExpirationYear", scanResult.expiryYear);
					}
					if (scanResult.cvv != null) {
						obj.put("CVV", scanResult.cvv);
					}
					if (scanResult.postalCode != null) {
						obj.put("Zip", scanResult.postalCode);
					}
				}
			}
		}catch(Exception e){
			}
		
	    // A null token removes every pending runnable and message, which includes the timeout.
	    handler.removeCallbacksAndMessages(null);
		// A success result without keepCallback closes the JavaScript callback.
		CardIOPlugin.callBack(obj.toString());
		finish();
	}
}
