// Stand-in for the AWS Android SDK's AWSConfiguration (com.amazonaws:aws-android-sdk-core): the
// awsconfiguration.json settings, which the app never loads (AWSMobileClient is not initialized).
package com.amazonaws.mobile.config;

public class AWSConfiguration {
}
