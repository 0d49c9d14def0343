/*
 * Turns an uncaught exception into a crash report and hands it to ErrorActivity. Constructing an
 * instance installs it as the default handler for every thread in the process. uncaughtException
 * writes the stack trace, device and firmware data and the app version into one string. It then
 * starts ErrorActivity in a fresh task with that string as the error extra and exits the process.
 */
package com.dalvatec.psncodes;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler rootHandler;
    private final String LINE_SEPARATOR = "\n";
    /**
     * The activity passed to this instance's constructor; its context is used to launch
     * ErrorActivity.
     */
    Activity myContext;
    /**
     * Fixed number written into the report as the application version.
     */
    int app_version = 14;

    /*
    C'est un gestionnaire d'erreurs console.
    Le message d'erreurs est envoyé vers le serveur.
     */

    public ExceptionHandler(Activity context) {
        this.myContext = context;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps the handler from before the first ExceptionHandler, not an earlier ExceptionHandler
        // that holds its own, possibly destroyed, activity.
        rootHandler = previous instanceof ExceptionHandler
                ? ((ExceptionHandler) previous).rootHandler : previous;
        // Each new instance replaces the previous default, so the activity that most recently
        // constructed one owns crash reporting.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // printStackTrace writes the exception together with its cause chain, so nested causes
        // appear in the report.
        exception.printStackTrace(new PrintWriter(stackTrace));
        String content = stackTrace.toString();

        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String id = Build.ID;
        String product = Build.PRODUCT;
        // Build.VERSION.SDK holds the API level as a string, while RELEASE holds the user-visible
        // version name.
        String release = Build.VERSION.SDK;
        String release_f = Build.VERSION.RELEASE;
        String incremental = Build.VERSION.INCREMENTAL;
        String version = String.valueOf(app_version);

        Intent intent = new Intent(myContext, ErrorActivity.class);
        intent.putExtra("error",
                "************ CAUSE OF ERROR ************\n\n" +
                        content +
                        "\n************ DEVICE INFORMATION ***********\n" +
                        "Brand: " +
                        brand +
                        "\n" +
                        "Device: " +
                        device +
                        "\n" +
                        "Model: " +
                        model +
                        "\n" +
                        "Id: " +
                        id +
                        "\n" +
                        "Product: " +
                        product + "\n\n" +
                        "************ FIRMWARE ************\n" +
                        "SDK: " +
                        release +
                        "\n" +
                        "Release: " +
                        release_f +
                        "\n" +
                        "Incremental: " +
                        incremental +
                        "\n" +
                        "Application version: " +
                        version +
                        "\n"
        );

        // CLEAR_TASK combined with NEW_TASK starts ErrorActivity as the only activity of a new
        // task, and NO_HISTORY keeps it off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        myContext.startActivity(intent);
        System.exit(0);
        myContext.finish();
    }
}
