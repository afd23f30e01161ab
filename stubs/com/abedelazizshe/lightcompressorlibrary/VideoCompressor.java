// Stand-in for LightCompressor's VideoCompressor (com.github.AbedElazizShe:LightCompressor, not
// served; the real one re-encodes with MediaCodec): "compresses" by copying the video to destPath
// (and to streamableFile when given) on a background thread, reporting start, progress and success
// or failure to the listener.
package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompressor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VideoCompressor() {
    }

    /**
     * The configuration is ignored, so quality, frame rate, bitrate and audio settings change
     * nothing here, unlike the real library, which compresses by them; onCancelled is never
     * called.
     */
    public static void start(Context context, Uri srcUri, String srcPath, String destPath, String streamableFile,
                             CompressionListener listener, Configuration configuration) {
        new Thread(() -> {
            MAIN.post(listener::onStart);
            try {
                long total = srcPath != null ? new File(srcPath).length() : -1;
                copy(srcPath != null ? new FileInputStream(srcPath) : context.getContentResolver().openInputStream(srcUri),
                        destPath, total, listener);
                if (streamableFile != null) copy(new FileInputStream(destPath), streamableFile, -1, null);
                MAIN.post(listener::onSuccess);
            } catch (IOException | RuntimeException e) {
                new File(destPath).delete();
                MAIN.post(() -> listener.onFailure(String.valueOf(e.getMessage())));
            }
        }, "VideoCompressor").start();
    }

    private static void copy(InputStream source, String destPath, long total, CompressionListener listener) throws IOException {
        if (source == null) throw new IOException("Cannot open the source video");
        try (InputStream in = source; OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null && total > 0) listener.onProgress(100f * done / total);
            }
        }
    }
}
