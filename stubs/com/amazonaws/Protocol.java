// Stand-in for the AWS Android SDK's Protocol (com.amazonaws:aws-android-sdk-core).
package com.amazonaws;

public enum Protocol {
    HTTP,
    HTTPS
}
