/*
 * Drives phone-number sign-up and the four-step registration profile through the real screens,
 * then checks both what the views show and what the test server's Store recorded. Each test sets
 * its starting state through PrefsHelper and the server before launching, clicks through the
 * views, and calls AppRun.idle so asynchronous replies land before any assertion.
 * enterNumberAndCode carries a number through the phone screen and its code fragment, types the
 * code FirebaseAuth last sent, and returns the activity that follows. page and typeDate reach the
 * registration fragments held by the ViewPager.
 */
package com.pellelix.blufff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.Store;

import com.google.firebase.auth.FirebaseAuth;
import com.hbb20.CountryCodePicker;
import com.pellelix.blufff.Activity.GetStartedActivity;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.Activity.UsernameActivity;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.fragments.DateInputFragment;
import app.ui.fragments.PersonalityFragment;
import app.ui.fragments.SignUpDetailsFragment;
import app.ui.fragments.UsernameFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone + SMS code sign-up, the registration profile. */
public class SignUpTest extends AppTest {

    /** Get started → "Create account" → number → the code the SMS carried → username step. */
    @Test
    public void phoneSignUpWithSmsCode() {
        // Setting the onboarding flag first makes launch skip the walkthrough, so the first screen
        // is GetStartedActivity.
        PrefsHelper.putBoolean("is_on_boarding", true);
        Activity start = launch();
        assertTrue(start instanceof GetStartedActivity);
        start.findViewById(R.id.btnCreateAccount).performClick();
        // AppRun.next waits up to the given time for the activity started from this one and
        // returns it.
        Activity phone = AppRun.next(start, 1000);
        assertTrue(phone instanceof PhoneNumberActivity);

        // Country code 91 is picked separately, so the stored user should get "+91" as its code
        // and the bare ten digits as its number.
        Activity next = enterNumberAndCode(phone, 91, "9876500001");
        assertTrue(next instanceof UsernameActivity);
        // The login token saved in prefs after the code step is looked up on the server, which
        // proves the local session belongs to the newly created user.
        Store.User u = server.store().userByToken(PrefsHelper.getString("login_token"));
        assertEquals("9876500001", u.number);
        assertEquals("+91", u.code);
        // The uid comparison shows the server user is linked to the Firebase account that the code
        // step signed in.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), u.uid);
        assertEquals(u.id, PrefsHelper.getInt("login_user_id"));
    }

    /** Number rules, a wrong code, and a registered number that goes straight home. */
    @Test
    public void phoneNumberAndCodeRules() {
        PhoneNumberActivity phone = AppRun.start(PhoneNumberActivity.class);
        EditText number = phone.findViewById(R.id.ed_pnum);
        // Three rejected forms are tried: empty, a space inside the digits, and a number prefixed
        // with + and its country code. Each must leave the same error on the field.
        for (String bad : new String[] {"", "98765 43210", "+919876543210"}) {
            number.setText(bad);
            phone.findViewById(R.id.btn_submit).performClick();
            assertEquals("Enter a valid mobile", String.valueOf(number.getError()));
        }
        // No code fragment may have been added, so a rejected number never reaches the
        // code-sending step.
        assertNull(phone.getSupportFragmentManager().findFragmentById(R.id.fragment_content));

        number.setText("9876500002");
        phone.findViewById(R.id.btn_submit).performClick();
        // Waits for the send reply so that the code fragment and its toast exist before they are
        // read.
        AppRun.idle(300);
        View code = phone.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
        assertEquals("OTP sent successfully.", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.etOtp)).setText("12345");
        // A five-digit entry leaves submit disabled, while the six-digit codes typed below can be
        // submitted.
        assertTrue(!code.findViewById(R.id.btn_submit).isEnabled());
        // Picks a six-digit code that cannot match the one sent: if the sent code happens to be
        // 000000, 111111 is used instead.
        String wrong = FirebaseAuth.getInstance().lastSentCode().equals("000000") ? "111111" : "000000";
        ((EditText) code.findViewById(R.id.etOtp)).setText(wrong);
        code.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(500);
        assertEquals("The sms verification code used to create the phone auth credential is invalid.",
                ShadowToast.getTextOfLatestToast());
        // A failed verification must leave no Firebase user signed in and start no new activity.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a number already registered with a full profile logs in and goes home
        Store.User known = server.createUser("known_caller", "Known Caller", false);
        // The known user already has a username and full name, so the code step should route
        // straight to HomeActivity instead of the username step.
        Activity home = enterNumberAndCode(AppRun.start(PhoneNumberActivity.class), 1, known.number);
        assertTrue(home instanceof HomeActivity);
        assertEquals("known_caller", PrefsHelper.getString("login_username"));
        assertEquals(known.id, server.store().userByToken(PrefsHelper.getString("login_token")).id);
    }

    /** A signed-in user without a profile starts the app and fills in the four steps. */
    @Test
    public void registrationProfile() {
        // The user is signed in but has a blank username and full name, which is why launch opens
        // UsernameActivity.
        Store.User u = newUserWithoutProfile();
        Activity a = launch();
        assertTrue(a instanceof UsernameActivity);
        FragmentActivity reg = (FragmentActivity) a;
        ViewPager pager = reg.findViewById(R.id.usernameVp);

        View step1 = page(reg, UsernameFragment.class);
        ((EditText) step1.findViewById(R.id.ed_uname)).setText("asha.rao");
        // Lets the username check that runs on text change finish before submit is pressed.
        AppRun.idle(500);
        step1.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(800);
        assertEquals("asha.rao", u.username);
        // Pager pages 0 to 3 hold the four steps, and each accepted step moves the pager forward
        // by one.
        assertEquals(1, pager.getCurrentItem());

        View step2 = page(reg, DateInputFragment.class);
        // Day 05, month 03 and year 2001 come back as "05/03/2001" in the store, so the saved
        // order is day/month/year.
        typeDate(step2, "05", "03", "2001");
        assertEquals(2, pager.getCurrentItem());

        View step3 = page(reg, SignUpDetailsFragment.class);
        ((EditText) step3.findViewById(R.id.etName)).setText("Asha Rao");
        step3.findViewById(R.id.tvFemale).performClick();
        step3.findViewById(R.id.tvProfession).performClick();
        // Tapping the profession field opens a dialog, and the latest shown dialog is taken to be
        // that picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.search_profession)).setText("eng");
        RecyclerView list = picker.findViewById(R.id.profession_view);
        // A RecyclerView creates its rows only during layout. Measuring it and laying it out at
        // 600x800 gives getChildAt a row to return.
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);
        // The search text "eng" must narrow the profession list to exactly one entry.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0).findViewById(R.id.profession_name);
        assertEquals("Engineer", ((TextView) row).getText().toString());
        row.performClick();
        assertEquals("Engineer", ((TextView) step3.findViewById(R.id.tvProfession)).getText().toString());
        step3.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(800);
        assertEquals(3, pager.getCurrentItem());

        View step4 = page(reg, PersonalityFragment.class);
        step4.findViewById(R.id.imgIntrovert).performClick();
        step4.findViewById(R.id.btn_submit).performClick();
        // Submitting the last step leaves registration for HomeActivity, with a wait of up to
        // 2000.
        Activity home = AppRun.next(reg, 2000);
        assertTrue(home instanceof HomeActivity);

        assertEquals("Asha Rao", u.fullname);
        assertEquals("05/03/2001", u.birthdate);
        assertEquals("Female", u.gender);
        // The profession id is the 1-based position in the server's list: if "Engineer" sits at
        // index 4, the id is 5.
        assertEquals(server.store().professions.indexOf("Engineer") + 1, u.professionId);
        // Choosing the introvert image is saved as personality 2.
        assertEquals(2, u.personality);
        assertEquals("Asha Rao", PrefsHelper.getString("login_fullname"));
    }

    /** Username patterns, the 3-letters-or-digits rule, a taken name; too-old, future and bad dates. */
    @Test
    public void usernameAndBirthDateRules() {
        // Created before the new user, so "taken_name" already exists when the availability check
        // runs.
        server.createUser("taken_name", "Taken", false);
        newUserWithoutProfile();
        FragmentActivity reg = (FragmentActivity) launch();
        View step1 = page(reg, UsernameFragment.class);
        EditText name = step1.findViewById(R.id.ed_uname);
        String patterns = "Username only contains numbers,lower case alphabets, underscore, dot and maximum 30 characters.";
        // The rejected names are uppercase, a leading dot, a double dot, a trailing dot and a
        // hyphen. Each bad string is also the assertion message, so a failure names the input that
        // caused it.
        for (String bad : new String[] {"Asha", ".asha", "asha..rao", "asha.", "asha-rao"}) {
            name.setText(bad);
            assertEquals(bad, patterns, String.valueOf(name.getError()));
        }
        // Both names pass the pattern check but fail the three-letters-or-digits rule. In each
        // one, no run of letters or digits between separators is longer than two.
        for (String few : new String[] {"ab_1", "a.b.12"}) {
            name.setText(few);
            assertEquals("Username must have 3 lowercase alphabets or numbers.", String.valueOf(name.getError()));
        }
        name.setText("taken_name");
        AppRun.idle(500);
        assertEquals("Opps! this username has been already taken.",
                ((TextView) step1.findViewById(R.id.tv_change_username_lbl)).getText().toString());
        // With the name taken, submit must leave the pager on step 0.
        step1.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(300);
        assertEquals(0, ((ViewPager) reg.findViewById(R.id.usernameVp)).getCurrentItem());

        // The date page is fetched without moving the pager, so the final assertion can still
        // expect index 0.
        View step2 = page(reg, DateInputFragment.class);
        // Counting the shown dialogs lets each date check prove that exactly one new dialog
        // appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        typeDate(step2, "05", "03", "1899"); // too-old dialog
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // The too-old dialog is closed by its own submit button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        typeDate(step2, "05", "03", "2999"); // future-date dialog
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The future-date dialog is dismissed directly, so it is gone before the next date is
        // typed.
        ShadowDialog.getLatestDialog().dismiss();
        typeDate(step2, "32", "03", "2001");
        assertEquals("Please Enter Valid Date..!", ShadowToast.getTextOfLatestToast());
        // The toasts are reset so that the second invalid date has to raise its own toast rather
        // than pass on the earlier one.
        ShadowToast.reset();
        typeDate(step2, "05", "13", "2001");
        assertEquals("Please Enter Valid Date..!", ShadowToast.getTextOfLatestToast());
        // None of the rejected dates advanced the pager.
        assertEquals(0, ((ViewPager) reg.findViewById(R.id.usernameVp)).getCurrentItem());
    }

    // ---- helpers ----

    /** Types the number (with the picked country code) and the code the SMS carried; returns the next screen. */
    private Activity enterNumberAndCode(Activity phone, int countryCode, String number) {
        ((CountryCodePicker) phone.findViewById(R.id.country_code)).setCountryForPhoneCode(countryCode);
        ((EditText) phone.findViewById(R.id.ed_pnum)).setText(number);
        // After submit and a short wait, the code fragment is expected in fragment_content.
        phone.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(300);
        View f = ((FragmentActivity) phone).getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
        assertEquals("I sent it to +" + countryCode + " " + number,
                ((TextView) f.findViewById(R.id.tvTitleSmall)).getText().toString());
        ((EditText) f.findViewById(R.id.etOtp)).setText(FirebaseAuth.getInstance().lastSentCode());
        f.findViewById(R.id.btn_submit).performClick();
        // Returns whichever activity the code step opened, waiting up to 3000.
        return AppRun.next(phone, 3000);
    }

    /** A number that passed the code step (server step 1 + session) but has no username or name yet. */
    private Store.User newUserWithoutProfile() {
        // The nanoTime suffix gives each call a distinct username within one run.
        Store.User u = signedIn("reg_" + System.nanoTime());
        u.username = "";
        u.fullname = "";
        // The cached copies in prefs are blanked as well, so neither the server user nor the local
        // session holds a profile.
        PrefsHelper.putString("login_username", "");
        PrefsHelper.putString("login_fullname", "");
        return u;
    }

    /**
     * Returns the root view of the fragment of the given class that AppRun finds in the activity.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        return AppRun.fragment(a, cls).getView();
    }

    /**
     * Fills day, month and year, submits, then waits briefly so the resulting dialog, toast or
     * page change can be checked.
     */
    private static void typeDate(View step, String day, String month, String year) {
        ((EditText) step.findViewById(R.id.tvDay)).setText(day);
        ((EditText) step.findViewById(R.id.tvMonth)).setText(month);
        ((EditText) step.findViewById(R.id.tvYear)).setText(year);
        step.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(100);
    }
}
