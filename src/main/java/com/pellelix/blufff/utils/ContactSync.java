package com.pellelix.blufff.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;

import com.pellelix.blufff.models.ContactListM;
import com.pellelix.blufff.models.DeviceContact;
import com.pellelix.blufff.models.UserRealmResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.api.RetrofitClient;
import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the phone's contacts (READ_CONTACTS must be granted) and sends each number not synced
 * before to the server with contact/add. A number the server accepted is kept in Realm as a
 * DeviceContact, so it is not sent again.
 */
public class ContactSync {

    private static final String TAG = "ContactSync";

    public static void syncContacts(Context context) {
        readContacts(context);
    }

    /** The device's contacts, one per number (digits only, as the server keeps it), after starting their sync. */
    public static ArrayList<ContactListM> readContacts(Context context) {
        ArrayList<ContactListM> contacts = new ArrayList<>();
        Set<String> numbers = new HashSet<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (cursor.moveToNext()) {
                    String number = cursor.getString(numberIndex);
                    number = number == null ? "" : number.replaceAll("[^0-9]", "");
                    if (number.isEmpty() || !numbers.add(number)) {
                        continue;
                    }
                    String name = cursor.getString(nameIndex);
                    contacts.add(new ContactListM(name == null ? number : name, number, "", ""));
                }
            }
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Realm realm = Realm.getDefaultInstance();
        try {
            for (ContactListM contact : contacts) {
                if (realm.where(DeviceContact.class).equalTo("number", contact.number).findFirst() == null) {
                    send(contact, deviceId);
                }
            }
        } finally {
            realm.close();
        }
        return contacts;
    }

    private static void send(ContactListM contact, String deviceId) {
        int userId = PrefsHelper.getInt("login_user_id");
        HashMap<String, Integer> ids = new HashMap<>();
        ids.put("user_id", userId);
        HashMap<String, String> fields = new HashMap<>();
        fields.put("name", contact.name);
        fields.put("number", contact.number);
        fields.put("email", contact.email);
        fields.put("code", contact.code);
        fields.put("device_id", deviceId == null ? "" : deviceId);
        String token = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().addContact(ids, fields, token).enqueue(new Callback<UserRealmResponse>() {
            @Override
            public void onResponse(Call<UserRealmResponse> call, Response<UserRealmResponse> response) {
                UserRealmResponse body = response.body();
                if (body != null && Boolean.TRUE.equals(body.getSuccess())) {
                    save(userId, contact, deviceId);
                }
            }

            @Override
            public void onFailure(Call<UserRealmResponse> call, Throwable t) {
                Log.d(TAG, "contact/add failed: " + t.getMessage());
            }
        });
    }

    private static void save(int userId, ContactListM contact, String deviceId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                if (r.where(DeviceContact.class).equalTo("number", contact.number).findFirst() == null) {
                    DeviceContact deviceContact = new DeviceContact();
                    deviceContact.setUserId(userId);
                    deviceContact.setName(contact.name);
                    deviceContact.setNumber(contact.number);
                    deviceContact.setEmail(contact.email);
                    deviceContact.setCode(contact.code);
                    deviceContact.setDeviceId(deviceId);
                    r.copyToRealm(deviceContact);
                }
            });
        } finally {
            realm.close();
        }
    }
}
