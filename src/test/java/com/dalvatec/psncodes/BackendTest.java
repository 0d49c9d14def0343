/*
 * Checks the app's server traffic against a local HttpServer whose port the api.url property hands
 * to the app. Each test reads what the server received from requests and may change the status it
 * answers with. awaitRequest then lets the answer's callback run on the main looper so its effects
 * can be asserted. tearDown resets the shared status, queue and default handler so one test's
 * state does not reach the next.
 */
package com.dalvatec.psncodes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sends an email and a crash report to a server on this machine, which the api.url
 * setting points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    /**
     * Filled on the server's own thread and read by the test thread with timeouts, hence a
     * blocking queue; each entry is the path, a space and the decoded body.
     */
    static final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * HTTP code that every request gets; a test may change it, and tearDown puts it back to 200.
     */
    static int status = 200;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build api.url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(
                    new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8));
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        // Set once, before any test builds an activity; the trailing slash lets save.php or
        // save_error.php be appended.
        System.setProperty("api.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/site/sample-app/");
    }

    @After
    public void tearDown() {
        status = 200;
        requests.clear();
        // The crash test relies on the default handler that FourthActivity installs; clearing it
        // keeps that handler out of later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Waits for the app's request, then runs the callback that Retrofit posts to the main looper. */
    static String awaitRequest() throws InterruptedException {
        // Runs tasks already posted, such as those queued by the click.
        shadowOf(getMainLooper()).idle();
        // A null after 10 seconds means no request arrived.
        String request = requests.poll(10, TimeUnit.SECONDS);
        // Waits up to 200 times 50 ms, about 10 seconds, until the main looper has a posted task,
        // which is the callback for the server's answer.
        for (int i = 0; i < 200 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
        return request;
    }

    static FourthActivity typeEmail(String email) {
        FourthActivity activity = Robolectric.buildActivity(FourthActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        activity.findViewById(R.id.finishButton).performClick();
        return activity;
    }

    @Test
    public void emptyEmailShowsToastAndSendsNothing() throws Exception {
        FourthActivity activity = typeEmail("");
        assertEquals(activity.getString(R.string.type_email), ShadowToast.getTextOfLatestToast());
        assertNull(requests.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void savedEmailClearsRowAndReturnsToThird() throws Exception {
        DataBase row = new DataBase();
        row.setCounter(5);
        row.save();
        FourthActivity activity = typeEmail("me@example.com");
        assertEquals("/site/sample-app/save.php email=me@example.com", awaitRequest());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.finishButton).performClick();
        // Closing the dialog deletes the saved row with counter 5.
        assertNull(new Select().from(DataBase.class).executeSingle());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, next).setup().get();
        // With the table empty, ThirdActivity saves a fresh row, so the counter reads 0.
        assertEquals(third.getString(R.string.counter, 0),
                ((TextView) third.findViewById(R.id.counterText)).getText().toString());
    }

    @Test
    public void refusedEmailShowsNoDialogAndKeepsRow() throws Exception {
        // A 500 answer must leave the dialog unshown and the row in place.
        status = 500;
        new DataBase().save();
        typeEmail("me@example.com");
        assertEquals("/site/sample-app/save.php email=me@example.com", awaitRequest());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(new Select().from(DataBase.class).executeSingle() != null);
    }

    @Test
    public void crashIsReportedThenProcessEnds() throws Exception {
        FourthActivity activity = Robolectric.buildActivity(FourthActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // Grants every permission but turns System.exit into a SecurityException, so the handler
        // can end the process without stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            try {
                Thread.getDefaultUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
                fail("the process goes on");
            } catch (SecurityException expected) {
            }
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
            String report = intent.getStringExtra("error");
            assertTrue(report.contains("java.lang.IllegalStateException: boom"));
            assertTrue(report.contains("Model: " + Build.MODEL + "\n"));
            assertTrue(report.contains("SDK: " + Build.VERSION.SDK + "\n"));
            assertTrue(report.contains("Application version: 14\n"));
            // Creating ErrorActivity sends the report; the answer's callback exits, so
            // awaitRequest is expected to throw from checkExit.
            Robolectric.buildActivity(ErrorActivity.class, intent).create();
            try {
                assertEquals("/site/sample-app/save_error.php error=" + report, awaitRequest());
                fail("the process goes on");
            } catch (SecurityException expected) {
            }
        } finally {
            // Restored in finally so that a failed assertion cannot leave exit blocked for other
            // tests.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void readResultDropsLineBreaks() {
        Response response = new Response("http://127.0.0.1/", 200, "OK", new ArrayList<Header>(),
                new TypedByteArray("text/plain", "a\nb\r\nc".getBytes(UTF_8)));
        // The body a\nb\r\nc yields abc: line breaks are dropped, not replaced.
        assertEquals("abc", new Connexion().readResult(response));
    }
}
