// Stand-in for the phone's contacts provider (authority com.android.contacts), which is part of the device
// and absent under Robolectric: contacts and their data rows in SQLite, under ContactsContract's names.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.util.HashMap;
import java.util.Map;

public class ContactsProvider extends ContentProvider {
	private static final Map<Uri, String> KINDS = new HashMap<Uri, String>();
	static {
		KINDS.put(Phone.CONTENT_URI, Phone.CONTENT_ITEM_TYPE);
		KINDS.put(Email.CONTENT_URI, Email.CONTENT_ITEM_TYPE);
		KINDS.put(StructuredPostal.CONTENT_URI, StructuredPostal.CONTENT_ITEM_TYPE);
	}
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data4 TEXT, data5 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)");
		return true;
	}

	/**
	 * Always orders data rows by _id, ignoring sortOrder, and for a contact's URI ignores
	 * projection and selection; Android's contacts provider honours all three.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String kind = KINDS.get(uri);
		if (kind == null) {
			// A contact's URI: has_phone_number tells whether it has a phone row.
			return db.rawQuery("SELECT _id, display_name, EXISTS (SELECT 1 FROM data WHERE contact_id = contacts._id"
					+ " AND mimetype = ?) AS has_phone_number FROM contacts WHERE _id = ?",
					new String[] { Phone.CONTENT_ITEM_TYPE, String.valueOf(ContentUris.parseId(uri)) });
		}
		return db.query("data", projection, DatabaseUtils.concatenateWhere(selection, "mimetype = ?"),
				DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { kind }), null, null, "_id");
	}

	// Contacts.CONTENT_URI takes a contact, Data.CONTENT_URI one of its data rows.
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		boolean contact = uri.equals(Contacts.CONTENT_URI);
		long id = db.insert(contact ? "contacts" : "data", null, values);
		return ContentUris.withAppendedId(contact ? Contacts.CONTENT_URI : Data.CONTENT_URI, id);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Changes nothing and returns 0 in this stub, unlike Android's contacts provider, which
	 * updates the matching rows.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
