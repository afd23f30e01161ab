/*
 * Shows the user's contacts from a local Realm cache as an invite list with a text filter. On
 * start, loadContacts renders whatever is cached while fetchContacts asks the server for the
 * contact list. saveContacts then stores each contact whose number is not yet cached and schedules
 * another loadContacts, so the list refreshes once new rows land. Search results only appear after
 * an adapter exists, which needs at least one cached contact.
 */
package com.pellelix.blufff.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.ContactEntry;
import com.pellelix.blufff.models.ContactListResponse;
import com.pellelix.blufff.models.DeviceContact;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.cache.ChatCache;
import app.ui.adapter.ContactInviteAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ImageView backButton;
    EditText searchEditText;
    TextView skipText;
    /**
     * Realm-managed results read from ChatCache. They are copied into friends before reaching the
     * adapter, so the adapter holds detached objects.
     */
    RealmResults<DeviceContact> cachedContacts;
    ArrayList<DeviceContact> friends = new ArrayList<>();
    ContactInviteAdapter contactsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_all_contacts);
        AppUtils.applyNavigationBarColor(this);
        initViews();
    }

    /**
     * Requests the contact list for the logged-in user with isPre set to 0 and a bearer token from
     * preferences. Failures are only logged, and a null body or null data list leaves the cache
     * untouched.
     */
    private void fetchContacts() {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("user_id", PrefsHelper.getInt("login_user_id"));
        params.put("isPre", 0);
        String token = "Bearer " + PrefsHelper.getString("login_token");
        Call<ContactListResponse> request = RetrofitClient.getInstance().getApi().getContacts(params, token);

        request.enqueue(new Callback<ContactListResponse>() {
            @Override
            public void onFailure(Call<ContactListResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                ContactListResponse response1 = response.body();
                if (response1 != null && response1.getData() != null) {
                    saveContacts(response1.getData());
                }
            }
        });
    }


    public void initViews() {
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_friends);
        searchEditText = findViewById(R.id.etSearch);
        skipText = findViewById(R.id.tv_skip);


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // loadContacts and fetchContacts both run on every creation, so cached rows show first and
        // server rows are added afterwards.
        recyclerView.setHasFixedSize(true);
        loadContacts();
        fetchContacts();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each keystroke schedules its own filter 100 ms later; earlier posts are not
                // cancelled. Because the Editable is live, every run filters by the text as it
                // reads when that run executes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter only exists once contacts have been loaded
                        if (contactsAdapter != null) {
                            contactsAdapter.filter(editable.toString());
                        }
                    }
                }, 100);

            }
        });

    }
    /**
     * Writes the server contacts into the default Realm on the main looper inside one transaction.
     * A contact whose number already exists is skipped and not updated, so duplicates and changed
     * fields from the server are ignored.
     */
    public void saveContacts(List<ContactEntry> contacts) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Realm uiRealm = null;
                try {
                    // The Realm instance is opened per call and closed in the finally block, even
                    // when the transaction throws.
                    uiRealm = Realm.getDefaultInstance();
                    uiRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            for (ContactEntry entry : contacts) {
                                DeviceContact newContact = entry.getContact();
                                RealmQuery<DeviceContact> query = realm.where(DeviceContact.class);
                                query.equalTo("number", newContact.getNumber());
                                DeviceContact deviceContact = query.findFirst();

                                if (deviceContact != null) {
                                    Log.e("TAG", "exist... " );
                                } else {
                                    Log.e("TAG", "inserted... ");
                                    // The server object is copied field by field into a new
                                    // unmanaged DeviceContact, and copyToRealm then stores that
                                    // copy.
                                    DeviceContact contact = new DeviceContact();
                                    contact.setId(newContact.getId());
                                    contact.setUserId(newContact.getUserId());
                                    contact.setNumber(newContact.getNumber());
                                    contact.setName(newContact.getName());
                                    contact.setDeviceId(newContact.getDeviceId());
                                    contact.setCreatedAt(newContact.getCreatedAt());
                                    contact.setModifyAt(newContact.getModifyAt());
                                    contact.setModifyAt(newContact.getModifyAt());
                                    contact.setEmail(newContact.getEmail());
                                    contact.setCode(newContact.getCode());
                                    realm.copyToRealm(contact);
                                    // Called once per inserted contact, so N new numbers schedule
                                    // N delayed reloads, each rebuilding the adapter.
                                    loadContacts();
                                }
                            }
                        }
                    });

                } finally {
                    if (uiRealm != null) {
                        uiRealm.close();
                    }
                }
            }
        });
    }

    /**
     * After 100 ms, reads cached contacts through ChatCache. An empty or null result leaves any
     * existing adapter and list unchanged.
     */
    public void loadContacts() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cachedContacts = ChatCache.getInstance(getApplicationContext()).getChats();
                if (cachedContacts != null && cachedContacts.size()!=0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            friends.clear();
                            // copyFromRealm detaches the rows, so the adapter's list does not
                            // change when Realm data changes later.
                            friends.addAll(ChatCache.getInstance(getApplicationContext()).getRealm().copyFromRealm(cachedContacts));
                            // A new adapter is created on every reload, so text already typed in
                            // the search box is not reapplied to the refreshed list.
                            contactsAdapter = new ContactInviteAdapter(InviteActivity.this, friends);
                            recyclerView.setAdapter(contactsAdapter);
                            contactsAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        }, 100);
    }

}
