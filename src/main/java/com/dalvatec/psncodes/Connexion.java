/*
 * Sends crash reports to the backend and turns raw HTTP responses into text. The constructor
 * builds a Retrofit RestAdapter over an OkHttp client with 15-second connect and read timeouts and
 * a Gson converter. sendErrorRequest posts a report through that adapter asynchronously, and
 * readResult can then read the body of the Response handed to the callback.
 */
package com.dalvatec.psncodes;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class Connexion {
    /**
     * Resolved once when the class loads: the system property api.url wins, otherwise the default
     * endpoint is used.
     */
    public final static String API_URL = System.getProperty("api.url",
            "https://backend.example/site/sample-app/");
    Context context;
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    OkHttpClient okHttpClient = new OkHttpClient();
    RestAdapter restAdapter;

    public Connexion() {
        okHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(API_URL)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(okHttpClient))
                .build();
    }

    /**
     * A fresh service proxy is created on each call; the request runs asynchronously and its
     * outcome arrives through callback, as ErrorActivity uses it.
     */
    public void sendErrorRequest(String error, Callback<Response> callback) {
        SendErrorService service = restAdapter.create(SendErrorService.class);
        service.send(error, callback);
    }

    /**
     * Line terminators are dropped, so a body of "ok\ndone" comes back as "okdone". An IOException
     * is printed and whatever was read so far is returned, possibly an empty string, and the
     * reader is closed in finally either way.
     */
    public String readResult(Response result) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /*
    Interface to send local errors to our servers.
     */
    public interface SendErrorService {
        /**
         * Form-encoded POST that carries the report text as the single field error.
         */
        @FormUrlEncoded
        @POST("/save_error.php")
        void send(
                @Field("error") String error,
                Callback<Response> response);
    }
}
