/*
 * Collects a customer's personal, address and phone details and passes them to UploadImages once
 * they pass validation. State, district, insurance, brand and model choices come from web calls
 * made through ServiceRequest, each tagged with a request code that onPostSuccess switches on to
 * fill parallel name and id lists and rebuild the spinner. Choosing a state fetches its districts
 * and insurers, and choosing a brand fetches its models, so the spinners fill in order. Every list
 * keeps a placeholder at index 0 with id "-1", and validation treats position 0 as nothing chosen.
 * A logout broadcast closes the screen.
 */
package com.app.mobilesafty.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its used for customer details screen.
 */
public class CustomerDetails extends AppCompatActivity implements ApiResponse, View.OnClickListener {
    private Context context;
    /**
     * Registered in init during onCreate and unregistered in onDestroy; the two calls must stay
     * paired, because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver broadcastReceiver;
    private EditText edt_name, edt_father_name, edt_emailid, edt_mobile, edt_address, edt_pincode, edt_serialno, edt_imei1, edt_imei2;
    private TextView text_dob, text_category;
    private String DistrictCustomer;
    private Spinner spinner_state, spinner_distict, spinner_brand, spinner_model, spinner_category, spinner_Insurance;
    private Button btn_next;
    /**
     * Today's date, read again on every onResume; the date dialog opens on it, stops the picker
     * from going past it, and measures the age check against its year.
     */
    private int myear, mmonth, mday;
    /**
     * Each name list runs in parallel with its id list: index i of stateList is the name for the
     * id at index i of stateIdList. Index 0 is a placeholder whose id is "-1", so a spinner
     * position can be used directly as an index into the id list.
     */
    private ArrayList<String> stateList, stateIdList, brandList, brandIdList, districtList, districtIdList, modelList, modelIdList, categoryList, categoryIdList,insuranceList, insuranceIdList;
    private String distict;
    /**
     * Id passed to showDialog and matched again in onCreateDialog to build the date picker.
     */
    private static final int DATE_DIALOG_ID = 999;
    private Toolbar toolbar;

    /**
     * Method is called when activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);

        context=CustomerDetails.this;
        // init must run before setListener and before the lists below are filled, since it creates
        // the views, the toolbar and every list that is used here.
        init();
        setListener();

        // Category choices with their ids
        categoryList.add(getString(R.string.smart_phone_text));
        categoryList.add(getString(R.string.featured_phone_text));
        // The ids are added in the same order as the labels, so position 0 (smart phone) maps to
        // "1" and position 1 (featured phone) maps to "0". Unlike the other spinners, this one has
        // no placeholder row.
        categoryIdList.add("1");
        categoryIdList.add("0");
        // Setting the adapter makes the spinner select position 0, which fires the category
        // listener and copies the first label into text_category.
        ArrayAdapter<String> adpCategory =new ArrayAdapter<String>(context, R.layout.row_spinner, R.id.textView, categoryList);
        spinner_category.setAdapter(adpCategory);
    }

    /**
     * Method is used to enable onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The loads are posted about 10 ms later instead of being started directly; they then run
        // on the main thread after onResume has returned.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // lists already loaded keep the user's choices when the screen comes back
                                          if (stateList.isEmpty()) getStateList();
                                          if (brandList.isEmpty()) getBrandList();
                                      }
                                  }
                , 10);
        // Refreshed on each resume so the date limits follow the current day even if the screen
        // stayed open across midnight.
        final Calendar c = Calendar.getInstance();
        myear = c.get(Calendar.YEAR);
        mmonth = c.get(Calendar.MONTH);
        mday = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Method is used to enable web service call for getting the List of state.
     */
    private void getStateList() {

        try {
            if (AppUtils.isNetworkAvailable(context)) {
                HashMap<String, String> hm = new HashMap<String, String>();
                // Country is fixed at id "1"; the states returned for it fill the first spinner in
                // the chain.
                hm.put("CountryID", "1");
                // Request code 1 is the code that onPostSuccess matches to rebuild the state,
                // district and insurance spinners.
                new ServiceRequest(1, CustomerDetails.this, CustomerDetails.this).getqueryJsonNoProgress(ConstantUrl.GetState, hm);
            } else {
                // When offline, no request is sent and the lists stay empty, so the next onResume
                // tries again because of its isEmpty checks.
                Toast.makeText(context, context.getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Method is used to enable web service call for getting the List of Brands.
     */
    private void getBrandList() {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                // Request code 3 is answered in onPostSuccess, which fills brandList and resets
                // the model list to its placeholder.
                new ServiceRequest(3, CustomerDetails.this, CustomerDetails.this).getqueryNoProgress(ConstantUrl.GetBrand);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method is used to enable web service call for getting the List of Models.
     */
    private void getModelList(String id) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("BrandId", id);
                // Request code 5 is answered in onPostSuccess, which replaces modelList with the
                // models for this brand.
                new ServiceRequest(5, CustomerDetails.this, CustomerDetails.this).getQueryJson(ConstantUrl.GetModel,hm);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method is used to enable web service call for getting the List of district.
     */
    private void getDistrictList(String id) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("StateID", id);
                // Request code 4 is answered in onPostSuccess, which replaces districtList with
                // the districts for this state.
                new ServiceRequest(4, CustomerDetails.this, CustomerDetails.this).getQueryJson(ConstantUrl.GetDistrict, hm);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method is used to call the Insurance company based on the state id.
     */
    private void getInsuranceCompanyList(String id) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                // The state id is added to the end of the URL instead of being sent as a
                // parameter. The response is handled as request code 6.
                new ServiceRequest(6, CustomerDetails.this, CustomerDetails.this).getqueryNoProgress(ConstantUrl.GetInsuranceCompanyList+id );
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method is used to enable onDestroy() method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Method is used to init the variables.
     */
    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Any broadcast with the logout action closes this screen, whether or not it is in front.
        broadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();//Finish the current activity

            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        toolbar =(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by the navigation listener in setListener, which
        // closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_father_name = (EditText) findViewById(R.id.edt_father_name);
        edt_emailid = (EditText) findViewById(R.id.edt_emailid);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);
        edt_serialno = (EditText) findViewById(R.id.edt_serialno);
        edt_imei1 = (EditText) findViewById(R.id.edt_imei1);
        edt_imei2 = (EditText) findViewById(R.id.edt_imei2);
        spinner_Insurance = (Spinner) findViewById(R.id.spinner_Insurance);
        text_dob = (TextView) findViewById(R.id.text_dob);
        text_category = (TextView) findViewById(R.id.text_category);
        spinner_state = (Spinner) findViewById(R.id.spinner_state);
        spinner_distict = (Spinner) findViewById(R.id.spinner_distict);
        spinner_brand = (Spinner) findViewById(R.id.spinner_brand);
        spinner_model = (Spinner) findViewById(R.id.spinner_model);
        spinner_category = (Spinner) findViewById(R.id.spinner_category);
        btn_next = (Button) findViewById(R.id.btn_next);
        // The lists are created empty; onResume checks stateList and brandList for emptiness to
        // decide whether to load them.
        stateList = new ArrayList<>();
        stateIdList = new ArrayList<>();
        brandList = new ArrayList<>();
        brandIdList = new ArrayList<>();
        districtList = new ArrayList<>();
        districtIdList = new ArrayList<>();
        modelList = new ArrayList<>();
        modelIdList = new ArrayList<>();
        categoryList = new ArrayList<>();
        categoryIdList = new ArrayList<>();
        insuranceList = new ArrayList<>();
        insuranceIdList = new ArrayList<>();

    }

    /**
     * Method is used to set the listener for the components.
     */
    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity's own onClick handles these three views by id.
        text_dob.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        text_category.setOnClickListener(this);

        //State listener
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 is the "Select State" placeholder, so choosing it sends no request.
                // The spinner also reports position 0 when its adapter is first set.
                if (position != 0) {

                    // The id comes from the spinner's current position, which equals position
                    // here. For example, picking the second state (position 2) sends
                    // stateIdList.get(2).
                    getDistrictList(stateIdList.get(spinner_state.getSelectedItemPosition()));
                    // Insurers are loaded for the same state, so a new state replaces both the
                    // district and the insurance lists once their responses arrive.
                    getInsuranceCompanyList(stateIdList.get(spinner_state.getSelectedItemPosition()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        //Category listener
        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Mirrors the chosen label into text_category, which is what the user taps and
                // what validation reads.
                text_category.setText(spinner_category.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        //District listener
        spinner_distict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // For example, position 3 stores districtList.get(3) and districtIdList.get(3).
                // Position 0, the placeholder, leaves both fields with their earlier values.
                if (position != 0) {
                    DistrictCustomer = districtList.get(position);
                    distict = districtIdList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        //Insurance listener
        spinner_Insurance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        //Brand listener
        spinner_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Before the request goes out, the model list is cut back to its placeholder so
                // that models from the previous brand cannot stay selected while the new ones
                // load.
                if (position != 0) {
                    modelList.clear();
                    modelIdList.clear();
                    modelList.add("Select Model");
                    modelIdList.add("-1");
                    ((ArrayAdapter) spinner_model.getAdapter()).notifyDataSetChanged();
                    // Request code 5 later replaces the model adapter with this brand's models.
                    getModelList(brandIdList.get(spinner_brand.getSelectedItemPosition()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * Method is used to validate customer details.
     */
    private boolean isValidDetails() {
        boolean isValidDetails = true;

        // Two phases run. If any required field is empty or any required spinner is on its
        // placeholder, only the first missing item in the chain below is reported. Otherwise the
        // format checks in the else branch run. Serial number, second IMEI and insurance are not
        // required.
        if (edt_name.getText().toString().equalsIgnoreCase("")
                || edt_father_name.getText().toString().equalsIgnoreCase("")
                || edt_emailid.getText().toString().equalsIgnoreCase("")
                || edt_mobile.getText().toString().equalsIgnoreCase("")
                || edt_address.getText().toString().equalsIgnoreCase("")
                || edt_pincode.getText().toString().equalsIgnoreCase("")
                || spinner_distict.getSelectedItemPosition() == 0 || spinner_brand.getSelectedItemPosition() == 0 || spinner_model.getSelectedItemPosition() == 0
                || text_category.getText().toString().equalsIgnoreCase("")
                || edt_imei1.getText().toString().equalsIgnoreCase("")
                || text_dob.getText().toString().equalsIgnoreCase("")
                || spinner_state.getSelectedItemPosition() == 0) {

            // The checks run in their own order (dob before state, for example), and each press of
            // Next shows at most one error.
            if (edt_name.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                edt_name.setError("Please enter name");
                edt_name.requestFocus();
            } else if (edt_father_name.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                edt_father_name.setError("Please enter Father name");
                edt_father_name.requestFocus();
            } else if (edt_emailid.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                edt_emailid.setError("Please enter EmailId");
                edt_emailid.requestFocus();
            } else if (edt_mobile.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                edt_mobile.setError("Please enter mobile no");
                edt_mobile.requestFocus();
            } else if (edt_address.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                edt_address.setError("Please enter address");
                edt_address.requestFocus();
            }   else if (edt_pincode.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                edt_pincode.setError("Please enter pincode");
                edt_pincode.requestFocus();
            } else if (text_dob.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                text_dob.setError("Please enter dob");
                text_dob.requestFocus();
            } else if (spinner_state.getSelectedItemPosition() == 0) {
                isValidDetails = false;
                Toast.makeText(context, getString(R.string.select_state), Toast.LENGTH_SHORT).show();
            } else if (spinner_distict.getSelectedItemPosition() == 0) {
                isValidDetails = false;
                Toast.makeText(context, getString(R.string.select_distic), Toast.LENGTH_SHORT).show();
            } else if (spinner_brand.getSelectedItemPosition() == 0) {
                isValidDetails = false;
                Toast.makeText(context, getString(R.string.select_brand), Toast.LENGTH_SHORT).show();
            } else if (spinner_model.getSelectedItemPosition() == 0) {
                isValidDetails = false;
                Toast.makeText(context, getString(R.string.select_model), Toast.LENGTH_SHORT).show();
            }  else if (text_category.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                text_category.setError(getString(R.string.select_category));
                text_category.requestFocus();
            } else if (edt_imei1.getText().toString().equalsIgnoreCase("")) {
                isValidDetails = false;
                edt_imei1.setError(getString(R.string.enter_imei));
                edt_imei1.requestFocus();
            }  else if (edt_imei1.getText().length() != 16) {
                isValidDetails = false;
                edt_imei1.setError(getString(R.string.incorrent_imei));
                edt_imei1.requestFocus();
            }

        } else {
            // The email is trimmed before it is checked, but nextScreen sends the untrimmed text.
            if (!AppUtils.isEmailValid(edt_emailid.getText().toString().trim())) {
                isValidDetails = false;
                edt_emailid.setError(getString(R.string.email_validate));
                edt_emailid.requestFocus();
            } else if(edt_mobile.getText().toString().length()<10){
                isValidDetails = false;
                edt_mobile.setError(getString(R.string.mobile_number_validation));
                edt_mobile.requestFocus();
            }
            else if (edt_pincode.getText().toString().length() !=6) {
                isValidDetails = false;
                edt_pincode.setError(getString(R.string.pin_code_error));
                edt_pincode.requestFocus();
            }
            //IMEI validation
            else if (edt_imei1.getText().length() < 15 || edt_imei1.getText().length() > 16) {
                isValidDetails = false;
                Toast.makeText(context, R.string.imei_validation, Toast.LENGTH_SHORT).show();
                edt_imei1.requestFocus();
            }
        }

        return isValidDetails;


    }

    /**
     * This method is used for retrieving the values while the responce get success.
     */
    @Override
    public void onPostSuccess(int method, JSONObject response) {
        try {
            // method is the request code given to ServiceRequest: 1 is states, 3 is brands, 4 is
            // districts, 5 is models and 6 is insurers. Any other code is ignored.
            if (method == 1) {
                if (response.getString("flag").equalsIgnoreCase("1")) {
                    stateIdList.clear();
                    stateList.clear();
                    // A new state list makes the old district and insurance lists invalid, so both
                    // are reset to their placeholders along with the states.
                    insuranceIdList.clear();
                    insuranceList.clear();
                    districtIdList.clear();
                    districtList.clear();
                    // Index 0 of every list gets a placeholder with id "-1" before the server rows
                    // are added, so that position 0 always means nothing chosen.
                    stateIdList.add("-1");
                    stateList.add("Select State");
                    insuranceIdList.add("-1");
                    insuranceList.add("Select Insurance");
                    districtIdList.add("-1");
                    districtList.add("Select District");
                    // Any missing key or malformed row throws here; the catch at the end only logs
                    // it, and the lists keep whatever was added before the failure.
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0, l = result.length(); i < l; i++) {
                        JSONObject jo = result.getJSONObject(i);
                        stateIdList.add(jo.getString("StateID"));
                        stateList.add(jo.getString("StateName"));
                    }

                    // The dependent spinners get their adapters before spinner_state does, so a
                    // state selection never reaches a district or insurance spinner that has no
                    // adapter.
                    ArrayAdapter<String> insuranceAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item, insuranceList);
                    spinner_Insurance.setAdapter(insuranceAdapter);

                    ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item, districtList);
                    spinner_distict.setAdapter(districtAdapter);

                    // A new adapter resets the selection to position 0, which makes the state
                    // listener skip the district and insurance requests.
                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item, stateList);
                    spinner_state.setAdapter(stateAdapter);

                } else {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } else if (method == 3) {
                // Mirrors the state case: brands are rebuilt and the dependent model list goes
                // back to its placeholder.
                if (response.getString("flag").equalsIgnoreCase("1")) {
                    brandIdList.clear();
                    brandList.clear();
                    modelIdList.clear();
                    modelList.clear();
                    brandIdList.add("-1");
                    brandList.add("Select Brand");
                    modelIdList.add("-1");
                    modelList.add("Select Model");
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jo = result.getJSONObject(i);
                        brandIdList.add(jo.getString("BrandID"));
                        brandList.add(jo.getString("BrandName"));
                    }

                    // spinner_model must have this adapter before brands can be selected, because
                    // the brand listener casts the model adapter and calls notifyDataSetChanged on
                    // it.
                    ArrayAdapter<String> modelAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item, modelList);
                    spinner_model.setAdapter(modelAdapter);

                    ArrayAdapter<String> brandAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item, brandList);
                    spinner_brand.setAdapter(brandAdapter);

                } else {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } else if (method == 4) {
                // Only districts are rebuilt here. A new adapter resets the selection to the
                // placeholder, so the user has to choose again after each state change.
                if (response.getString("flag").equalsIgnoreCase("1")) {
                    districtIdList.clear();
                    districtList.clear();
                    districtIdList.add("-1");
                    districtList.add("Select District");
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0, l = result.length(); i < l; i++) {
                        JSONObject jo = result.getJSONObject(i);
                        districtIdList.add(jo.getString("DistrictID"));
                        districtList.add(jo.getString("DistrictName"));
                    }
                    ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, districtList);
                    spinner_distict.setAdapter(districtAdapter);

                } else {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (method == 5) {
                // Replaces the placeholder-only list left by the brand listener with the models
                // for the chosen brand.
                if (response.getString("flag").equalsIgnoreCase("1")) {
                    modelIdList.clear();
                    modelList.clear();
                    modelIdList.add("-1");
                    modelList.add("Select Model");
                    JSONArray result = response.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jo = result.getJSONObject(i);
                        modelIdList.add(jo.getString("ModelID"));
                        modelList.add(jo.getString("ModelName"));
                    }

                    ArrayAdapter<String> modelAdapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, modelList);
                    spinner_model.setAdapter(modelAdapter);

                } else {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (method == 6) {
                // Insurer rows sit one level deeper than the other responses: result is an object,
                // and its Table entry holds the array.
                if (response.getString("flag").equalsIgnoreCase("1")) {
                    insuranceIdList.clear();
                    insuranceList.clear();
                    insuranceIdList.add("-1");
                    insuranceList.add("Select Insurance");
                    JSONArray result = response.getJSONObject("result").getJSONArray("Table");
                    for (int i = 0, l = result.length(); i < l; i++) {
                        JSONObject jo = result.getJSONObject(i);
                        insuranceIdList.add(jo.getString("InsuranceCompanyID"));
                        insuranceList.add(jo.getString("InsuranceCompany"));
                    }

                    ArrayAdapter<String> insuranceAdapter = new ArrayAdapter<String>(
                            this,
                            android.R.layout.simple_spinner_dropdown_item, insuranceList);
                    spinner_Insurance.setAdapter(insuranceAdapter);


                } else {
                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method is used when error happens.
     */
    @Override
    public void onPostFail(int method, String response) {

    }

    /**
     * Method is used for click event.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.text_dob:
                // Uses the activity's managed dialogs. The first call builds the dialog in
                // onCreateDialog, and later calls show the same instance.
                showDialog(DATE_DIALOG_ID);
                break;

            case R.id.text_category:
                // text_category stands in for the spinner: tapping it opens the spinner's list,
                // and the category listener writes the choice back into it.
                spinner_category.performClick();
                break;

            case R.id.btn_next:
                nextScreen();
                break;
        }
    }

    // Start - Date Dialog
    @Override
    protected Dialog onCreateDialog(int id) {

        // Only DATE_DIALOG_ID builds a dialog; any other id returns null.
        switch (id) {
            case DATE_DIALOG_ID:
                // Keeps the picker from moving past today's date
                DatePickerDialog dialog = new DatePickerDialog(this, datePickerListener, myear, mmonth, mday) {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // Reads myear, mmonth and mday live, so the refresh in onResume also moves
                        // this limit. For example, moving to next year, or to next month in the
                        // current year, snaps back to today.
                        if (year > myear) {
                            view.updateDate(myear, mmonth, mday);
                        }

                        if (monthOfYear > mmonth && year == myear) {
                            view.updateDate(myear, mmonth, mday);
                        }

                        // A later day in the current month and year is also snapped back, so no
                        // date after today can remain in the picker.
                        if (dayOfMonth > mday && year == myear && monthOfYear == mmonth) {
                            view.updateDate(myear, mmonth, mday);
                        }
                    }
                };

                return dialog;
        }
        return null;

    }

    /**
     * Fills text_dob only when the birth year is more than 10 years before the current year. Month
     * and day are not compared: a year 11 below myear passes and a year 10 below shows the toast.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // selectedMonth is 0-based in DatePicker, so the +1 below passes a value from 1 to 12
            // to AppUtils.getMonth. The date is stored as day-month-year.
            if (myear - selectedYear > 10)
                text_dob.setText(selectedDay + "-" + (AppUtils.getMonth(selectedMonth + 1)) + "-" + selectedYear);
            else
                Toast.makeText(context, "Customer should be more than 10 years old", Toast.LENGTH_SHORT).show();
        }
    };
    // End - Date Dialog

    /**
     * Method is used to move the activity to the second page.
     */
    private void nextScreen() {
        // Nothing is sent unless validation passes, so every required spinner is past its
        // placeholder when the ids are read below.
        if (isValidDetails()) {
            Intent in = new Intent(context, UploadImages.class);
            Bundle b = new Bundle();
            b.putString("name", edt_name.getText().toString());
            b.putString("fathername", edt_father_name.getText().toString());
            b.putString("email", edt_emailid.getText().toString());
            b.putString("mobile", edt_mobile.getText().toString());
            b.putString("address", edt_address.getText().toString());
            b.putString("pincode", edt_pincode.getText().toString());
            b.putString("dob", text_dob.getText().toString());
            // Each id is read from its parallel list at the spinner's position; for example, state
            // position 2 sends stateIdList.get(2).
            b.putString("state", stateIdList.get(spinner_state.getSelectedItemPosition()));
            b.putString("distict", districtIdList.get(spinner_distict.getSelectedItemPosition()));
            b.putString("brand", brandIdList.get(spinner_brand.getSelectedItemPosition()));
            b.putString("model", modelIdList.get(spinner_model.getSelectedItemPosition()));
            // Category has no placeholder, so position 0 sends "1" and position 1 sends "0".
            b.putString("category", categoryIdList.get(spinner_category.getSelectedItemPosition()));
            b.putString("serialno", edt_serialno.getText().toString());
            b.putString("imei1", edt_imei1.getText().toString());
            b.putString("imei2", edt_imei2.getText().toString());
            // Besides the ids, the visible names of the state and district are sent, taken from
            // the spinners' selected items.
            b.putString("StateCustomer", spinner_state.getSelectedItem().toString());
            b.putString("DistrictCustomer", spinner_distict.getSelectedItem().toString());
            // Insurance is not validated, so an unchosen insurer sends the placeholder id "-1".
            b.putString("InsuranceCompanyID", insuranceIdList.get(spinner_Insurance.getSelectedItemPosition()));

            // All values are sent in one nested Bundle under the "bundle" extra, so the receiving
            // screen must first read that extra and then look up the keys above inside it.
            in.putExtra("bundle", b);
            startActivity(in);
        }
    }
}
