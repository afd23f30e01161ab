/*
 * Shows a splash layout, waits about two seconds on a background thread, then opens exactly one
 * next screen and finishes. The checks run in a fixed order, and the first that matches wins: a
 * guest login flag, an onboarding flag that is not yet set, then the Firebase sign-in state
 * together with local login, username and full name preferences. A fully set-up user goes through
 * openFromNotification. That method reads notification extras from the launching intent and tells
 * HomeActivity which screen to open.
 */
package com.pellelix.blufff.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.auth.FirebaseAuth;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.PrefsHelper;

public class SplashActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //setup bar colors on Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // On this screen the status bar is black; the navigation bar follows the light or
            // night mode, as on other screens.
            window.setStatusBarColor(getResources().getColor(R.color.black));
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

       startNextScreen();
    }

    /**
     * A plain Thread sleeps for 2000 ms so the splash stays visible for about two seconds before
     * any navigation.
     */
    private void startNextScreen(){
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    // The routing sits in finally, so it runs even if the sleep is interrupted. A
                    // guest flag wins over every other check, including onboarding.
                    if (PrefsHelper.getBoolean("sp_guest_login")){
                        startActivity(new Intent(SplashActivity.this,HomeActivity.class));
                        overridePendingTransition(0,0);
                        finish();
                    }else if (!PrefsHelper.getBoolean("is_on_boarding")){
                        startActivity(new Intent(SplashActivity.this,OnBoardingScreen.class));
                        overridePendingTransition(0,0);
                        finish();
                    }else if (FirebaseAuth.getInstance().getCurrentUser()!=null){
                        if (PrefsHelper.getBoolean("is_login")){
                            // The username is checked before the full name. An empty username
                            // opens UsernameActivity with isFullname false; a username with an
                            // empty full name opens it with isFullname true.
                            if (!PrefsHelper.getString("login_username").isEmpty()){
                                if (!PrefsHelper.getString("login_fullname").isEmpty()){
                                    openFromNotification();
                                }else {
                                    startActivity(new Intent(SplashActivity.this, UsernameActivity.class).putExtra("isFullname", true));
                                    overridePendingTransition(0,0);
                                    finish();
                                }
                            }else {
                                startActivity(new Intent(SplashActivity.this, UsernameActivity.class).putExtra("isFullname",false));
                                finish();
                            }
                        }else {
                            startActivity(new Intent(SplashActivity.this, GetStartedActivity.class));
                            overridePendingTransition(0,0);
                            finish();
                        }
                    }else{
                        startActivity(new Intent(SplashActivity.this, GetStartedActivity.class));
                        overridePendingTransition(0,0);
                        finish();

                    }
                }
            }
        }.start();
    }

    /**
     * To check whether user clicks notification. if user click so than open HomeActivity with
     * particular screen accordingly. otherwise open homeActivity with default screen
     **/
    public void openFromNotification(){

        // action stays null and both ids stay 0 when the intent has no extras. A plain launch from
        // the launcher therefore takes the default HomeActivity branch.
        String action=null;
        int id=0,uid=0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().hasExtra("click_action"))
                action=getIntent().getStringExtra("click_action");
            if (getIntent().hasExtra("ci"))
                id=Integer.parseInt(getIntent().getStringExtra("ci"));
            if (getIntent().hasExtra("uid"))
                uid=Integer.parseInt(getIntent().getStringExtra("uid"));
        }
        if (action!=null && !action.isEmpty()){
            // The match ignores case, so "p" and "P" both open screen 1 with the uid in
            // "nUser_id". "m" opens screen 2 with the chat id in "Chat_id".
            if (action.equalsIgnoreCase("p")){
                Intent intent=new Intent(this,HomeActivity.class);
                intent.putExtra("openSccren",1);
                intent.putExtra("nUser_id",uid);
                // FLAG_ACTIVITY_CLEAR_TOP means that if HomeActivity is already in the task, the
                // activities above it are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else if (action.equalsIgnoreCase("m")){
                Intent intent=new Intent(this,HomeActivity.class);
                intent.putExtra("openSccren",2);
                intent.putExtra("Chat_id",id);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else {
                startActivity(new Intent(this,HomeActivity.class));
                overridePendingTransition(0,0);
                finish();
            }
        }else {
            startActivity(new Intent(this,HomeActivity.class));
            overridePendingTransition(0,0);
            finish();
        }
    }
}
