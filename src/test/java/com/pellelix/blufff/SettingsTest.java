/*
 * Exercises the profile's Options screen and the settings screens reached from it under
 * Robolectric, signed in as a user created in the test server's store. Navigation helpers chain
 * taps from the Home profile tab to Options, then Settings, then a row, and click pauses after
 * each tap so the screen it opens is in place before the next lookup. The privacy, logout and
 * contact tests compare what the screens do with the store's users, sessions and contacts. The
 * theme and language tests check stored preference values and the configuration of the activity
 * the app relaunches into. An After hook puts the locale back to English so a language chosen in
 * one test does not carry into the next.
 */
package com.pellelix.blufff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import com.google.firebase.auth.FirebaseAuth;
import com.pellelix.blufff.Activity.GetStartedActivity;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.InviteActivity;
import com.pellelix.blufff.Activity.OnBoardingScreen;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import app.cache.SearchHistory;
import app.cache.SearchHistoryCache;
import app.ui.fragments.AboutFragment;
import app.ui.fragments.AccountFragment;
import app.ui.fragments.ExploreSettingsFragment;
import app.ui.fragments.HelpCenterFragment;
import app.ui.fragments.LanguageFragment;
import app.ui.fragments.NotificationSettingFragment;
import app.ui.fragments.PreferenceFragment;
import app.ui.fragments.PrivacyPolicyFragment;
import app.ui.fragments.PrivacySafetyFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.SettingsFragment;
import app.ui.fragments.SettingsOptionsFragment;
import app.ui.fragments.SyncContactsFragment;
import app.ui.fragments.TermsConditionFragment;

/** Options and settings: rows, privacy, theme, language, log out, contacts, static pages. */
public class SettingsTest extends AppTest {
    /**
     * The Robolectric application, used for the locale, granted permissions, started intents and
     * the search cache.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after each test: a chosen language stays in the application's configuration, and later
     * tests match English strings.
     */
    @After
    public void defaultLocale() {
        AppUtils.setAppLocale(app, "en");
    }

    @Test
    public void optionsOpenSettingsAndEachRowItsScreen() {
        Activity a = openSettings("olga");
        assertTrue(AppRun.visibleTexts(a).contains("Options"));
        click(AppRun.view(a, SettingsFragment.class, R.id.settings));
        assertTrue(AppRun.visibleTexts(a).contains("Settings and privacy"));
        // Three arrays read by the same index: the row id, the app bar title its screen shows, and
        // that screen's fragment class. They must keep the same length and order.
        int[] rows = {R.id.ll_account, R.id.ll_about, R.id.ll_preference, R.id.ll_explore, R.id.ll_privacy,
                R.id.ll_notification, R.id.ll_help_center};
        String[] titles = {"Account", "About", "Preference", "Explore settings", "Privacy and safety", "Notifications",
                "Help center"};
        Class<?>[] screens = {AccountFragment.class, AboutFragment.class, PreferenceFragment.class,
                ExploreSettingsFragment.class, PrivacySafetyFragment.class, NotificationSettingFragment.class,
                HelpCenterFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(AppRun.view(a, SettingsOptionsFragment.class, rows[i]));
            @SuppressWarnings("unchecked") Fragment f = AppRun.fragment(a, (Class<Fragment>) screens[i]);
            assertNotNull(titles[i], f);
            assertEquals(titles[i], ((TextView) f.getView().findViewById(R.id.tv_appbarTitle)).getText().toString());
            // Back must pop the screen again, so the next row is tapped from the options list and
            // not from inside the last screen.
            a.onBackPressed();
            AppRun.idle(300);
            assertNull(AppRun.fragment(a, (Class<Fragment>) screens[i]));
        }
    }

    @Test
    public void privacySwitchMakesTheAccountPrivateAndPublic() {
        Activity a = openSettings("petra");
        Store.User me = server.store().userByName("petra");
        Store.User bob = server.createUser("bobby", "Bobby B", false);
        click(AppRun.view(a, SettingsFragment.class, R.id.settings));
        click(AppRun.view(a, SettingsOptionsFragment.class, R.id.ll_privacy));
        Switch privacy = AppRun.view(a, PrivacySafetyFragment.class, R.id.account_privacy_switch);
        // A new account starts public, so the switch is off.
        assertFalse(privacy.isChecked());
        click(privacy);
        // Checking the switch stores 2, private, and hides the account from another user;
        // unchecking stores 1, public, and shows it again.
        assertEquals(2, me.accountPrivacy);
        assertFalse(server.store().canView(bob.id, me));
        a.onBackPressed();                                  // opened again, the screen shows the saved choice
        AppRun.idle(300);
        click(AppRun.view(a, SettingsOptionsFragment.class, R.id.ll_privacy));
        privacy = AppRun.view(a, PrivacySafetyFragment.class, R.id.account_privacy_switch);
        assertTrue(privacy.isChecked());
        click(privacy);
        assertEquals(1, me.accountPrivacy);
        assertTrue(server.store().canView(bob.id, me));
        server.store().sessions.clear();                    // signed out elsewhere: refused, the switch shows the stored choice
        // With every session cleared the change is refused, so the switch falls back to unchecked
        // and the stored 1 stays.
        click(privacy);
        assertFalse(privacy.isChecked());
        assertEquals(1, me.accountPrivacy);
    }

    @Test
    public void lightThemeIsAppliedNowAndTheAppRestarts() {
        Activity a = openPreference("tina");
        // Dark is the stored theme at start, so its button comes checked.
        assertTrue(((android.widget.RadioButton) AppRun.view(a, PreferenceFragment.class, R.id.radioButton_dark)).isChecked());
        AppRun.closeFinished();
        AppRun.view(a, PreferenceFragment.class, R.id.radioButton_light).performClick();
        // Light stores 1 under AppTheme, turns night mode off at once and finishes the activity so
        // the app restarts.
        assertEquals(1, PrefsHelper.getInt("AppTheme"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(a.isFinishing());
        AppRun.idle(1000); // night mode changed: the open activity is recreated first
        AppRun.closeAll();
        Activity b = relaunched(a);
        assertTrue(b instanceof HomeActivity);
        // Masking uiMode keeps only the night bits, which must say not-night in the relaunched
        // Home.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, b.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        AppRun.idle(2000); // let the relaunched app settle, then close it so nothing of it is left queued
        AppRun.closeAll();
        AppRun.idle(1000);
    }

    @Test
    public void chosenLanguageIsAppliedAndShowsAfterTheRelaunch() {
        Activity a = openPreference("hema");
        // The order is Hindi, Gujarati, then English, so the test ends in the default language.
        // Each pair holds the stored code and the Options title expected in that language.
        int[] rows = {R.id.rl_hindi, R.id.rl_gujarati, R.id.rl_english};
        String[][] expected = {{"hi", "विकल्प"}, {"gu", "વિકલ્પો"}, {"en", "Options"}}; // the Options title
        for (int i = 0; i < rows.length; i++) {
            click(AppRun.view(a, PreferenceFragment.class, R.id.rl_language));
            click(AppRun.view(a, LanguageFragment.class, rows[i]));
            assertEquals(expected[i][0], PrefsHelper.getString("local_lang"));
            // Choosing a language finishes the activity. The relaunch must carry the new locale in
            // both the activity's and the application's configuration.
            assertTrue(a.isFinishing());
            AppRun.closeAll();
            a = relaunched(a);
            assertTrue(a instanceof HomeActivity);
            assertEquals(expected[i][0], a.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals(expected[i][0], app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            openOptions(a);
            assertTrue(AppRun.visibleTexts(a).toString(), AppRun.visibleTexts(a).contains(expected[i][1]));
            // Goes back into Preference, because the loop's next round starts its taps there.
            click(AppRun.view(a, SettingsFragment.class, R.id.settings));
            click(AppRun.view(a, SettingsOptionsFragment.class, R.id.ll_preference));
        }
    }

    @Test
    public void themeAndLanguageAreAppliedAtTheNextStart() {
        Activity a = openPreference("nina");
        // Tapping the theme already stored leaves the activity running.
        click(AppRun.view(a, PreferenceFragment.class, R.id.radioButton_dark)); // already the stored theme: no restart
        assertFalse(a.isFinishing());
        click(AppRun.view(a, PreferenceFragment.class, R.id.radioButton_systemPreference));
        // System preference stores 2, and the language is written straight to prefs without the
        // language screen.
        assertEquals(2, PrefsHelper.getInt("AppTheme"));
        PrefsHelper.putString("local_lang", "gu");
        // a new process: defaults again, then the Application starts
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        AppUtils.setAppLocale(app, "en");
        restartApp();
        // A stored 2 comes back as follow-system night mode, and gu as the application locale.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals("gu", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void logoutClearsEverythingAndTheNextStartGoesToSignUp() {
        Store.User me = signedIn("lena");
        int session = 0;
        // Finds the id of this user's session in the store, left at 0 if none matches. It is
        // stored under user_access_id so the logout ends that session.
        for (Store.Access s : server.store().sessions.values()) if (s.userId == me.id) session = s.id;
        PrefsHelper.putInt("user_access_id", session);
        SearchHistoryCache history = SearchHistoryCache.getInstance(app);
        // Seeds one empty search-history entry so clearing the cache shows up as a size of 0.
        history.getRealm().executeTransaction(r -> r.copyToRealm(new SearchHistory()));
        Activity a = launch();
        openOptions(a);
        click(AppRun.view(a, SettingsFragment.class, R.id.settings));
        click(AppRun.view(a, SettingsOptionsFragment.class, R.id.ll_account));
        click(AppRun.view(a, AccountFragment.class, R.id.rl_logout));
        Dialog d = ShadowDialog.getLatestDialog();
        // The confirm dialog names the account being logged out.
        assertEquals("lena", ((TextView) d.findViewById(R.id.name)).getText().toString());
        click(d.findViewById(R.id.btn_logout));
        Activity next = AppRun.next(a, 2000);
        assertTrue(next instanceof PhoneNumberActivity);
        assertTrue(a.isFinishing());
        AppRun.idle(500);
        // Logout removed the session on the server, signed out of Firebase, and reset the login
        // flag, the token and the search history.
        assertFalse(server.store().sessions.containsKey(session));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(PrefsHelper.getBoolean("is_login"));
        assertEquals("", PrefsHelper.getString("login_token"));
        assertEquals(0, history.getHistory().size());
        AppRun.closeAll();
        // With the login state gone, the next start shows onboarding.
        assertTrue(launch() instanceof OnBoardingScreen);
    }

    @Test
    public void syncedContactsCanBeSearchedAndInvited() {
        // Two contacts, one number with spaces and one with a hyphen, served by the provider
        // registered below for the contacts authority.
        MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});
        contacts.addRow(new Object[]{"Anna Smith", "+1 555 0101"});
        contacts.addRow(new Object[]{"Ben Jones", "555-0202"});
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(contacts));
        // Granted ahead so turning sync on can read contacts without waiting on a permission
        // answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity a = openSettings("carl");
        Store.User me = server.store().userByName("carl");
        click(AppRun.view(a, SettingsFragment.class, R.id.settings));
        click(AppRun.view(a, SettingsOptionsFragment.class, R.id.ll_account));
        click(AppRun.view(a, AccountFragment.class, R.id.rl_syncContacts));
        View start = AppRun.view(a, SyncContactsFragment.class, R.id.btn_start);
        click(start); // sync is off: nothing opens
        assertNull(shadowOf(app).getNextStartedActivity());
        click(AppRun.view(a, SyncContactsFragment.class, R.id.account_contact_switch));
        AppRun.follow(a, 500); // Dexter's permission screen, if it opens one
        AppRun.idle(500);
        // Turning the switch on stores Sync_Contact and uploads both contacts under this user.
        assertTrue(PrefsHelper.getBoolean("Sync_Contact"));
        long mine = server.store().contacts.values().stream().filter(c -> c.userId == me.id).count();
        assertEquals(2, mine);
        click(start);
        Activity invite = AppRun.next(a, 1000);
        assertTrue(invite instanceof InviteActivity);
        AppRun.idle(500);
        RecyclerView list = invite.findViewById(R.id.rv_friends);
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) invite.findViewById(R.id.etSearch)).setText("ben");
        AppRun.idle(300);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppRun.visibleTexts(invite).contains("Ben Jones"));
        // Tapping a contact opens a dialog whose SMS button starts an sms: intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idle(100);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sms));
        Intent sms = shadowOf(app).getNextStartedActivity();
        // The number 555-0202 arrives with its hyphen removed, giving sms:5550202, and the body
        // carries the invite link.
        assertEquals("sms:5550202", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("https://invite.example/app"));
        a.onBackPressed(); // the screen opened again shows the stored choice, still on
        AppRun.idle(300);
        click(AppRun.view(a, AccountFragment.class, R.id.rl_syncContacts));
        assertTrue(((Switch) AppRun.view(a, SyncContactsFragment.class, R.id.account_contact_switch)).isChecked());
        assertTrue(PrefsHelper.getBoolean("Sync_Contact"));
    }

    @Test
    public void aboutAndSignUpLinksShowPolicyAndTerms() {
        Activity a = openSettings("abby");
        click(AppRun.view(a, SettingsFragment.class, R.id.settings));
        click(AppRun.view(a, SettingsOptionsFragment.class, R.id.ll_about));
        click(AppRun.view(a, AboutFragment.class, R.id.privacy_policy));
        assertTrue(text(AppRun.view(a, PrivacyPolicyFragment.class, R.id.privacy_policy_text)).startsWith("Privacy Policy"));
        a.onBackPressed();
        AppRun.idle(300);
        click(AppRun.view(a, AboutFragment.class, R.id.terms_condition));
        assertTrue(text(AppRun.view(a, TermsConditionFragment.class, R.id.terms_condition_text)).length() > 0);

        AppRun.closeAll();
        // Sets up a signed-out device that has already seen onboarding, so launch stops on the Get
        // Started screen.
        PrefsHelper.clearAll();
        FirebaseAuth.getInstance().signOut();
        PrefsHelper.putBoolean("is_on_boarding", true);
        Activity start = launch();
        assertTrue(start instanceof GetStartedActivity);
        click(start.findViewById(R.id.btnCreateAccount));
        Activity phone = AppRun.next(start, 1000);
        // On the phone-number screen the first link opens the terms and the third opens the
        // privacy policy.
        click(phone.findViewById(R.id.tvPrivacyPolicy1));
        assertTrue(text(AppRun.view(phone, TermsConditionFragment.class, R.id.terms_condition_text)).length() > 0);
        phone.onBackPressed();
        AppRun.idle(300);
        click(phone.findViewById(R.id.tvPrivacyPolicy3));
        assertTrue(text(AppRun.view(phone, PrivacyPolicyFragment.class, R.id.privacy_policy_text)).startsWith("Privacy Policy"));
    }

    private Activity openSettings(String user) {
        // signedIn sets up the user; launch then opens Home, from where Options is reached.
        signedIn(user);
        Activity a = launch();
        openOptions(a);
        return a;
    }

    private static void openOptions(Activity a) {
        // Goes to the profile tab, then taps the settings button on the profile screen, which
        // shows Options.
        click(a.findViewById(R.id.nav_profile));
        click(AppRun.view(a, ProfileFragment.class, R.id.btn_setting));
    }

    private Activity openPreference(String user) {
        Activity a = openSettings(user);
        click(AppRun.view(a, SettingsFragment.class, R.id.settings));
        click(AppRun.view(a, SettingsOptionsFragment.class, R.id.ll_preference));
        return a;
    }

    /** The app started again from its launcher intent, followed to the screen it settles on. */
    static Activity relaunched(Activity a) {
        // Takes the activity started after a finished, then follows further starts to the screen
        // the app settles on.
        return AppRun.follow(AppRun.next(a, 1000), 4000);
    }

    static void click(View v) {
        // Every tap is followed by a short idle so the screen it opens is in place before the next
        // lookup.
        v.performClick();
        AppRun.idle(300);
    }

    static String text(View v) {
        // Casts to TextView, so any other kind of view throws a ClassCastException.
        return ((TextView) v).getText().toString();
    }

    /** The device's contacts as the phone's contacts provider serves them. */
    private static final class Contacts extends ContentProvider {
        /**
         * The same cursor is handed back for every query.
         */
        private final Cursor rows;

        Contacts(Cursor rows) {
            this.rows = rows;
        }

        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order, so any contacts query, however
         * built, gets both rows.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        /**
         * Type lookups and writes do nothing: getType and insert give null, and delete and update
         * report 0 rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
