/*
 * Fills six fields from the extras its caller passes and, once every field is non-empty, posts
 * them together with four more extras that are never shown on screen. The state, district, user
 * and scratch-code values travel unchanged from the incoming intent to the request body. The
 * server message is shown whatever the outcome, and the screen finishes only on a "1" flag.
 */
package com.app.mobilesafty.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.Toaster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the customer's address details that ProfileDetails hands over; ProfileDetails reloads them
 * when it shows again.
 */
public class UpdateUserProfile extends AppCompatActivity implements ApiResponse {
    private BroadcastReceiver broadcastReceiver;
    private Toolbar toolbar;
    private Context context;
    private EditText edt_name, edt_father_name, edt_address, edt_pincode, edt_mobile, edt_dob;
    private Button btn_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_profile);
        context = this;
        init();
        setListener();

        // An extra missing from the intent leaves its field empty, which then blocks the update
        // until the user fills it.
        edt_name.setText(getIntent().getStringExtra("name"));
        edt_father_name.setText(getIntent().getStringExtra("fathername"));
        edt_address.setText(getIntent().getStringExtra("address"));
        edt_pincode.setText(getIntent().getStringExtra("pincode"));
        edt_mobile.setText(getIntent().getStringExtra("Mobile"));
        edt_dob.setText(getIntent().getStringExtra("Dob"));
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_update_profile));

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_father_name = (EditText) findViewById(R.id.edt_father_name);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_dob = (EditText) findViewById(R.id.edt_dob);
        btn_update = (Button) findViewById(R.id.btn_update);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && stops at the first invalid field, so only that field gets focus and an error;
                // e.g. with the name filled and the father name empty, the address and later
                // fields are not checked.
                if (isValid(edt_name) && isValid(edt_father_name) && isValid(edt_address) && isValid(edt_pincode)
                        && isValid(edt_mobile) && isValid(edt_dob)) {
                    submitData();
                }
            }
        });
    }

    /**
     * Returns false and marks the field when its text is exactly empty; whitespace alone counts as
     * filled.
     */
    private boolean isValid(EditText editText) {
        if (editText.getText().toString().equalsIgnoreCase("")) {
            editText.requestFocus();
            editText.setError(getString(R.string.field_required_error));
            return false;
        }
        return true;
    }

    private void submitData() {
        if (AppUtils.isNetworkAvailable(context)) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("Customername", edt_name.getText().toString());
            hm.put("Fathername", edt_father_name.getText().toString());
            hm.put("Address", edt_address.getText().toString());
            hm.put("Pin", edt_pincode.getText().toString());
            hm.put("Mobile", edt_mobile.getText().toString());
            hm.put("Dob", edt_dob.getText().toString());
            // These four values are copied unchanged from the incoming intent and are never edited
            // on this screen.
            hm.put("StateID", getIntent().getStringExtra("stateID"));
            hm.put("DistrictID", getIntent().getStringExtra("districtId"));
            hm.put("UserID", getIntent().getStringExtra("UserID"));
            hm.put("ScratchNo", getIntent().getStringExtra("scratch_code"));
            // Code 1 is the only request sent from here, so onPostSuccess does not check it.
            new ServiceRequest(1, context, this).getQueryJson(ConstantUrl.EditAddressAndBank, hm);
        } else {
            Toaster.setShortMessage(context, getString(R.string.message_network_problem));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPostSuccess(int method, JSONObject response) {
        try {
            // Shown before the flag check, so the user sees the server's message on success and on
            // refusal alike.
            Toaster.setShortMessage(context, response.getString("message"));
            if (response.getString("flag").equalsIgnoreCase("1")) {
                // Just finishes; no result is set for the caller.
                finish();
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
