/*
 * Shows the screen a user sees after registering: the reserved username, a record count, a live
 * user count and links to an about page and to invitations. The record count is stored under the
 * "Numberof_records" preference. onCreate shows the stored value, and recordsReceiver adds one to
 * it on each broadcast, but only while the activity is resumed. When the view is built, the
 * activity asks for contacts permission and calls a status endpoint. That call fills the live
 * count and can send the user to a maintenance screen or open an update dialog. The about link and
 * any update dialog are stacked fragments in R.id.fragment_content.
 */
package com.pellelix.blufff.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.ContactListM;
import com.pellelix.blufff.models.AppVersionResponse;
import com.pellelix.blufff.utils.AppLog;
import com.pellelix.blufff.utils.ContactSync;
import com.pellelix.blufff.utils.PrefsHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.ui.fragments.AboutFragment;
import app.ui.fragments.UpdateDialogFragment;
import app.broadcast.BroadcastSender;
import app.broadcast.BroadcastAction;
import app.api.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegSuccessActivity extends AppCompatActivity {

    TextView unameText;
    /**
     * Filled by ContactSync only after READ_CONTACTS is granted; if permission is refused it stays
     * null.
     */
    ArrayList<ContactListM> contacts;
    TextView liveCountText,recordCountText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_success);






        //setup bar colors on Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBlue));
            // The night bits of uiMode pick the navigation bar colour: white for light mode and
            // black for night mode. Any other value, such as an undefined night mode, keeps the
            // window's default.
            switch (getResources().getConfiguration().uiMode & Configuration
                    .UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    window.setNavigationBarColor(Color.WHITE);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    window.setNavigationBarColor(Color.BLACK);
                    break;
            }
        }
        initViews();
    }

    /**
     * The permission request is started before the views are looked up. The network status call
     * goes out before the record count and username text are set, so its callback can arrive at
     * any time after this method returns.
     */
    public void initViews(){

        requestContactsPermission();
        unameText=(TextView)findViewById(R.id.tv_uname);
        liveCountText=(TextView) findViewById(R.id.tv_live_count);
        recordCountText=(TextView) findViewById(R.id.tv_count);
        loadVersionAndStatus();
        recordCountText=(TextView) findViewById(R.id.tv_count);
        // Shows the count already stored; recordsReceiver keeps it current while the screen is
        // resumed.
        recordCountText.setText(String.valueOf(PrefsHelper.getInt("Numberof_records")));
        String text="We\u2019ve reserved <b> @" + PrefsHelper.getString("login_username")
                + "</b> for you, and we\u2019ll text you as soon as your account is ready!";

        unameText.setText(Html.fromHtml(text));

        TextView aboutText=(TextView)findViewById(R.id.tv_about);
        // The string resource is wrapped in <u> tags so the about text appears underlined, like a
        // link.
        aboutText.setText(Html.fromHtml("<u>"+getResources().getString(R.string.aboutUs)+"</u>"));
        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The about page is added on top of the current layout and placed on the back
                 // stack, so pressing back returns here.
                 addFragment(new AboutFragment(false));
            }
        });

        findViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(RegSuccessActivity.this,InviteActivity.class));
                // Passing 0,0 turns off the open animation for InviteActivity.
                overridePendingTransition(0,0);

            }
        });
    }

    /**
     * Asks Dexter for READ_CONTACTS. The contacts are read only when the report says every
     * requested permission is granted. A denial leaves contacts untouched and shows no message.
     */
    void requestContactsPermission(){
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_CONTACTS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            contacts=ContactSync.readContacts(getApplicationContext());
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request continues without showing an explanation first, so the
                        // system dialog appears straight away.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * The fragment's class name is both its tag and its back stack entry name. add() keeps the
     * activity's own views underneath, and popping the back stack removes the fragment using the
     * fadein/slide_out pop animations.
     */
    public void addFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fadeout, R.anim.fadein, R.anim.slide_out);
        transaction.add(R.id.fragment_content, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * In spite of its name, this also uses add() rather than replace(): the fragment slides up
     * over the existing content, with the same slide-up animations for entering and popping.
     */
    public void replaceFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.setCustomAnimations(R.anim.slide_in_up,R.anim.slide_out_up,R.anim.slide_in_up,R.anim.slide_out_up);
        transaction.add(R.id.fragment_content, fragment, fragment.getTag());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Gets the current version name and calls an api that tells whether a later version of the app
     * is available, whether maintenance is on, and the app's live user count.
     **/
    private void loadVersionAndStatus(){
        // Stays null if the package lookup fails, and is then sent as a null "version" value.
        String versionName = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The integer "os" value and the string "version" value go to getPublicStatus as two
        // separate maps.
        HashMap<String,Integer> mVm=new HashMap<>();
        mVm.put("os",2);
        HashMap<String,String> mSm=new HashMap<>();
        mSm.put("version",versionName);
        RetrofitClient.getInstance().getApi().getPublicStatus(mVm,mSm).enqueue(new Callback<AppVersionResponse>() {
            // response received
            @Override
            public void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
                AppVersionResponse versionResponse=response.body();
                // Only the first element of the data list is read. A null body, for example from
                // an HTTP error, skips all updates.
                if (versionResponse!=null && versionResponse.getData()!=null){
                    // The active user count arrives as a string; it is parsed to an int and passed
                    // to AppLog.format before it is shown.
                    liveCountText.setText(AppLog.format(Integer.parseInt(versionResponse.getData().get(0).getActiveUser())));
                    // A maintenance value of 1 wins over the update flag: the activity opens
                    // MaintanceActivity and finishes, so the update dialog is never shown in that
                    // case.
                    if (versionResponse.getData().get(0).getMaintenanceInAndroid()==1){
                        startActivity(new Intent(RegSuccessActivity.this,MaintanceActivity.class));
                        finish();
                    }else if (versionResponse.getData().get(0).getIsDownload()){
                        replaceFragment(new UpdateDialogFragment());
                    }
                }
            }

            // request failed
            @Override
            public void onFailure(Call<AppVersionResponse> call, Throwable t) {
                // On a failed request the error is only logged, so the live count keeps its layout
                // text and no screen change happens.
                Log.d("TAG", "onFailure: "+t.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so NUMBER_OF_RECORDS_2 broadcasts
        // that arrive while the screen is paused are not counted here.
        BroadcastSender.registerReceiver(this, BroadcastAction.NUMBER_OF_RECORDS_2,recordsReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BroadcastSender.unregisterReceiver(this,recordsReceiver);
    }

    /**
     * Each broadcast adds exactly one to the stored count, no matter what the intent carries; for
     * example, a stored 4 becomes 5 and 5 is shown.
     */
    BroadcastReceiver recordsReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int records= PrefsHelper.getInt("Numberof_records")+1;
            // The new value is saved before it is displayed, so it survives the activity and is
            // picked up again in initViews.
            PrefsHelper.putInt("Numberof_records",records);
            recordCountText.setText(String.valueOf(records));
        }
    };
}
