package com.pellelix.blufff;

import android.app.Activity;

import com.pellelix.blufff.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): runs the app from its launcher against the stand-in server, follows it to the
 *  screen it reaches, prints that screen and its visible texts, and saves a PNG of it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity screen = AppRun.follow(AppRun.start(SplashActivity.class), 4000);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + AppRun.visibleTexts(screen));
        System.out.println("PNG: " + AppRun.screenshot(screen, "start").getAbsolutePath());
    }
}
