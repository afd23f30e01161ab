/*
 * Full-screen viewer for a chat photo or video whose path, sender name and message type come from
 * intent extras. A photo is loaded straight into an image view. A video shows a thumbnail and
 * spinner until the VideoView is prepared, then plays with a media controller. A downward fling on
 * the image or root view, or the back button, leaves the screen. Shared-element enter and return
 * transitions animate the move to and from the calling screen.
 */
package com.pellelix.blufff.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;

public class OpenImageActivity extends AppCompatActivity {
    ImageView imageView;
    ImageView videoThumbnail;
    TextView nameText;
    VideoView videoView;
    String mediaUrl;
    String username;
    int messageType;
    ProgressBar progressBar;

    /**
     * Returns a 150 ms ChangeBounds on API 19 and above, and null below that.
     */
    private Transition createEnterTransition() {
        Transition transition = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(150);
            transition = changeBounds;
        }
        return transition;
    }

    /**
     * The same 150 ms bounds change as the enter transition, plus a decelerating interpolator so
     * the return slows as it settles.
     */
    private Transition createReturnTransition() {
        Transition transition = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setInterpolator(new DecelerateInterpolator());
            changeBounds.setDuration(150);
            transition = changeBounds;
        }

        return transition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_image);
        AppUtils.applyNavigationBarColor(this);
        getWindow().setSharedElementEnterTransition(createEnterTransition());
        getWindow().setSharedElementReturnTransition(createReturnTransition());
        loadContent();
    }

    public void loadContent() {
        // messageType defaults to 0 when absent, which matches neither branch below, so every view
        // keeps the visibility the layout gives it.
        mediaUrl = getIntent().getStringExtra("imageurl");
        username = getIntent().getStringExtra("username");
        messageType = getIntent().getIntExtra("messageType", 0);

        imageView = findViewById(R.id.iv_image);
        nameText = findViewById(R.id.tv_name);
        videoView = findViewById(R.id.videoView);
        videoThumbnail = findViewById(R.id.iv_video_image);
        progressBar = findViewById(R.id.progressbar);

        // Attaching a controller gives the video play, pause and seek controls.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        nameText.setText(username);
        // 4 = photo message, 5 = video message
        if (messageType == 4) {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            videoThumbnail.setVisibility(View.GONE);

            Glide.with(this)
                    .load("https://media-cdn.example/" + mediaUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_post_placeholder)
                    .into(imageView);
        } else if (messageType == 5) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            videoThumbnail.setVisibility(View.VISIBLE);

            // The thumbnail covers the VideoView until playback is prepared, and the same path
            // feeds both the thumbnail load and the video URI.
            Glide.with(this)
                    .load("https://media-cdn.example/" + mediaUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_post_placeholder)
                    .into(videoThumbnail);
            videoView = findViewById(R.id.videoView);
            videoView.setVideoURI(Uri.parse("https://media-cdn.example/" + mediaUrl));
            // start may be called before the media is prepared; playback then begins once
            // preparation completes.
            videoView.start();//starts video play
        }

        // Each listener creates its detector once. onTouch feeds every event to it and returns
        // true, so the view keeps receiving the whole gesture. A fling counts only when it moves
        // over 120 pixels with speed over 200 pixels per second on that axis. Checks run in order,
        // so a fling 150 left and 200 down hits the first branch and is ignored. Only a pure
        // downward fling, e.g. y 300 to 500 at 800 px/s, calls onBackPressed.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(OpenImageActivity.this.getApplicationContext(), new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                        return false;
                    } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                        return false;
                    } else if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
                        return false;
                    } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) {
                        // swipe down closes the screen
                        onBackPressed();
                    }
                    return false;
                }
            });
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // Same fling rule on the root, so a downward swipe outside the image also closes the
        // viewer.
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(OpenImageActivity.this.getApplicationContext(), new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                        return false;
                    } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                        return false;
                    } else if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
                        return false;
                    } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) {
                        // swipe down closes the screen
                        onBackPressed();
                    }
                    return false;
                }
            });
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenImageActivity.this.onBackPressed();
            }
        });

        // Fires once the video source is ready, hiding the spinner and the thumbnail that covered
        // the VideoView.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                videoThumbnail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Default back handling runs first, then supportFinishAfterTransition asks for the
     * shared-element return transition on the way out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        supportFinishAfterTransition();
    }
}
