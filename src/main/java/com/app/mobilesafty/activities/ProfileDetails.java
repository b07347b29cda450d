/*
 * Shows a customer's profile fetched from the server, and opens the edit screen pre-filled with
 * those values. Each onResume calls getData, which sends request id 1 with the scratch code from
 * the intent. ServiceRequest reports back through onPostSuccess or onPostFail on this activity.
 * onPostSuccess fills the text views and keeps the name, father's name, address, pin and state and
 * district ids in fields. onClick later forwards those fields to UpdateUserProfile. Brand and
 * model come from intent extras, not from the response, and a logout broadcast finishes the
 * screen.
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
import android.widget.Toast;

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;

import org.json.JSONObject;

public class ProfileDetails extends AppCompatActivity implements ApiResponse, View.OnClickListener {
    private BroadcastReceiver broadcastReceiver;
    private TextView textState, textInvoiceDate;
    /**
     * These stay null until the first successful response, so a tap on edit before then forwards
     * nulls.
     */
    private String fatherName, pinCode, customerName, address;
    private Toolbar toolbar;
    private Context context;
    private Button image_edit_communication;
    private TextView text_customername, textdob, textAdress, textBrand, textModel,
            email, textItemPrice, textDistict, textMobileNumber;
    /**
     * The two ids stay empty until a response arrives; scratch_code is replaced by the intent
     * extra in onCreate.
     */
    private String stateID = "", districtId = "", scratch_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
        context = this;
        init();
        setListener();

        // onResume always runs after onCreate, so getData sees this value on the first fetch.
        scratch_code = getIntent().getStringExtra("scratch_code");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means the screen shows the saved values again after the user
        // returns from the edit screen.
        getData();
    }

    private void getData() {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                // Request id 1 matches the check in onPostSuccess; the scratch code is appended to
                // the URL as it is, without encoding.
                new ServiceRequest(1, context, this).getquery(ConstantUrl.ViewProfileDetail + scratch_code);
            } else {
                // With no network, only a toast is shown and the views keep whatever they showed
                // before.
                Toast.makeText(context, context.getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        getSupportActionBar().setTitle("Profile");

        image_edit_communication = (Button) findViewById(R.id.image_edit_communication);

        email = (TextView) findViewById(R.id.email);
        text_customername = (TextView) findViewById(R.id.text_customername);
        textdob = (TextView) findViewById(R.id.textdob);
        textState = (TextView) findViewById(R.id.textState);
        textDistict = (TextView) findViewById(R.id.textDistict);
        textAdress = (TextView) findViewById(R.id.textAdress);
        textBrand = (TextView) findViewById(R.id.textBrand);
        textModel = (TextView) findViewById(R.id.textModel);
        textInvoiceDate = (TextView) findViewById(R.id.textInvoiceDate);
        textItemPrice = (TextView) findViewById(R.id.textItemPrice);
        textMobileNumber = (TextView) findViewById(R.id.textMobileNumber);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image_edit_communication.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPostSuccess(int method, JSONObject response) {
        try {
            if (method == 1) {
                // A flag of "1" means success; only the first element of the result array is read.
                if (response.getString("flag").equalsIgnoreCase("1")) {
                    JSONObject jsonObject = response.getJSONArray("result").getJSONObject(0);
                    fatherName = jsonObject.getString("Fathername");
                    pinCode = jsonObject.getString("Pin");
                    customerName = jsonObject.getString("Customername");
                    address = jsonObject.getString("Address");
                    // With customer name X and father's name Y, this shows "X S/O Mr. Y".
                    text_customername.setText(customerName + " S/O Mr. " + fatherName);
                    textState.setText(jsonObject.getString("State"));
                    // Raw date strings from the response go through AppUtils.getFormattedDateTime
                    // before display.
                    textdob.setText(AppUtils.getFormattedDateTime(jsonObject.getString("Dob")));
                    textDistict.setText(jsonObject.getString("District"));
                    textAdress.setText(address + " - " + pinCode);
                    // Brand and model come from this screen's own intent extras, not from the
                    // server response.
                    textBrand.setText(getIntent().getStringExtra("BrandName"));
                    textModel.setText(getIntent().getStringExtra("ModelName"));
                    textInvoiceDate.setText(AppUtils.getFormattedDateTime(jsonObject.getString("DateofInvoice")));
                    textItemPrice.setText(jsonObject.getString("Itemvalue"));
                    textMobileNumber.setText(jsonObject.getString("Mobile"));
                    email.setText(jsonObject.getString("Email"));
                    // The ids are not displayed; they are kept only to pass to the edit screen.
                    stateID = jsonObject.getString("StateID");
                    districtId = jsonObject.getString("DistrictID");
                } else {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // A missing key stops the update partway through, so views set before it keep their
            // new text.
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so a failed request shows nothing and the views stay as they were.
     */
    @Override
    public void onPostFail(int method, String response) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_edit_communication:
                Intent intent = new Intent(context, UpdateUserProfile.class);
                intent.putExtra("name", customerName);
                intent.putExtra("fathername", fatherName);
                intent.putExtra("stateID", stateID);
                // UserID is forwarded from this screen's own intent, not from the response.
                intent.putExtra("UserID", getIntent().getStringExtra("UserID"));
                intent.putExtra("districtId", districtId);
                intent.putExtra("address", address);
                intent.putExtra("pincode", pinCode);
                // Mobile and Dob are read back from the views, so Dob is passed in its formatted
                // display form, not the raw response value.
                intent.putExtra("Mobile", textMobileNumber.getText().toString());
                intent.putExtra("Dob", textdob.getText().toString());
                intent.putExtra("scratch_code", scratch_code);
                startActivity(intent);
                break;
        }
    }
}
