package com.activeandroid.app;

import com.activeandroid.Model;

/**
 * Replacement for ActiveAndroid, which no reachable registry serves: the application class that
 * opens the app's SQLite database when the process starts.
 */
public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Model.database = openOrCreateDatabase("Application.db", MODE_PRIVATE, null);
    }
}
