// Stand-in for the AWS Android SDK's CognitoCachingCredentialsProvider (com.amazonaws:aws-android-sdk-core;
// the real one fetches credentials from Cognito): holds the app context that the local S3 stand-in stores under.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    private final Context context;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        if (context == null) throw new IllegalArgumentException("context can't be null");
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
