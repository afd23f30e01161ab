/*
 * Four-page onboarding pager whose shared title and button text follow the page being scrolled,
 * with two indicators bound to the same ViewPager. The button advances one page at a time. On the
 * last page it records that onboarding is done and routes by stored login state. Guests go to
 * HomeActivity, and signed-in Firebase users with a stored login flag go to the username step or
 * home. Everyone else goes to GetStartedActivity. Each route finishes this activity so back does
 * not return to onboarding.
 */
package com.pellelix.blufff.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.PageTransformer;
import com.pellelix.blufff.utils.PrefsHelper;
import com.pellelix.blufff.utils.ViewPagerIndicator;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class OnBoardingScreen extends Activity {
    ViewPager viewPager;
    TextView titleText;
    TextView submitButton;
    ViewPagerIndicator pagerIndicator;
    WormDotsIndicator dotsIndicator;
    OnboardingPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_screen);

        viewPager = findViewById(R.id.onBoardingVp);
        titleText = findViewById(R.id.tvOnBoarding);
        submitButton = findViewById(R.id.btn_submit);
        dotsIndicator = (WormDotsIndicator) findViewById(R.id.dot3);
        pagerIndicator = findViewById(R.id.view_pager_indicator);
        adapter = new OnboardingPagerAdapter(this);
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager(viewPager);
        pagerIndicator.setupWithViewPager(viewPager);

        // onPageScrolled fires repeatedly during a drag, with position being the leftmost visible
        // page, so the text switches as soon as that page changes. Position 3 is the last page and
        // swaps the button label to the get-started text.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position) {
                    case 0:
                        titleText.setText(getResources().getString(R.string.onboarding_one));
                        submitButton.setText(getResources().getString(R.string.next));
                        break;
                    case 1:
                        titleText.setText(getResources().getString(R.string.onboarding_two));
                        submitButton.setText(getResources().getString(R.string.next));
                        break;
                    case 2:
                        titleText.setText(getResources().getString(R.string.onboarding_three));
                        submitButton.setText(getResources().getString(R.string.next));
                        break;
                    case 3:
                        titleText.setText(getResources().getString(R.string.onboarding_four));
                        submitButton.setText(getResources().getString(R.string.Getstarted));
                        break;
                    // Falls back to the first page's text for any position outside 0 to 3.
                    default:
                        titleText.setText(getResources().getString(R.string.onboarding_one));
                        submitButton.setText(getResources().getString(R.string.next));
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The true argument reverses the pages' drawing order while the custom transformer
        // animates them.
        viewPager.setPageTransformer(true,new PageTransformer());

        submitButton.setOnClickListener(view -> onSubmitClicked(view));
    }

    /**
     * Index 3 is the last of the four pages handled above; on any earlier page the button just
     * scrolls smoothly forward by one.
     */
    private void onSubmitClicked(View view) {
        if (viewPager.getCurrentItem() == 3){
            // Set before routing, so onboarding is marked complete whichever branch runs.
            PrefsHelper.putBoolean("is_on_boarding", true);
            // Guest login is checked first, so a guest flag wins even when a Firebase user is
            // signed in.
            if (PrefsHelper.getBoolean("sp_guest_login")) {
                startActivity(new Intent(this, HomeActivity.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                finish();
            }else if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                if (PrefsHelper.getBoolean("is_login")) {


                    // An empty stored username sends the user to UsernameActivity with isFullname
                    // false. If there is a username but no full name, isFullname true is sent
                    // instead. Only when both are stored does openNextScreen run.
                    if (PrefsHelper.getString("login_username").isEmpty()) {
                        Intent intent = new Intent(this, UsernameActivity.class);
                        intent.putExtra("isFullname", false);
                        startActivity(intent);
                        finish();
                    } else if (PrefsHelper.getString("login_fullname").isEmpty()) {
                        Intent intent = new Intent(this, UsernameActivity.class);
                        intent.putExtra("isFullname", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        finish();
                    } else {
                        openNextScreen();
                    }
                } else {
                    startActivity(new Intent(this, GetStartedActivity.class));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    finish();
                }
            } else {
                startActivity(new Intent(this, GetStartedActivity.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                finish();
            }
        }else{
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
        }
    }

    //open the home screen, or the screen named by the "click_action" extra
    public void openNextScreen() {
        // These defaults of null and 0 remain when the launching intent lacks the matching extra.
        // ci and uid arrive as string extras and are parsed to int, so a non-numeric value throws
        // NumberFormatException.
        String click_action = null;
        int ci = 0;
        int uid = 0;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().hasExtra("click_action"))
                click_action = getIntent().getStringExtra("click_action");

            if (getIntent().hasExtra("ci")) {
                ci = Integer.parseInt(getIntent().getStringExtra("ci"));
            }
            if (getIntent().hasExtra("uid")) {
                uid = Integer.parseInt(getIntent().getStringExtra("uid"));
            }
        }

        // The match ignores case. "p" opens HomeActivity with openSccren 1 and the uid under
        // nUser_id. "m" opens it with openSccren 2 and the ci under Chat_id. Any other non-empty
        // value matches neither branch.
        if (click_action != null && !click_action.isEmpty()) {
            if (click_action.equalsIgnoreCase("p")) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("openSccren", 1);
                intent.putExtra("nUser_id", uid);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity in
                // the task before delivering this intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            } else if (click_action.equalsIgnoreCase("m")) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("openSccren", 2);
                intent.putExtra("Chat_id", ci);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            }
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            // Passing 0 for both animations turns off the transition for the plain home launch.
            overridePendingTransition(0, 0);
            finish();
        }
    }
}
