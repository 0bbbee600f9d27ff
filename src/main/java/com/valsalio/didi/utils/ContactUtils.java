package com.valsalio.didi.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/** The phone's address book. */
public class ContactUtils {

    /**
     * Every phone number of the address book, digits (and a leading +) only, each once; empty without the
     * READ_CONTACTS permission or any contacts.
     */
    public static ArrayList<String> getContactsPhone(Context context) {
        ArrayList<String> phones = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number == null) {
                    continue;
                }
                String clean = number.replaceAll("[^0-9+]", "");
                if (!clean.isEmpty() && !phones.contains(clean)) {
                    phones.add(clean);
                }
            }
        } catch (SecurityException e) {
            // no permission to read the address book: nothing to match
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phones;
    }
}
