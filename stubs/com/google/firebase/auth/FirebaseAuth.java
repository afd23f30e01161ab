// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth, not served): phone
// sign-in kept in memory for the process. verifyPhoneNumber "sends" a random 6-digit code (logged,
// readable through lastSentCode()); signing in succeeds only with that code.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the user only in memory, so it is lost on restart, whereas Firebase Auth persists it; only
 * a phone credential with the code from sendCode signs in, each other credential failing as an
 * invalid code, and the uid is 28 hex characters of a name-based UUID of the phone number.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> sentCodes = new HashMap<>(); // verification id -> {phone, code}
    private String lastSentCode;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String[] sent = sentCodes.get(phone.verificationId);
            if (sent == null) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                        "The verification ID used to create the phone auth credential is invalid."));
            }
            if (sent[1].equals(phone.getSmsCode())) {
                sentCodes.remove(phone.verificationId);
                String uid = UUID.nameUUIDFromBytes(sent[0].getBytes()).toString().replace("-", "").substring(0, 28);
                currentUser = new FirebaseUser(uid, sent[0]);
                final FirebaseUser user = currentUser;
                return Tasks.forResult(() -> user);
            }
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                "The sms verification code used to create the phone auth credential is invalid."));
    }

    /** The code last "sent" by verifyPhoneNumber (what the user would read in the SMS). */
    public synchronized String lastSentCode() {
        return lastSentCode;
    }

    synchronized String sendCode(String phoneNumber) {
        lastSentCode = String.format("%06d", random.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        sentCodes.put(verificationId, new String[]{phoneNumber, lastSentCode});
        Log.i("FirebaseAuth", "SMS code for " + phoneNumber + ": " + lastSentCode);
        return verificationId;
    }
}
