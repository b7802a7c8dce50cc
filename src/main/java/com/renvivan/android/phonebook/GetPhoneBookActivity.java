/*
 * Shows the system contact picker, then asks the user to confirm importing the picked contact. On
 * confirmation it reads the contact's id, name, first phone number, first email and a comma-joined
 * postal address into the shared obj, then passes its JSON text to GetPhoneBookPlugin.callBack.
 * Dialog texts come from the MSG_OBJ extra, with a built-in default for each key. An address that
 * is empty or holds a United States marker is sent at once, and any other address needs a second
 * confirmation. Declining the first dialog reopens the picker, while backing out of the picker or
 * declining the second dialog finishes with no callback.
 */
package com.renvivan.android.phonebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ViewGroup;

import com.ensighten.model.activity.EnsightenActivity;
import com.renvivan.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneBookActivity extends EnsightenActivity {
	/**
	 * Filled by parseContact inside the first dialog's positive handler, and read later when the
	 * result is sent, possibly from the second dialog.
	 */
	private JSONObject obj;
	/**
	 * These dialog texts are set only when the MSG_OBJ extra is present and parses as JSON.
	 */
	private String dialogMessageIdle;
	private String dialogTitleIdle;
	private String dialogMessageUS;
	private String dialogTitleUS;
	private String positiveBtnText;
	private String negativeBtnText;

	public GetPhoneBookActivity() {
		obj = new JSONObject();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardio_cancel);

		// GetPhoneBookPlugin always puts MSG_OBJ, and optString falls back per key, so an empty
		// object {} yields the "Warning." titles and YES/NO buttons.
		if (getIntent().hasExtra("MSG_OBJ")) {
			String msgObjString = getIntent().getStringExtra("MSG_OBJ");
			try {
				JSONObject msgObj = new JSONObject(msgObjString);
				dialogTitleIdle = msgObj.optString("title-idle", "Warning.");
				dialogMessageIdle = msgObj.optString("message-idle",
						"Do you want to import the address details of the selected contact?");
				dialogTitleUS = msgObj.optString("title-us", "Warning.");
				dialogMessageUS = msgObj
						.optString("message-us",
								"Selected address appears to be located outside United States. Do you wish to continue?");
				positiveBtnText = msgObj.optString("left-butt", "YES");
				negativeBtnText = msgObj.optString("right-butt", "NO");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The picker opens straight from onCreate, and its result returns through onActivityResult
		// under request code 100.
		this.doLaunchContactPicker();
	}

	public void doLaunchContactPicker() {
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(contactPickerIntent, 100); // contact picker request
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as backing out of the picker, closes the activity without
		// calling back to the plugin.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100: // contact picker request
				AlertDialog.Builder alert = new AlertDialog.Builder(GetPhoneBookActivity.this);
				alert.setTitle(dialogTitleIdle);
				alert.setMessage(dialogMessageIdle);
				// The dialog cannot be dismissed without a button, so one of the two handlers
				// below always decides what happens next.
				alert.setCancelable(false);
				alert.setPositiveButton(positiveBtnText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// An exception from parseContact skips the callback and falls
									// through to finish().
									parseContact(data);
									// optString returns "" when no address was stored, so a
									// contact without postal rows is sent directly. For example,
									// "Main St,Austin,TX,USA," contains "USA" and is sent at once,
									// while "Rue X,Paris,France," matches none and goes to the
									// second dialog.
									if (obj.optString("address").isEmpty()
											|| obj.optString("address").contains("USA") 
											|| obj.optString("address").contains("US")
											|| obj.optString("address").contains("United States")){
										GetPhoneBookPlugin.callBack(obj.toString());
									}else{
										// Reached only when the address text holds none of the
										// markers. The user then decides whether the data is sent.
										showConfirmationDialog();
										// Returning here skips finish(), so the activity stays
										// alive to handle the second dialog's buttons.
										return;
									}
								} catch (Exception e) {
								}
								finish();
							}
						});
				alert.setNegativeButton(negativeBtnText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A newly picked contact comes back through onActivityResult and
								// shows this dialog again.
								doLaunchContactPicker();
							}

						});
				alert.create();
				alert.show();

				break;
			}
		} else {
			finish();
		}
	}

	/**
	 * YES sends obj as already parsed and then finishes. NO finishes without any callback.
	 */
	private void showConfirmationDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(GetPhoneBookActivity.this);
		alert.setTitle(dialogTitleUS);
		alert.setMessage(dialogMessageUS);
		alert.setCancelable(false);
		alert.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GetPhoneBookPlugin.callBack(obj.toString());
				GetPhoneBookActivity.this.finish();
			}
		});
		alert.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GetPhoneBookActivity.this.finish();
			}

		});
		alert.create();
		alert.show();
	}

	/**
	 * Does nothing when data is null. Only the first row of the picked contact's query is read,
	 * and its id keys the phone, email and postal lookups.
	 */
	private void parseContact(Intent data) throws Exception {
		if (data != null) {
			Uri contactData = data.getData();
			Cursor c = getContentResolver().query(contactData, null, null, null,
					null);
			if (c.moveToFirst()) {
				String id = c.getString(c
						.getColumnIndex(ContactsContract.Contacts._ID));
				obj.put("id", id);

				String name = c
						.getString(c
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				// A display name containing digits is not passed on
				if (name.matches(".*\\d.*")) {
					obj.put("name", "");
				} else {
					obj.put("name", name);
				}
				String hasPhone = c
						.getString(c
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// HAS_PHONE_NUMBER is read as text. Only "1" counts as having a number, and it is
				// mapped to "true" for parseBoolean.
				if (hasPhone.equalsIgnoreCase("1")) {
					hasPhone = "true";
				} else {
					hasPhone = "false";
				}
				if (Boolean.parseBoolean(hasPhone)) {
					// Only the first matching phone row's number is stored.
					Cursor phones = getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + id, null, null);
					phones.moveToFirst();
					String phoneNumber = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					obj.put("phoneNumber", phoneNumber);
					phones.close();
				}
				Cursor emails = getContentResolver().query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ " = " + id, null, null);
				// Only the first email row is stored. With no rows, the emailAddress key is not
				// set.
				if (emails.moveToFirst()) {
					String emailAddress = emails
							.getString(emails
									.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					obj.put("emailAddress", emailAddress);
				}
				emails.close();
				Cursor address = getContentResolver()
						.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
										+ " = " + id, null, null);
				// Each postal row overwrites "address", so the last row read wins. Non-empty parts
				// are joined in PO box, street, city, region, postcode, country order, each
				// followed by a comma. For example, street "Main St", city "Austin" and country
				// "USA" give "Main St,Austin,USA,".
				while (address.moveToNext()) {
					String poBox = "";
					String street = "";
					String city = "";
					String state = "";
					String postalCode = "";
					String country = "";
					String fullAddress = "";
					poBox = address
							.getString(address
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
					if (poBox != null && !poBox.isEmpty()) {
						fullAddress += poBox + ",";
					}
					street = address
							.getString(address
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
					if (street != null && !street.isEmpty()) {
						fullAddress += street + ",";
					}
					city = address
							.getString(address
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
					if (city != null && !city.isEmpty()) {
						fullAddress += city + ",";
					}
					state = address
							.getString(address
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
					if (state != null && !state.isEmpty()) {
						fullAddress += state + ",";
					}
					postalCode = address
							.getString(address
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
					if (postalCode != null && !postalCode.isEmpty()) {
						fullAddress += postalCode + ",";
					}
					country = address
							.getString(address
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
					if (country != null && !country.isEmpty()) {
						fullAddress += country + ",";
					}
					obj.put("address", fullAddress);
				}
				address.close();
			}
			c.close();
		}
	}
}
