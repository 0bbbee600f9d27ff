package com.valsalio.didi;

import android.app.Activity;

import com.valsalio.didi.main.guide.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): boots the app under Robolectric as Android would, from its launcher entry, answers the
 * consent dialog and skips the first-run guide as a user would, follows its routing, prints where it lands with the visible texts, and writes a
 * screenshot to target/start-screen.png. Run by exec (app/pom.xml, execution "start"), not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Activity activity = AppDriver.launch();
        if (AppDriver.dialog() != null && AppDriver.tap(activity, "同意|确定|Agree|OK")) {
            activity = AppDriver.follow(activity);
        }
        if (activity instanceof GuidePageActivity && AppDriver.tap(activity, "跳过")) {
            activity = AppDriver.follow(activity);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start-screen.png");
        AppDriver.screenshot(activity, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
