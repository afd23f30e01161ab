// Stand-in for LightCompressor's CompressionListener (com.github.AbedElazizShe:LightCompressor, not
// served): onStart, onSuccess and onFailure come on the main thread, onProgress on the worker.
package com.abedelazizshe.lightcompressorlibrary;

public interface CompressionListener {
    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    void onProgress(float percent);

    void onCancelled();
}
