/*
 * Runs as a plain Java program. main hands the class to JUnit, so Robolectric's runner sets up the
 * Android environment before start runs. start follows a chain of screens: each intent names the
 * activity class to build. The loop then ticks the real clock and the main looper in 50 ms steps
 * until that activity starts another, and the next intent repeats the cycle. print and printTexts
 * dump visible text depth first from a decor view, and seenDialogs carries across polls and
 * screens.
 */
package com.cynedex.doo.papa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// Starts the app as a phone would, with Robolectric as the host: brings up the config
// server stand-in, starts the manifest's launcher activity, then each activity that one
// opens, printing the app's log and what each screen and dialog shows. Each dialog is
// closed with its negative button, as a user closing it. Not part of the test suite.
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Holds every dialog already printed and closed. The shown-dialog list is checked on every
     * poll, so Set.add returning false is what keeps a dialog from being handled twice.
     */
    private final Set<Dialog> seenDialogs = new HashSet<>();

    public static void main(String[] args) {
        // runClasses goes through the @RunWith runner, so the Android environment exists only
        // while start runs, not here in main.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when start passed, 1 otherwise; failures' traces are printed
        // first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Sends the app's Log output to stdout, so its log lines interleave with the printed
        // screens.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // Listens on the port of the app's own server_url so the app's request reaches it. The
        // page puts config.json after the #JSON# marker, and the bytes of bg_cross.png are passed
        // along too.
        HttpServer server = ConfigServer.start(Uri.parse(context.getString(R.string.server_url)).getPort(),
                "<html><body>#JSON#" + Files.readString(Paths.get("stubs/config.json")) + "</body></html>",
                Files.readAllBytes(Paths.get("src/main/res/drawable/bg_cross.png")));
        // Null when the manifest declares no launcher activity; then the loop never runs and the
        // server is only started and stopped.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // The class comes from the intent's component name; Class.forName throws if no such
            // class is on the classpath.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Cleared so that the polling loop below waits for an intent started by this screen,
            // not the one that opened it.
            intent = null;
            // At most 200 polls of 50 ms, about ten seconds per screen. If this screen starts
            // nothing in that time, intent stays null and the outer loop ends too.
            for (int i = 0; i < 200 && intent == null; i++) {
                // The real sleep lets work on other threads go on, while idleFor moves
                // Robolectric's paused main-looper clock by the same 50 ms.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                // Poll 10, about half a second in, prints the screen once, after its early posted
                // work has had time to run.
                if (i == 10) {
                    print("Screen " + screen.getSimpleName(), activity.getWindow().getDecorView());
                }
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Only dialogs still showing and new to seenDialogs are handled. Each is taken
                    // to be an AlertDialog with a negative button, else the cast or the click
                    // throws.
                    if (dialog.isShowing() && seenDialogs.add(dialog)) {
                        print("Dialog", dialog.getWindow().getDecorView());
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                    }
                }
                // Takes the intent off the started-activity queue, so if a screen starts several
                // activities only the first is followed.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        server.stop(0);
    }

    private static void print(String title, View root) {
        System.out.println("==== " + title);
        printTexts(root);
    }

    /**
     * A view that is not VISIBLE is skipped with all its children, so GONE and INVISIBLE subtrees
     * print nothing. Empty texts are skipped, and children go in index order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("     " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
