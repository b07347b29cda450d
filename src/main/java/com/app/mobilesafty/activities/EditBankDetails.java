/*
 * Prefills the account number and IFSC from the intent, offers two fixed account types and loads
 * the bank list from the server. Two requests share the listener: code 2 fetches banks without a
 * progress dialog, and code 1 saves. listBankId and listBankName are filled side by side, so one
 * spinner position indexes both. After a successful save the new values go back to the caller as
 * the activity result with RESULT_OK, and the screen finishes.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.Toaster;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits the bank details of a claim that ViewClaim hands over, and hands the new ones back.
 */
public class EditBankDetails extends AppCompatActivity implements ApiResponse {
    private BroadcastReceiver broadcastReceiver;
    private Toolbar toolbar;
    private Context context;
    private EditText edt_accno, edt_ifsccode;
    private Spinner spinner_acc_type, spinner_bank_name;
    private Button btn_save;
    /**
     * Parallel lists: the same index names a bank in listBankName and gives its id in listBankId;
     * listAccountType holds the two labels shown in the type spinner.
     */
    private ArrayList<String> listAccountType, listBankName, listBankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bank_details);
        context = this;
        init();
        setListener();

        edt_accno.setText(getIntent().getStringExtra("accNo"));
        edt_ifsccode.setText(getIntent().getStringExtra("ifsc"));
        // Order matters: index 0, "Saving", is sent as AccountType "1", and index 1, "Current", as
        // "2" in submitData.
        listAccountType.add("Saving");
        listAccountType.add("Current");
        spinner_acc_type.setAdapter(new ArrayAdapter<>(context, R.layout.row_spinner, R.id.textView, listAccountType));
        // indexOf gives -1 when the accType extra is missing or matches neither label, so Math.max
        // falls back to position 0, "Saving"; "Current" selects position 1.
        spinner_acc_type.setSelection(Math.max(0, listAccountType.indexOf(getIntent().getStringExtra("accType"))));
        // Called last, after init has created the lists that the reply fills.
        getBankList();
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
        getSupportActionBar().setTitle(getString(R.string.title_edit_bank_details));

        // Created here rather than at their declaration; onCreate and onPostSuccess both add to
        // them, so init must run first.
        listAccountType = new ArrayList<>();
        listBankName = new ArrayList<>();
        listBankId = new ArrayList<>();

        edt_accno = (EditText) findViewById(R.id.edt_accno);
        edt_ifsccode = (EditText) findViewById(R.id.edt_ifsccode);
        spinner_acc_type = (Spinner) findViewById(R.id.spinner_acc_type);
        spinner_bank_name = (Spinner) findViewById(R.id.spinner_bank_name);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one field shows an
                // error at a time.
                if (edt_accno.getText().toString().equalsIgnoreCase("")) {
                    edt_accno.requestFocus();
                    edt_accno.setError(getString(R.string.enter_acc_number));
                } else if (edt_ifsccode.getText().toString().equalsIgnoreCase("")) {
                    edt_ifsccode.requestFocus();
                    edt_ifsccode.setError(getString(R.string.enter_ifsc_code));
                } else if (spinner_bank_name.getSelectedItemPosition() < 0) {
                    Toaster.setShortMessage(context, getString(R.string.enter_bank_name));
                } else {
                    submitData();
                }
            }
        });
    }

    private void getBankList() {
        if (AppUtils.isNetworkAvailable(context)) {
            // No progress dialog for this load, so the form stays usable while the banks arrive.
            new ServiceRequest(2, context, this).getqueryNoProgress(ConstantUrl.GetBank);
        } else {
            Toaster.setShortMessage(context, getString(R.string.message_network_problem));
        }
    }

    private void submitData() {
        if (AppUtils.isNetworkAvailable(context)) {
            HashMap<String, String> hm = new HashMap<>();
            // UserID comes straight from the caller's intent and is neither shown nor editable
            // here.
            hm.put("UserID", getIntent().getStringExtra("UserID"));
            hm.put("AccountNo", edt_accno.getText().toString());
            hm.put("IFSC", edt_ifsccode.getText().toString());
            hm.put("AccountType", spinner_acc_type.getSelectedItemPosition() == 0 ? "1" : "2");
            // Sends the bank id, not the name, taken from the parallel list at the selected
            // position.
            hm.put("BankName", listBankId.get(spinner_bank_name.getSelectedItemPosition()));
            // Code 1 marks the save reply in onPostSuccess.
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
            if (!response.getString("flag").equalsIgnoreCase("1")) {
                Toaster.setShortMessage(context, response.getString("message"));
            } else if (method == 2) {
                JSONArray result = response.getJSONArray("result");
                // Each element must carry both BankID and BankName; a missing key throws before
                // the adapter is set, which leaves the spinner empty and saving blocked.
                for (int i = 0; i < result.length(); i++) {
                    listBankId.add(result.getJSONObject(i).getString("BankID"));
                    listBankName.add(result.getJSONObject(i).getString("BankName"));
                }
                spinner_bank_name.setAdapter(new ArrayAdapter<>(context, R.layout.row_spinner, R.id.textView, listBankName));
                // Preselects the bank whose id equals the BankId extra; when none matches, indexOf
                // returns -1 and the first bank is chosen.
                spinner_bank_name.setSelection(Math.max(0, listBankId.indexOf(getIntent().getStringExtra("BankId"))));
            } else if (method == 1) {
                Toaster.setShortMessage(context, response.getString("message"));
                Intent intent = new Intent();
                intent.putExtra("accNo", edt_accno.getText().toString());
                intent.putExtra("ifsc", edt_ifsccode.getText().toString());
                // Returns the labels as shown, e.g. "Current" and the bank's name, rather than the
                // codes sent to the server.
                intent.putExtra("accType", spinner_acc_type.getSelectedItem().toString());
                intent.putExtra("bankName", spinner_bank_name.getSelectedItem().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            // Catches every exception, so a malformed reply is only logged and the screen stays as
            // it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostFail(int method, String response) {
        Toaster.setLongMessage(context, getString(R.string.problem_server));
    }
}
