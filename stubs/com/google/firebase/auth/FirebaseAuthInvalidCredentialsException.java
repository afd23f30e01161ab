// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (com.google.firebase:firebase-auth,
// not served): a wrong verification code or a malformed phone number.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
