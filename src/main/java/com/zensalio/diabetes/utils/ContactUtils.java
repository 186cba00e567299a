package com.zensalio.diabetes.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Reads the phone number of a contact picked from the contacts app.
 */
public class ContactUtils {

    /** The first phone number of the contact at the cursor's row, or null when it has none. */
    public static String getPhoneNumber(ContentResolver resolver, Cursor contact) {
        String contactId = contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
        String number = null;
        if (phones != null) {
            if (phones.moveToFirst()) {
                number = phones.getString(0);
            }
            phones.close();
        }
        return number;
    }
}
