// Stand-in for the AWS Android SDK's ClientConfiguration (com.amazonaws:aws-android-sdk-core; the
// real SDK talks to AWS): the settings are kept; the local S3 stand-in has no network to tune.
package com.amazonaws;

public class ClientConfiguration {
    private int maxErrorRetry = -1;
    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;
    private Protocol protocol = Protocol.HTTPS;

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
}
