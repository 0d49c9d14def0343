package com.dalvatec.psncodes;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host: opens the launcher activity that the manifest names and
 * prints the text of each visible view. The property "steps" lists what the user does next, each
 * step a view's id to click or id=text to type, and the screen is printed after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    Activity activity;

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        open(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        // Without the steps property, split gives one empty string, which is skipped below.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            // A limit of 2 keeps any later '=' in the typed text: "emailEditText=a=b" types "a=b".
            String[] parts = step.split("=", 2);
            View view = screen().findViewById(application.getResources()
                    .getIdentifier(parts[0], "id", application.getPackageName()));
            System.out.println("> " + step);
            if (parts.length == 2) {
                ((TextView) view).setText(parts[1]);
            } else {
                view.performClick();
            }
            // Gives an answer from the server three seconds to arrive on the main looper.
            for (int i = 0; i < 30; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(100);
            }
            // Each toast is printed once; the reset keeps it from being printed again after later
            // steps.
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            Intent next = shadowOf(application).getNextStartedActivity();
            // A started activity is opened and printed in place of the current screen.
            if (next != null) {
                open(next);
            } else {
                print(screen());
            }
        }
    }

    void open(Intent intent) throws Exception {
        // Reset so that a dialog from the previous activity is not taken for this screen.
        ShadowDialog.reset();
        activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(screen());
    }

    View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog covers the activity, so its views are printed instead.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow())
                .getDecorView();
    }

    static void print(View view) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts are TextViews, so they print their text; other leaf views print
        // only their class.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println(view.getClass().getSimpleName());
        }
    }
}
