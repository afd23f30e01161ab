// Stand-in for the AWS Android SDK's Regions (com.amazonaws:aws-android-sdk-core).
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
