/*
 * Checks that both fields are filled, posts them to the login endpoint and, on a "1" flag, stores
 * the email from the server reply in shared preferences before opening the dashboard. The other
 * screens read that stored email to build their requests. Only one request is sent from here, so
 * the reply handler ignores the method code.
 */
package com.app.mobilesafty.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppConstants;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.SharedPrefUtils;
import com.app.mobilesafty.utils.Toaster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: signs the user in and opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity implements ApiResponse {
    private Toolbar toolbar;
    private Context context;
    private EditText edt_email, edt_password;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        init();
        setListener();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_login));

        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    private void setListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first empty field, focusing it and showing its error; only an
                // exactly empty string counts, so an email of spaces passes here and is trimmed to
                // "" in login.
                if (edt_email.getText().toString().equalsIgnoreCase("")) {
                    edt_email.requestFocus();
                    edt_email.setError(getString(R.string.enter_email_error));
                } else if (edt_password.getText().toString().equalsIgnoreCase("")) {
                    edt_password.requestFocus();
                    edt_password.setError(getString(R.string.enter_password_error));
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        if (AppUtils.isNetworkAvailable(context)) {
            HashMap<String, String> hm = new HashMap<>();
            // The email is trimmed, but the password is sent exactly as typed, so spaces in it
            // count.
            hm.put("Emailid", edt_email.getText().toString().trim());
            hm.put("Password", edt_password.getText().toString());
            new ServiceRequest(1, context, this).getQueryJson(ConstantUrl.login, hm);
        } else {
            Toaster.setLongMessage(context, getString(R.string.message_network_problem));
        }
    }

    @Override
    public void onPostSuccess(int method, JSONObject response) {
        try {
            if (response.getString("flag").equalsIgnoreCase("1")) {
                // Stores the Emailid of the first result element, not the typed text, so later
                // requests use the server's form of the address.
                SharedPrefUtils.getInstance(context).putString(AppConstants.USER_MAIL,
                        response.getJSONArray("result").getJSONObject(0).getString("Emailid"));
                startActivity(new Intent(context, DashboardActivity.class));
                // Finishing removes this screen from the back stack, so Back from the dashboard
                // does not return here.
                finish();
            } else {
                // On failure the typed values stay in place for another try.
                Toaster.setShortMessage(context, response.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostFail(int method, String response) {
        Toaster.setLongMessage(context, getString(R.string.problem_server));
    }
}
