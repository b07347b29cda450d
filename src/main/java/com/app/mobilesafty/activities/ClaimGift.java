/*
 * Looks up the prize for the scratch code saved in shared preferences and, when asked, claims it.
 * onCreate reads the code before getData runs, since both the prize lookup URL and the claim body
 * are built from it. Both calls go through ServiceRequest, with code 1 for the lookup and 2 for
 * the claim, and onPostSuccess uses that code to tell the replies apart. A logout broadcast
 * finishes the screen, and a successful claim replaces the whole task with the dashboard.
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
import android.widget.TextView;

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
 * Shows the prize of the scratch card just registered and claims it.
 */
public class ClaimGift extends AppCompatActivity implements ApiResponse {
    /**
     * Finishes this screen when the app's logout action is broadcast; it is registered in init and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    private Toolbar toolbar;
    private Context context;
    private TextView text_prize;
    private Button btn_claim;
    /**
     * Filled from preferences in onCreate before getData runs, and read again each time the claim
     * button is pressed.
     */
    private String scratch_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_gift);
        context = this;
        init();
        setListener();
        // Must run before getData, which appends this code to the lookup URL.
        scratch_code = SharedPrefUtils.getInstance(context).getString(AppConstants.SCRATCH_CODE);
        getData();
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
        // Paired with the unregister call in onDestroy, so the receiver lives as long as the
        // activity does.
        registerReceiver(broadcastReceiver, intentFilter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_claim_gift));

        text_prize = (TextView) findViewById(R.id.text_prize);
        btn_claim = (Button) findViewById(R.id.btn_claim);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(context)) {
                    HashMap<String, String> hm = new HashMap<>();
                    hm.put("ScratchNo", scratch_code);
                    // Code 2 marks the claim reply in onPostSuccess; the body is a JSON object
                    // with the single key ScratchNo.
                    new ServiceRequest(2, context, ClaimGift.this).getQueryJson(ConstantUrl.SubmitGiftDetail, hm);
                } else {
                    Toaster.setShortMessage(context, getString(R.string.message_network_problem));
                }
            }
        });
    }

    private void getData() {
        if (AppUtils.isNetworkAvailable(context)) {
            // Code 1 marks the prize lookup; the scratch code is appended to the URL as it is,
            // without encoding.
            new ServiceRequest(1, context, this).getquery(ConstantUrl.GetPrizeByScratchNo + scratch_code);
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
            // Any flag other than "1" shows the server message, whichever call it answers, and
            // changes nothing else.
            if (!response.getString("flag").equalsIgnoreCase("1")) {
                Toaster.setShortMessage(context, response.getString("message"));
            } else if (method == 1) {
                // Shows the Prize of the first element of result; an empty array throws
                // JSONException, which is caught and only logged, so the prize text stays
                // unchanged.
                text_prize.setText(response.getJSONArray("result").getJSONObject(0).getString("Prize"));
            } else if (method == 2) {
                Toaster.setShortMessage(context, response.getString("message"));
                Intent intent = new Intent(context, DashboardActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from
                // the dashboard cannot return here or to the screens before it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostFail(int method, String response) {
        // Shows a generic server message for either call; the detail that ServiceRequest passes in
        // response is not displayed.
        Toaster.setLongMessage(context, getString(R.string.problem_server));
    }
}
