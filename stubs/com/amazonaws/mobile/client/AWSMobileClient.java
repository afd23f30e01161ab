// Stand-in for the AWS Android SDK's AWSMobileClient (com.amazonaws:aws-android-sdk-mobile-client):
// as with the real one, the configuration is null until initialize(...), which the app never calls.
package com.amazonaws.mobile.client;

import com.amazonaws.mobile.config.AWSConfiguration;

public final class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();
    private AWSConfiguration awsConfiguration;

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public AWSConfiguration getConfiguration() {
        return awsConfiguration;
    }
}
