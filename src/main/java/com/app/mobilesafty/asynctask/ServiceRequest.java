/*
 * Wraps OkHttp for the activities: each instance holds a method code, a context and a listener,
 * and each public method builds a GET or a JSON POST and passes it to send. send can show a
 * progress dialog, runs the call in an AsyncTask, and then, on the main thread, dismisses the
 * dialog, parses the body and calls one listener method. The method code is only passed back,
 * which lets a screen with several calls tell their replies apart.
 */
package com.app.mobilesafty.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.mobilesafty.R;
import com.app.mobilesafty.interfaces.ApiResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one backend call off the main thread and hands the reply to the listener on the main
 * thread, with the method code the caller gave. A JSON object reply goes to onPostSuccess; a failed
 * connection, a non-2xx status or a body that is not a JSON object goes to onPostFail.
 */
public class ServiceRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client shared by every request, with a 30-second limit each for connecting, reading and
     * writing.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private int method;
    private Context context;
    private ApiResponse listener;

    public ServiceRequest(int method, Context context, ApiResponse listener) {
        this.method = method;
        this.context = context;
        this.listener = listener;
    }

    public void getquery(String url) {
        send(new Request.Builder().url(url).build(), true);
    }

    public void getqueryNoProgress(String url) {
        send(new Request.Builder().url(url).build(), false);
    }

    /**
     * Posts the map as a flat JSON object, e.g. {"ScratchNo":"X"}; every value is sent as a
     * string.
     */
    public void getQueryJson(String url, HashMap<String, String> map) {
        send(post(url, map), true);
    }

    public void getqueryJsonNoProgress(String url, HashMap<String, String> map) {
        send(post(url, map), false);
    }

    private Request post(String url, HashMap<String, String> map) {
        return new Request.Builder().url(url).post(RequestBody.create(JSON, new JSONObject(map).toString())).build();
    }

    private void send(final Request request, boolean showProgress) {
        // Shown on the calling thread before the task starts, so send must be called on the main
        // thread with a context that can show a dialog, such as an Activity.
        final ProgressDialog progressDialog = showProgress
                ? ProgressDialog.show(context, null, context.getString(R.string.loading_progress_dialog)) : null;

        new AsyncTask<Void, Void, String>() {
            // Set on the failure paths and read in onPostExecute; it stays null when the call
            // succeeds.
            private String error;

            @Override
            protected String doInBackground(Void... params) {
                // try-with-resources closes the response, and with it the body, on every path out
                // of the block.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // Appends the HTTP status, e.g. a 404 reply gives the server-problem text
                        // followed by " (404)".
                        error = context.getString(R.string.problem_server) + " (" + response.code() + ")";
                        return null;
                    }
                    return response.body().string();
                } catch (IOException e) {
                    error = context.getString(R.string.problem_server);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String body) {
                // The NoProgress variants create no dialog, hence the null check.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JSONObject object = null;
                if (body != null) {
                    try {
                        // A body that is a JSON array or plain text fails here and is reported as
                        // a failure, even with a 2xx status.
                        object = new JSONObject(body);
                    } catch (JSONException e) {
                        error = context.getString(R.string.problem_server);
                    }
                }
                // Exactly one of the two listener methods runs for each request.
                if (object != null) {
                    listener.onPostSuccess(method, object);
                } else {
                    listener.onPostFail(method, error);
                }
            }
        }.execute();
    }
}
