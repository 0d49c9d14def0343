/*
 * Forwards the crash report from the error extra to the server with Connexion. Whether the upload
 * succeeds or fails, it then finishes and ends the process, so this screen stays up only while the
 * request is pending.
 */
package com.dalvatec.psncodes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
Activité affichée en cas d'erreur.
 */

public class ErrorActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        Connexion connexion = new Connexion();
        connexion.sendErrorRequest(getIntent().getStringExtra("error"), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Both callbacks log the same message, and the process exits on either outcome.
                Log.i("error", "exception trigged");
                finish();
                System.exit(0);
            }
            @Override
            public void failure(RetrofitError error) {
                Log.i("error", "exception trigged");
                finish();
                System.exit(0); // Kills completely Android Runtime.
            }
        });

    }
}
