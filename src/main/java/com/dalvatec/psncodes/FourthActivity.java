/*
 * Email entry screen. The button rejects an empty field with a toast and otherwise posts the text
 * to save.php, through a RestAdapter built in onCreate with the same endpoint, timeouts and Gson
 * setup as Connexion. On success a dialog opens whose button deletes a stored DataBase row and
 * moves on to ThirdActivity. On failure nothing changes on screen.
 */
package com.dalvatec.psncodes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/*
Cette activité vous permet de saisir votre email.
 */

public class FourthActivity extends Activity {
    Button cashButton;
    EditText emailEditText;
    /**
     * Same lookup as Connexion.API_URL: the api.url system property, else the default endpoint.
     */
    public final static String API_URL = System.getProperty("api.url",
            "https://backend.example/site/sample-app/");
    Gson gson;
    OkHttpClient okHttpClient;
    RestAdapter restAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the layout is inflated, so crashes from setContentView onward are
        // reported with this activity as the launcher.
        new ExceptionHandler(this);
        setContentView(R.layout.activity_fourth);
        emailEditText = findViewById(R.id.emailEditText);
        cashButton = findViewById(R.id.finishButton);
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        // restAdapter exists only after onCreate, and send and saveEmailRequest rely on it.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(API_URL)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(okHttpClient))
                .build();
        cashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a single space counts as input and is sent as
                // typed.
                if(emailEditText.getText().toString().isEmpty()) {
                    Toast.makeText(FourthActivity.this,
                            getResources().getString(R.string.type_email),
                            Toast.LENGTH_SHORT).show();
                } else {
                    send();
                }
            }
        });
    }
    /*
    Envoyer votre email vers le serveur.
     */
    public void send() {
        saveEmailRequest(emailEditText.getText().toString(), new Callback<Response>() {
            @Override
            public void success(final Response result, Response response) {
                // Retrofit delivers this callback on the main thread, which allows the dialog to
                // be created and shown here.
                final Dialog dialog = new Dialog(FourthActivity.this,
                        R.style.DialogSlideAnim);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.email_success_dialog);
                Button finishButton = dialog.findViewById(R.id.finishButton);
                finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // executeSingle returns the first row or null. When the first query finds
                        // none, the same select is run once more and any row it returns is
                        // deleted.
                        DataBase database = new Select()
                                .from(DataBase.class)
                                .executeSingle();
                        if (database != null) {
                            database.delete();
                        } else {
                            database = new Select()
                                    .from(DataBase.class)
                                    .executeSingle();
                            if (database != null) {
                                database.delete();
                            }
                        }
                        // Finishing after starting ThirdActivity removes this screen from the back
                        // stack.
                        Intent intent = new Intent(FourthActivity.this, ThirdActivity.class);
                        startActivity(intent);
                        FourthActivity.this.finish();
                    }
                });
                dialog.show();
                DisplayMetrics metrics = new DisplayMetrics();
                FourthActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The width is the screen width minus 200 pixels, so 1080 becomes 880, while the
                // height is fixed at 1200 pixels whatever the screen size.
                int horizontalIndent = 200;

                dialog.getWindow().setLayout(metrics.widthPixels - horizontalIndent,
                        1200);
                }
            // A failed request leaves the form as it is and shows no message.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
    /*
    Interface pour intégrer votre email dans la base de donnée en ligne.
     */
    public interface MyService {
        /**
         * Form-encoded POST that carries the typed text as the single field email.
         */
        @FormUrlEncoded
        @POST("/save.php")
        void post(
                @Field("email") String email,
                Callback<Response> response);
    }
    /*
    Service retrofit pour sauvegarer votre email dans la base de donnée en ligne.
     */
    public void saveEmailRequest(String email, Callback<Response> callback) {
        // A new proxy is made on each call from the adapter built in onCreate, and the result
        // arrives asynchronously through callback.
        MyService service = restAdapter.create(MyService.class);
        service.post(email, callback);
    }
}
