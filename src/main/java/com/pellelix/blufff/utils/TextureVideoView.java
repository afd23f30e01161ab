package com.pellelix.blufff.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * A TextureView that plays one video uri with MediaPlayer. The player is prepared once both the
 * uri and the view's surface are there; start() before that starts playback when it is ready.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        /** Shown as the player draws it, stretched to the view. */
        NONE,
        /** Fills the view keeping the aspect ratio; the overflow is cut off. */
        CENTER_CROP
    }

    private static final String TAG = "TextureVideoView";
    private MediaPlayer mediaPlayer;
    private Context videoContext;
    private Uri videoUri;
    private Surface surface;
    private ScaleType scaleType = ScaleType.NONE;
    private boolean looping;
    private boolean prepared;
    private boolean startRequested;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public void setVideoUri(Context context, Uri uri) {
        this.videoContext = context;
        this.videoUri = uri;
        release();
        prepare();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void start() {
        startRequested = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    private void prepare() {
        if (videoUri == null || surface == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoContext, videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> applyScale());
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                applyScale();
                if (startRequested) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + videoUri + ": " + e.getMessage());
            release();
        }
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void applyScale() {
        Matrix matrix = new Matrix();
        if (scaleType == ScaleType.CENTER_CROP && mediaPlayer != null && prepared) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float videoWidth = mediaPlayer.getVideoWidth();
            float videoHeight = mediaPlayer.getVideoHeight();
            if (viewWidth > 0 && viewHeight > 0 && videoWidth > 0 && videoHeight > 0) {
                // the texture is stretched to the view; undo the stretch and grow to cover
                float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
                matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                        viewWidth / 2, viewHeight / 2);
            }
        }
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        release();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
