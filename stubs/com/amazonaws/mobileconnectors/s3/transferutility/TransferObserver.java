// Stand-in for the AWS Android SDK's TransferObserver (com.amazonaws:aws-android-sdk-s3): the state
// of one upload of the local S3 stand-in; its listener is called on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int id;
    private final String key;
    private volatile TransferListener listener;
    private volatile TransferState state = TransferState.WAITING;
    private volatile long bytesTransferred;
    private boolean endReported;

    TransferObserver(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
        // a transfer that already ended before the listener was set still reports its end
        TransferState ended = state;
        if (ended == TransferState.COMPLETED || ended == TransferState.FAILED) {
            MAIN.post(() -> report(listener, ended, null));
        }
    }

    public String getKey() {
        return key;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    void progress(long current, long total) {
        bytesTransferred = current;
        MAIN.post(() -> {
            TransferListener l = listener;
            if (l != null) l.onProgressChanged(id, current, total);
        });
    }

    void changeState(TransferState newState, Exception error) {
        state = newState;
        MAIN.post(() -> {
            TransferListener l = listener;
            if (l != null) report(l, newState, error);
        });
    }

    /** On the main thread; the end of a transfer is reported once, whichever of the two paths comes first. */
    private void report(TransferListener l, TransferState s, Exception error) {
        boolean end = s == TransferState.COMPLETED || s == TransferState.FAILED;
        if (end && endReported) return;
        endReported |= end;
        if (error != null) l.onError(id, error);
        l.onStateChanged(id, s);
    }
}
