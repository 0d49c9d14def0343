/*
 * Checks the path from the launcher through the home screen to the counter and email screens, each
 * activity built through Robolectric's full setup lifecycle. launch resolves the manifest's
 * launcher intent and insists that it names SecondActivity before building it. The tests cover the
 * home layout, the privacy dialog's texts, the connection check in front of the home button, the
 * move to ThirdActivity, and how ThirdActivity handles the single DataBase row.
 */
package com.dalvatec.psncodes;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static SecondActivity launch() {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager()
                .getLaunchIntentForPackage(application.getPackageName());
        // Fails fast if the manifest's launcher activity changes.
        assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    static String textOf(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void launcherOpensHomeScreen() {
        SecondActivity activity = launch();
        TextView mentions = activity.findViewById(R.id.mentions);
        // Checks the underline bit of the paint flags, so the mentions text must be underlined at
        // the paint level.
        assertTrue((mentions.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.adView).isShown());
        assertTrue(activity.findViewById(R.id.homeButton).isShown());
    }

    @Test
    public void privacyLinkOpensNotice() {
        SecondActivity activity = launch();
        activity.findViewById(R.id.mentions).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // views and strings are parallel: index i pairs a dialog section with its text, so a new
        // section goes into both arrays at the same position.
        int[] views = {R.id.privacy, R.id.info, R.id.log, R.id.cookies, R.id.services,
                R.id.security, R.id.links, R.id.children, R.id.changes, R.id.contact};
        int[] strings = {R.string.privacy, R.string.info2, R.string.log2, R.string.cookies2,
                R.string.service2, R.string.security2, R.string.links2, R.string.children2,
                R.string.changes2, R.string.contact2};
        for (int i = 0; i < views.length; i++) {
            assertEquals(activity.getString(strings[i]),
                    textOf((TextView) dialog.findViewById(views[i])));
        }
    }

    @Test
    public void homeButtonWithoutConnectionStays() {
        SecondActivity activity = launch();
        ConnectivityManager connectivityManager =
                activity.getSystemService(ConnectivityManager.class);
        // A network that exists but is not connected; together with null it covers both ways
        // isConnectingToInternet returns false.
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        for (NetworkInfo network : new NetworkInfo[]{null, disconnected}) {
            shadowOf(connectivityManager).setActiveNetworkInfo(network);
            // Clears the previous round's toast so that each round asserts its own.
            ShadowToast.reset();
            activity.findViewById(R.id.homeButton).performClick();
            assertEquals(activity.getString(R.string.not_connected),
                    ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // No activity is started and the screen stays open.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void homeButtonGoesThroughInterstitialToThird() {
        SecondActivity activity = launch();
        // Left untouched, the shadow network counts as connected, so the click is expected to pass
        // the check and end on ThirdActivity, with SecondActivity finishing.
        activity.findViewById(R.id.homeButton).performClick();
        assertEquals(ThirdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thirdCreatesRowOnceAndShowsItsCounter() {
        ThirdActivity first = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        // No row exists yet, so ThirdActivity saves a new one and shows its counter, 0.
        assertEquals(first.getString(R.string.counter, 0),
                textOf((TextView) first.findViewById(R.id.counterText)));
        DataBase row = new Select().from(DataBase.class).executeSingle();
        row.setCounter(7);
        row.save();
        // A second launch reads the stored row with 7 instead of saving another.
        ThirdActivity second = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        assertEquals(second.getString(R.string.counter, 7),
                textOf((TextView) second.findViewById(R.id.counterText)));
        // The null after delete shows that only one row was ever saved.
        row.delete();
        assertNull(new Select().from(DataBase.class).executeSingle());
    }

    @Test
    public void thirdButtonOpensEmailScreen() {
        ThirdActivity activity = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        // The email button is expected to start FourthActivity.
        activity.findViewById(R.id.emailButton).performClick();
        assertEquals(FourthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
