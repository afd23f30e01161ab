// Stand-in for the AWS Android SDK's AmazonS3Client (com.amazonaws:aws-android-sdk-s3; the real one
// calls Amazon S3): a local S3, each object a file at <app filesDir>/s3/<bucket>/<key>.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.model.DeleteObjectRequest;

import java.io.File;

public class AmazonS3Client {
    private final File root;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        this(credentialsProvider, new ClientConfiguration());
    }

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider, ClientConfiguration configuration) {
        root = new File(credentialsProvider.getContext().getFilesDir(), "s3");
    }

    /** Where the object bucket/key is kept. */
    public File getObjectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    public void deleteObject(DeleteObjectRequest request) {
        File file = getObjectFile(request.getBucketName(), request.getKey());
        if (file.exists() && !file.delete()) throw new IllegalStateException("Could not delete " + file);
    }
}
