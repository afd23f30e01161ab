// Stand-in for the AWS Android SDK's TransferUtility (com.amazonaws:aws-android-sdk-s3; the real one
// uploads to Amazon S3): an upload copies the file to the local S3 stand-in (AmazonS3Client) on a
// background thread, reporting IN_PROGRESS, progress and COMPLETED (or onError and FAILED).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "TransferUtility");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger IDS = new AtomicInteger();

    private final AmazonS3Client s3;
    private final String defaultBucket;

    private TransferUtility(AmazonS3Client s3, String defaultBucket) {
        this.s3 = s3;
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String key, File file) {
        if (defaultBucket == null) throw new IllegalArgumentException("TransferUtility has not been configured with a default bucket.");
        return upload(defaultBucket, key, file);
    }

    private TransferObserver upload(String bucket, String key, File file) {
        if (file == null || file.isDirectory()) throw new IllegalArgumentException("Invalid file: " + file);
        TransferObserver observer = new TransferObserver(IDS.incrementAndGet(), key);
        EXECUTOR.execute(() -> {
            observer.changeState(TransferState.IN_PROGRESS, null);
            File target = s3.getObjectFile(bucket, key);
            try (InputStream in = new FileInputStream(file)) {
                File dir = target.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Could not create " + dir);
                long total = file.length();
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        observer.progress(done, total);
                    }
                }
                observer.changeState(TransferState.COMPLETED, null);
            } catch (IOException e) {
                target.delete();
                observer.changeState(TransferState.FAILED, e);
            }
        });
        return observer;
    }

    public static class Builder {
        private Context context;
        private AmazonS3Client s3;
        private String defaultBucket;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder defaultBucket(String defaultBucket) {
            this.defaultBucket = defaultBucket;
            return this;
        }

        /**
         * The configuration is ignored, so the default bucket comes only from defaultBucket(...),
         * unlike the real builder, which can also read it from the configuration.
         */
        public Builder awsConfiguration(AWSConfiguration configuration) {
            return this;
        }

        public TransferUtility build() {
            if (context == null) throw new IllegalArgumentException("Context is required please set using .context(applicationContext)");
            if (s3 == null) throw new IllegalArgumentException("AmazonS3 client is required please set using .s3Client(yourClient)");
            return new TransferUtility(s3, defaultBucket);
        }
    }
}
