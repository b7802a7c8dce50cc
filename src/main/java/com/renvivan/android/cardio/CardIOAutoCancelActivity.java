/*
 * Shows a non-cancelable dialog after a card scan has timed out, so the user can start a new scan
 * or close. The dialog texts come from the JSON in the MSG_OBJ extra, and a default fills in each
 * missing key. The positive button reopens CardIOScanActivity with the same MSG_OBJ and the
 * negative button only closes, and both finish this activity.
 */
package com.renvivan.android.cardio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.ensighten.model.activity.EnsightenActivity;
import com.renvivan.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CardIOAutoCancelActivity extends EnsightenActivity {
	private String dialogTitle, dialogMessage, positiveBtnText, negativeBtnText;

	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.cardio_cancel);
	    // Stretches the window to fill the screen; this is done after setContentView has set up
	    // the window content.
	    getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    
	    if(getIntent().hasExtra("MSG_OBJ")) { 
	    	String msgObjString = getIntent().getStringExtra("MSG_OBJ");
	    	try {
				JSONObject msgObj = new JSONObject(msgObjString);
				// optString returns the fallback when a key is absent; if the extra is missing or
				// cannot be parsed, all four fields keep their initial null.
				dialogTitle = msgObj.optString("title-idle", "Unable to scan credit card.");
				dialogMessage = msgObj.optString("message-idle", "Please position the credit card within the focus area and try again.");
				positiveBtnText = msgObj.optString("left-butt", "Try Again");
				negativeBtnText = msgObj.optString("right-butt", "Cancel");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	    
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    // The back key cannot dismiss the dialog, so it closes only through one of the two
	    // buttons, and each of them finishes the activity.
	    alert.setCancelable(false);
	    // Title and message are joined with a space into the dialog body; no separate dialog title
	    // is set.
	    alert.setMessage(dialogTitle + " " + dialogMessage);
	    alert.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int item) {
	    			// Starts a new scan with the same MSG_OBJ extra.
	    			Intent intent = new Intent(CardIOAutoCancelActivity.this, CardIOScanActivity.class);
	    			// Forwarding the same MSG_OBJ means that if the retry also times out, its
	    			// dialog shows the same texts.
	    			intent.putExtra("MSG_OBJ", getIntent().getStringExtra("MSG_OBJ"));
	    			startActivity(intent);
	    			// Finishing keeps this dialog activity off the back stack behind the new scan.
	    			finish();
	    		}
	    });
	    alert.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int item) {
	    			finish();
	    		}
	    });

	    alert.create();
	    alert.show();
	  }

}
