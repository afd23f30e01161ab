// Stand-in for the AWS Android SDK's DeleteObjectRequest (com.amazonaws:aws-android-sdk-s3).
package com.amazonaws.services.s3.model;

public class DeleteObjectRequest {
    private final String bucketName;
    private final String key;

    public DeleteObjectRequest(String bucketName, String key) {
        this.bucketName = bucketName;
        this.key = key;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }
}
