/*
 * Main menu after sign-in: each button either opens another screen or starts a request. The two
 * claim buttons record a claim type and then fetch the user's products by the stored email. When
 * that reply succeeds, ProductsList opens with the raw result array and the type. Logout clears
 * the stored email, broadcasts the logout action that the other screens listen for, and opens
 * LoginActivity. Only one kind of request is sent from here, so the reply handler ignores the
 * method code.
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

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppConstants;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.SharedPrefUtils;
import com.app.mobilesafty.utils.Toaster;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen after log-in: registers a product, shows the profile and claims, starts a claim
 * and logs out.
 */
public class DashboardActivity extends AppCompatActivity implements ApiResponse, View.OnClickListener {
    private BroadcastReceiver broadcastReceiver;
    private Toolbar toolbar;
    private Context context;
    private Button btn_register_product, btn_view_profile, btn_view_claim, btn_claim_repair, btn_claim_theft, btn_logout;
    /**
     * Set by the claim button just pressed, before the request is sent, and read when the reply
     * arrives: "1" for repair, "2" for theft.
     */
    private String claimType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        init();
        setListener();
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
        // Unlike the inner screens, no Up arrow is enabled here and no navigation listener is set.
        getSupportActionBar().setTitle(getString(R.string.title_dashboard));

        btn_register_product = (Button) findViewById(R.id.btn_register_product);
        btn_view_profile = (Button) findViewById(R.id.btn_view_profile);
        btn_view_claim = (Button) findViewById(R.id.btn_view_claim);
        btn_claim_repair = (Button) findViewById(R.id.btn_claim_repair);
        btn_claim_theft = (Button) findViewById(R.id.btn_claim_theft);
        btn_logout = (Button) findViewById(R.id.btn_logout);
    }

    private void setListener() {
        btn_register_product.setOnClickListener(this);
        btn_view_profile.setOnClickListener(this);
        btn_view_claim.setOnClickListener(this);
        btn_claim_repair.setOnClickListener(this);
        btn_claim_theft.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id because this activity is the single click listener for all six
        // buttons.
        switch (v.getId()) {
            case R.id.btn_register_product:
                startActivity(new Intent(context, RegisterserialnoActivity.class));
                break;
            case R.id.btn_view_profile:
                // Viewprofile is opened with type "1" here and "2" from the claims button; that
                // extra is the only difference between the two entries.
                startActivity(new Intent(context, Viewprofile.class).putExtra("type", "1"));
                break;
            case R.id.btn_view_claim:
                startActivity(new Intent(context, Viewprofile.class).putExtra("type", "2"));
                break;
            case R.id.btn_claim_repair:
                // The type is read when a reply arrives, not when it is sent: tapping repair and
                // then theft before the first reply makes both replies open ProductsList with "2".
                claimType = "1";
                getProducts();
                break;
            case R.id.btn_claim_theft:
                claimType = "2";
                getProducts();
                break;
            case R.id.btn_logout:
                // Clears the stored email by writing an empty string; getProducts would then send
                // an empty email until the next sign-in stores one.
                SharedPrefUtils.getInstance(context).putString(AppConstants.USER_MAIL, "");
                // setPackage limits delivery to receivers in this app; this activity also finishes
                // through its own receiver.
                sendBroadcast(new Intent("com.package.ACTION_LOGOUT").setPackage(getPackageName()));
                // LoginActivity registers no logout receiver, so the broadcast just sent does not
                // close it.
                startActivity(new Intent(context, LoginActivity.class));
                break;
        }
    }

    private void getProducts() {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                new ServiceRequest(1, context, this).getquery(ConstantUrl.GetStreachNumber
                        + URLEncoder.encode(SharedPrefUtils.getInstance(context).getString(AppConstants.USER_MAIL), "UTF-8"));
            } else {
                Toaster.setShortMessage(context, getString(R.string.message_network_problem));
            }
        } catch (Exception e) {
            // This catch covers the checked encoding exception that URLEncoder.encode declares; it
            // only logs, so nothing is shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostSuccess(int method, JSONObject response) {
        try {
            if (response.getString("flag").equalsIgnoreCase("1")) {
                Intent intent = new Intent(context, ProductsList.class);
                // The array is passed as its JSON text because an Intent extra cannot hold a
                // JSONArray; ProductsList gets the same array the server sent.
                intent.putExtra("result", response.getJSONArray("result").toString());
                intent.putExtra("ClaimType", claimType);
                startActivity(intent);
            } else {
                // Any other flag shows the server's message and opens nothing.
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
