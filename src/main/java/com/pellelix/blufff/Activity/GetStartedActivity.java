/*
 * Plays a looping, center-cropped intro video from the app's raw resources behind two choices:
 * continuing as a guest or starting account creation. The skip path sets the "sp_guest_login" flag
 * that HomeActivity later reads to send guests who swipe to the camera page to phone-number
 * sign-up.
 */
package com.pellelix.blufff.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.PrefsHelper;
import com.pellelix.blufff.utils.TextureVideoView;

public class GetStartedActivity extends AppCompatActivity {
    TextView skipButton;
    TextView createAccountButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        skipButton = findViewById(R.id.btnSkip);
        createAccountButton = findViewById(R.id.btnCreateAccount);

        TextureVideoView videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        // The android.resource URI built from the package name and raw resource id lets the video
        // view read the bundled clip straight from the APK.
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.animation);
        videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
        videoView.setVideoUri(this, uri);
        videoView.setLooping(true);
        videoView.start();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag must be written before HomeActivity starts, because its page listener
                // reads it as soon as the camera page is selected.
                PrefsHelper.putBoolean("sp_guest_login", Boolean.TRUE);
                startActivity(new Intent(GetStartedActivity.this, HomeActivity.class));
                // finishAffinity clears this screen from the task, so pressing back in
                // HomeActivity does not return to the intro.
                finishAffinity();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is not finished here, so backing out of PhoneNumberActivity lands on
                // the intro again.
                startActivity(new Intent(GetStartedActivity.this, PhoneNumberActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }
}
