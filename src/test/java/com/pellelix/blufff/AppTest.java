package com.pellelix.blufff;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendServer;
import backend.Store;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.pellelix.blufff.Activity.SplashActivity;
import com.pellelix.blufff.utils.AppConfig;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.fragments.DiscoverFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.MainFragment;
import app.ui.fragments.NotificationFragment;

import io.realm.Realm;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Base of the job tests: the stand-in server runs in this JVM and the app talks to it. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
        server.store().clear();
        freshProcess();
    }

    /** What a new install of the app starts with: no screens open, nobody signed in, no stored data, MainFragment's static tab
     *  fragments made anew; and the camera page's permissions granted, as on a device where the user allowed them. */
    private static void freshProcess() {
        AppRun.closeAll();
        AppRun.network(true);
        try { // the receivers that earlier screens registered (and the app never unregisters) go with the process
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseAuth.getInstance().signOut();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.deleteAll());
        realm.close();
        AppConfig.isVerified = false;
        MainFragment.homeFragment = new HomeFragment();
        MainFragment.discoverFragment = new DiscoverFragment();
        MainFragment.activityFragment = new NotificationFragment();
        MainFragment.chatFragment = null;
        MainFragment.currentFragment = MainFragment.homeFragment;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    /** A user registered on the server and signed in on this device, as the sign-up screens leave it. */
    protected Store.User signedIn(String username) {
        Store.User u = server.createUser(username, username + " Name", false);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String[] id = new String[1];
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(auth).setPhoneNumber("+91" + u.number)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken t) { id[0] = verificationId; }
                    @Override public void onVerificationCompleted(PhoneAuthCredential credential) {}
                    @Override public void onVerificationFailed(FirebaseException e) {}
                }).build());
        AppRun.idle(0);
        auth.signInWithCredential(PhoneAuthProvider.getCredential(id[0], auth.lastSentCode()));
        PrefsHelper.putBoolean("is_on_boarding", true);
        PrefsHelper.putBoolean("is_login", true);
        PrefsHelper.putString("login_username", u.username);
        PrefsHelper.putString("login_fullname", u.fullname);
        PrefsHelper.putInt("login_user_id", u.id);
        PrefsHelper.putString("login_token", server.store().tokenOf(u.id));
        for (Store.Access a : server.store().sessions.values()) {
            if (a.userId == u.id) {
                PrefsHelper.putBoolean("has_user_access_id", true);
                PrefsHelper.putInt("user_access_id", a.id);
            }
        }
        return u;
    }

    /** Runs the Application's start-up again, as a new start of the app with the prefs as they are now. */
    protected void restartApp() {
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Starts the app from its launcher and follows it to the screen it settles on. */
    protected Activity launch() {
        return AppRun.follow(AppRun.start(SplashActivity.class), 4000);
    }
}
