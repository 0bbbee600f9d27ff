package com.valsalio.didi.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.valsalio.didi.model.MyContactBean;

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

    /**
     * The address book's people for an invitation (AddFriendBottomDialog): one MyContactBean a contact, with its
     * name, first phone number and first e-mail, none picked; empty without the READ_CONTACTS permission.
     */
    public static ArrayList<MyContactBean> getContacts(Context context) {
        Map<String, MyContactBean> byId = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = column(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER);
                String id = column(cursor, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                String key = id != null ? id : number;
                if (key == null || byId.containsKey(key)) {
                    continue;
                }
                MyContactBean bean = new MyContactBean();
                bean.name = column(cursor, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                bean.phone = number == null ? "" : number.replaceAll("[^0-9+]", "");
                bean.emails = "";
                if (bean.name == null) {
                    bean.name = bean.phone;
                }
                byId.put(key, bean);
            }
            if (cursor != null) {
                cursor.close();
            }
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                MyContactBean bean = byId.get(column(cursor, ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                String address = column(cursor, ContactsContract.CommonDataKinds.Email.ADDRESS);
                if (bean != null && address != null && bean.emails.isEmpty()) {
                    bean.emails = address;
                }
            }
        } catch (SecurityException e) {
            // no permission to read the address book: nobody to invite
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(byId.values());
    }

    /** The named column of the cursor's row, or null when the row lacks it. */
    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }
}
