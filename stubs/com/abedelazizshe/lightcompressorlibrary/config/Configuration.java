// Stand-in for LightCompressor's Configuration (com.github.AbedElazizShe:LightCompressor, not served).
package com.abedelazizshe.lightcompressorlibrary.config;

import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

/**
 * Stored values are never read; the real library compresses by them.
 */
public class Configuration {
    private final VideoQuality quality;
    private final Integer frameRate;
    private final boolean isMinBitrateCheckEnabled;
    private final Integer videoBitrate;
    private final boolean disableAudio;

    public Configuration(VideoQuality quality, Integer frameRate, boolean isMinBitrateCheckEnabled,
                         Integer videoBitrate, boolean disableAudio) {
        this.quality = quality;
        this.frameRate = frameRate;
        this.isMinBitrateCheckEnabled = isMinBitrateCheckEnabled;
        this.videoBitrate = videoBitrate;
        this.disableAudio = disableAudio;
    }
}
