// Stand-in for Firebase Auth's PhoneAuthProvider (com.google.firebase:firebase-auth, not served):
// verifyPhoneNumber "sends" a code through the FirebaseAuth stand-in and answers on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        // This stub checks the format locally as a plus sign and 7 to 15 digits; Firebase Auth has
        // its server judge the number.
        if (!options.phoneNumber.matches("\\+[0-9]{7,15}")) {
            main.post(() -> options.callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = options.auth.sendCode(options.phoneNumber);
        // Only onCodeSent is ever called here, never onVerificationCompleted, which Firebase Auth
        // can call after instant verification or SMS auto-retrieval.
        main.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
