/*
 * Takes a serial number and a scratch code, checks them with the server, and on acceptance stores
 * them and moves on to customer details. The submit button first checks that both fields are
 * non-empty. submitData then sends a GET request with both values URL-encoded, using request id 1.
 * onPostSuccess reads the first result's MSG to decide between storing values in SharedPrefUtils
 * and opening CustomerDetails, or showing the message. A failed request only shows a generic
 * server-problem toast, and a logout broadcast finishes the screen.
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
import com.app.mobilesafty.utils.AppConstants;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.SharedPrefUtils;
import com.app.mobilesafty.utils.Toaster;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterserialnoActivity extends AppCompatActivity implements ApiResponse {
    private BroadcastReceiver broadcastReceiver;
    private Toolbar toolbar;
    private Context context;
    private EditText edt_serialno ,edt_scratchcode;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerserialno);

        context = this;

        init();

        setListener();
    }

    private void submitData() {
        try{
            if(AppUtils.isNetworkAvailable(context)){
                // Both values are encoded as UTF-8, so a serial "AB 12" is sent as serialNo=AB+12;
                // any exception, including an encoding one, is caught below and only logged.
                String url = ConstantUrl.CheckStreachNumber + "?serialNo=" + URLEncoder.encode(edt_serialno.getText().toString(), "UTF-8") + "&scratchNo="+
                        URLEncoder.encode(edt_scratchcode.getText().toString(), "UTF-8") ;
                new ServiceRequest(1,context,this).getquery(url);
            }else{
                // With no network, nothing is sent and only a long toast is shown.
                Toaster.setLongMessage(context,context.getResources().getString(R.string.message_network_problem));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init.
        unregisterReceiver(broadcastReceiver);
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
        getSupportActionBar().setTitle(getString(R.string.title_activity_customer_details));

        edt_serialno = (EditText) findViewById(R.id.edt_serialno);
        edt_scratchcode = (EditText) findViewById(R.id.edt_scratchcode);

        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field gets an error: if both are empty, only the serial
                // field is flagged. Text made only of spaces counts as filled in.
                if(!edt_serialno.getText().toString().equalsIgnoreCase("") && !edt_scratchcode.getText().toString().equalsIgnoreCase("") ){
                    submitData();
                }else if(edt_serialno.getText().toString().equalsIgnoreCase("")){
                    edt_serialno.requestFocus();
                    edt_serialno.setError(getString(R.string.serial_number_error));
                }else if(edt_scratchcode.getText().toString().equalsIgnoreCase("")){
                    edt_scratchcode.requestFocus();
                    edt_scratchcode.setError(getString(R.string.scratch_error_code));
                }
            }
        });
    }

    @Override
    public void onPostSuccess(int method, JSONObject response) {
        if (method == 1) {
            try {
                // A response is accepted only when flag is "1" and MSG matches neither rejection
                // text below (compared ignoring case); any other MSG counts as success.
                if (response.getString("flag").equalsIgnoreCase("1")) {
                    if(!response.getJSONArray("result").getJSONObject(0).getString("MSG").equalsIgnoreCase("Already registered.") &&
                            !response.getJSONArray("result").getJSONObject(0).getString("MSG").equalsIgnoreCase
                                    ("Invalid scratch number or serial number")) {
                        // Stores MaxPrice as the item value, the serial and scratch code as typed
                        // in the fields when the reply arrives, and IsGift; CustomerDetails is
                        // started next.
                        SharedPrefUtils.getInstance(context).putString(AppConstants.ITEM_VALUE,response.getJSONArray("result").
                                getJSONObject(0).getString("MaxPrice"));
                        SharedPrefUtils.getInstance(context).putString(AppConstants.SERIAL_NO,edt_serialno.getText().toString());
                        SharedPrefUtils.getInstance(context).putString(AppConstants.SCRATCH_CODE,edt_scratchcode.getText().toString());
                        SharedPrefUtils.getInstance(context).putString(AppConstants.IS_GIFT,response.getJSONArray("result").
                                getJSONObject(0).getString("IsGift"));

                        startActivity(new Intent(context,CustomerDetails.class));
                        // Finishing here means going back from CustomerDetails skips this screen.
                        finish();
                    }else{
                        Toaster.setShortMessage(context,response.getJSONArray("result").
                                getJSONObject(0).getString("MSG"));
                    }
                }else{
                    // If the result array or MSG is missing, the JSONException is only logged and
                    // no message is shown.
                    Toaster.setShortMessage(context,response.getJSONArray("result").
                            getJSONObject(0).getString("MSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostFail(int method, String response) {
        // Shows the same message for every request id and ignores the failure text.
        Toaster.setLongMessage(context,getResources().getString(R.string.problem_server));
    }
}
