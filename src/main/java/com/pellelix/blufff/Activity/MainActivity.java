/*
 * Landing screen that wires the create-account, login and two terms links, then asks the server
 * whether the app is under maintenance or needs an update. Create account and login both open
 * PhoneNumberActivity. The terms links slide legal fragments up over the screen through
 * showFragment. While the activity is in the foreground, a broadcast receiver adds one to a stored
 * record counter each time the NUMBER_OF_RECORDS action arrives. Back pops any shown fragment
 * first and only then closes the task's activities.
 */
package com.pellelix.blufff.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.AppVersionResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.ui.fragments.AboutFragment;
import app.ui.fragments.PrivacyPolicyFragment;
import app.ui.fragments.TermsConditionFragment;
import app.ui.fragments.UpdateDialogFragment;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    TextView createAccountButton;
    TextView loginButton;
    TextView terms1Text;
    TextView terms2Text;

    /**
     * Reads the stored count, adds one and writes it back, so a stored 4 becomes 5 per broadcast.
     * It is registered only between onResume and onPause, so broadcasts that arrive while this
     * screen is paused are not counted here.
     */
    BroadcastReceiver recordCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int No = PrefsHelper.getInt("Numberof_records") + 1;
            PrefsHelper.putInt("Numberof_records", No);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The receiver is registered in onResume and unregistered in onPause.
        AppUtils.applyNavigationBarColor(this);

        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BroadcastSender.unregisterReceiver(this, recordCountReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BroadcastSender.registerReceiver(this, BroadcastAction.NUMBER_OF_RECORDS, recordCountReceiver);
    }

    //check the app version from server
    private void checkAppVersion() {
        // Stays null if the package lookup fails, and that null is then sent as the version value.
        String app_version_name = null;
        try {
            app_version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Two query maps: the platform code 2 under "os" and the installed version name under
        // "version".
        HashMap<String, Integer> areaMap = new HashMap<>();
        areaMap.put("os", 2);

        HashMap<String, String> versionMap = new HashMap<>();
        versionMap.put("version", app_version_name);

        // The request runs asynchronously, so the callback arrives after setupViews and onCreate
        // have returned.
        RetrofitClient.getInstance().getApi().getPublicStatus(areaMap, versionMap).enqueue(new Callback<AppVersionResponse>() {
            @Override
            public void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
                AppVersionResponse responseBody = response.body();
                // Only the first element of data is checked. A maintenance flag of 1 replaces this
                // screen with MaintanceActivity and finishes it. Otherwise a true download flag
                // shows the update dialog over the landing screen.
                if (responseBody != null && responseBody.getData() != null) {
                    if (responseBody.getData().get(0).getMaintenanceInAndroid() == 1) {
                        startActivity(new Intent(MainActivity.this, MaintanceActivity.class));
                        finish();
                    } else if (responseBody.getData().get(0).getIsDownload()) {
                        showFragment(new UpdateDialogFragment());
                    }
                }
            }

            @Override
            public void onFailure(Call<AppVersionResponse> call, Throwable t) {
                // A failed request is only logged, so the landing screen stays usable without a
                // version result.
                Log.d("TAG", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Must run after setContentView because it looks up views from the layout. It ends by starting
     * the version check, so the request fires once per onCreate.
     */
    public void setupViews() {
        createAccountButton = findViewById(R.id.btn_create_account);
        loginButton = findViewById(R.id.btn_login);

        createAccountButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        terms1Text = findViewById(R.id.tv_terms1);
        terms2Text = findViewById(R.id.tv_terms2);

        terms1Text.setOnClickListener(this);
        terms2Text.setOnClickListener(this);


        checkAppVersion();
    }

    /**
     * Adds rather than replaces, so the fragment is stacked on top of whatever is in
     * fragment_content. Each call pushes one back-stack entry, and onBackPressed pops it. The same
     * slide-up animation is used for enter, exit, pop-enter and pop-exit.
     */
    public void showFragment(Fragment fragment) {
        String fragmentClassName = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_up, R.anim.slide_out_up);
        transaction.add(R.id.fragment_content, fragment, fragment.getTag());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // If getBackStackEntryCount() is non-zero, popBackStackImmediate() runs. Otherwise finishAffinity closes every activity in this
        // task's affinity.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finishAffinity();
        }
    }

    @Override
    public void onClick(View view) {
        // Create account and login lead to the same phone-number screen with the same slide
        // transition.
        switch (view.getId()) {
            case R.id.btn_create_account:
                startActivity(new Intent(this, PhoneNumberActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.btn_login:
                startActivity(new Intent(this, PhoneNumberActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;

            case R.id.tv_terms1:
                showFragment(new TermsConditionFragment(true));
                break;

            case R.id.tv_terms2:
                showFragment(new PrivacyPolicyFragment(true));
                break;

            case R.id.tv_about:
                showFragment(new AboutFragment(false));
                break;
        }
    }
}
