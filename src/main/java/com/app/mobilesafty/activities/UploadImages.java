/*
 * Collects a device's purchase details and photos for up to six upload slots, then posts them with
 * the customer data passed in by the launching Intent as one JSON insurance application. After
 * onCreate the state list loads; picking a state fetches districts and picking a district fetches
 * retailers, each reply refilling paired label and id lists through onPostSuccess. Each upload
 * button sets imageType and starts a capture or gallery pick, then a crop, and onActivityResult
 * files the cropped path into the matching slot. Save runs isValidDetails, then applyInsaurance,
 * whose ApplyInsurance task posts the data and shows the result popup. The shared preferences
 * PURCHAGE_FROM and DELIVERY_DATE carry the retailer choice and delivery date between the spinner
 * listener, the date listeners and the checks.
 */
package com.app.mobilesafty.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppConstants;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.SharedPrefUtils;
import com.app.mobilesafty.utils.Toaster;
import com.google.gson.Gson;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ApiResponse callback for every ServiceRequest it starts, and as the single click
 * listener for the buttons and date fields, so onClick and onPostSuccess dispatch on view id and
 * request code.
 */
public class UploadImages extends AppCompatActivity implements ApiResponse,View.OnClickListener {
    public static final String TAG = "MainActivity";
    /**
     * The three request codes tell apart the results onActivityResult handles, so they must stay
     * distinct from each other.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    /**
     * Content type of the body ApplyInsurance posts; the body is the Gson-serialised field map
     * built in applyInsaurance.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Ids passed to showDialog and matched in onCreateDialog to choose the delivery or the invoice
     * date picker.
     */
    private static final int DELIVERY_DATE_DIALOG_ID = 111;
    private static final int INVOICE_DATE_DIALOG_ID = 112;
    ProgressDialog pd;
    /**
     * Required length of the proof number: 10 for a voter id card and 12 for Aadhaar, set by the
     * proof-type spinner; it stays 0 until one of those two is picked.
     */
    private int proofNumberLength;
    /**
     * Path returned by the most recent crop; it is reset before each crop result is read.
     */
    private String path = "";
    private String serialno = "";

    private Spinner spinner_state,spinner_distict, spinner_purchase_from, spinner_proof_type;
    private TextView text_date_invoice, text_delivery_date;
    private EditText edt_item_value, edt_invoice_no, edt_color;
    private CheckBox checkbox_terms;
    private TextView text_termscondition;
    private Button btn_save, btn_cancel;
    private ArrayList<String> listProofType;
    private EditText edt_aadhar_text;
    private String scratchNo = "";
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Which upload slot the next cropped image belongs to: 1 invoice, 2 and 3 the two product
     * photos, 4 IMEI, 5 buyer, 6 delivery; -1 until a button is pressed.
     */
    private int imageType = -1;
    private Bitmap bitmap = null;
    private Context context;
    private Button btn_uploadinvoice, btn_uploadprdimg1, btn_upload_delivery, btn_uploadprdimg2, btn_uploadimei, btn_uploadbuyer;
    /**
     * A timestamp prefix gives each capture or gallery copy its own file, so a new pick does not
     * overwrite a file whose path is already held in one of the selected fields.
     */
    public String TEMP_PHOTO_FILE_NAME = System.currentTimeMillis()+"safty.jpg";
    /**
     * Cropped image paths per slot; the empty string means nothing has been chosen yet, which is
     * what isValidDetails tests.
     */
    private String selectedInvoice = "",
            selectedPrd1 = "",
            selectedPrd2 = "",
            selectedImei = "",
            selectedDeliveryImage = "",
            selectedBuyer = "";

    /**
     * File the camera writes to or the gallery copy is saved in; startCropImage hands its path to
     * the crop screen, and it is replaced on each new pick.
     */
    private File mFileTemp;
    private File selectedImeiPath;
    private File selectedPrd1Path;
    private File selectedInvoicePath;
    private File selectedPrd2Path;
    private File selectedBuyerPath;
    private Toolbar toolbar;
    private TextInputLayout my_text_input_layout;
    private RelativeLayout rl_giftpopup;
    private TextView text_thanks, text_congrats, text_prize;
    private Button btn_click_here;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Each label list is index-aligned with its id list, so the spinner position picks the id;
     * index 0 holds a placeholder row the listeners skip.
     */
    private ArrayList<String> stateList, retailerList, retailerIdList, stateIdList, districtIdList, districtList;
    /**
     * Today's date, captured once in init; both date pickers open on it and snap back to it when
     * moved past it.
     */
    private int myear;
    private int mmonth;
    private int mday;
    /**
     * Read from preferences after a successful submit; "1" sends the click-here button to
     * ClaimGift instead of the dashboard.
     */
    private String isGift = "";
    private LinearLayout uploadDeliveryLayout;
    private ProgressDialog progressDialog;
    /**
     * Ids of the chosen district and state, recorded when their lookups run and sent with the
     * application.
     */
    private String distictIDString, stateIDString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_images);
        context = this;
        // The temp file goes to external storage when it is mounted and to the app's private files
        // directory otherwise; takePicture repeats this choice with a fresh name.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        }
        else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // init must run before setListener, because setListener attaches listeners to the views
        // and lists init creates.
        init();
        setListener();
        // Clears the retailer choice and delivery date left from an earlier session, so the
        // delivery date click check and the invoice date rules start with no retailer chosen.
        SharedPrefUtils.getInstance(context).putString(AppConstants.PURCHAGE_FROM,"");
        SharedPrefUtils.getInstance(context).putString(AppConstants.DELIVERY_DATE, "");

        // The first entry is the prompt row; isValidDetails rejects position 0, so a real proof
        // type must be chosen.
        listProofType.add(getString(R.string.govt_id_proof));
        listProofType.add(getString(R.string.aadhar_card_text));
        listProofType.add(getString(R.string.voter_id_card));

        ArrayAdapter<String> adpProofType = new ArrayAdapter<>(context, R.layout.row_spinner, R.id.textView, listProofType);
        spinner_proof_type.setAdapter(adpProofType);


        // Posting to the main thread's queue starts the state request only after onCreate has
        // returned and the views and adapters are set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getStateList();
            }
        }, 10);
    }

    private void init() {
        retailerIdList=new ArrayList<>();
        retailerList=new ArrayList<>();
        stateIdList=new ArrayList<>();
        stateList=new ArrayList<>();
        districtIdList=new ArrayList<>();
        districtList=new ArrayList<>();
        // Taken once here, so a screen left open past midnight keeps the earlier day as its upper
        // date limit.
        final Calendar c = Calendar.getInstance();
        myear = c.get(Calendar.YEAR);
        mmonth = c.get(Calendar.MONTH);
        mday = c.get(Calendar.DAY_OF_MONTH);

        // A "com.package.ACTION_LOGOUT" broadcast closes this screen; the registration is undone
        // in onDestroy.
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
        listProofType = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rl_giftpopup = (RelativeLayout) findViewById(R.id.rl_giftpopup);
        text_thanks = (TextView) findViewById(R.id.text_thanks);
        text_congrats = (TextView) findViewById(R.id.text_congrats);
        text_prize = (TextView) findViewById(R.id.text_prize);
        spinner_proof_type = (Spinner) findViewById(R.id.spinner_proof_type);
        btn_click_here = (Button) findViewById(R.id.btn_click_here);
        AppUtils.fontArnoBoldItalic(text_thanks, context);
        AppUtils.fontArnoBoldItalic(text_congrats, context);
        AppUtils.fontArnoBoldItalic(text_prize, context);
        edt_aadhar_text = (EditText) findViewById(R.id.edt_aadhar_text);
        my_text_input_layout = (TextInputLayout) findViewById(R.id.my_text_input_layout);
        edt_color = (EditText) findViewById(R.id.edt_color);
        spinner_state = (Spinner) findViewById(R.id.spinner_state);
        edt_item_value = (EditText) findViewById(R.id.edt_item_value);
        edt_invoice_no = (EditText) findViewById(R.id.edt_invoice_no);
        spinner_purchase_from = (Spinner) findViewById(R.id.spinner_purchase_from);
        spinner_distict = (Spinner) findViewById(R.id.spinner_distict);
        text_date_invoice = (TextView) findViewById(R.id.text_date_invoice);
        text_delivery_date = (TextView) findViewById(R.id.text_delivery_date);
        text_termscondition = (TextView) findViewById(R.id.text_termscondition);
        uploadDeliveryLayout= (LinearLayout) findViewById(R.id.uploadDeliveryLayout);

        checkbox_terms = (CheckBox) findViewById(R.id.checkbox_terms);

        btn_uploadinvoice = (Button) findViewById(R.id.btn_uploadinvoice);

        btn_uploadprdimg1 = (Button) findViewById(R.id.btn_uploadprdimg1);
        btn_upload_delivery = (Button) findViewById(R.id.btn_upload_delivery);

        btn_uploadprdimg2 = (Button) findViewById(R.id.btn_uploadprdimg2);
        btn_uploadimei = (Button) findViewById(R.id.btn_uploadimei);
        btn_uploadbuyer = (Button) findViewById(R.id.btn_uploadbuyer);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
    }


    private void getStateList() {
        try {
            if (AppUtils.isNetworkAvailable(context)) {

                HashMap<String, String> hm = new HashMap<>();
                // Country id is fixed at 1; the same value is sent as CountryID in the
                // application.
                hm.put("CountryID", "1");

                // Request code 2 matches the state branch of onPostSuccess, which also resets the
                // district and retailer spinners.
                new ServiceRequest(2, context, this).getqueryJsonNoProgress(ConstantUrl.GetState, hm);
            } else {
                Toaster.setShortMessage(context, context.getResources().getString(R.string.message_network_problem));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getDistrictList(String id) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {

                HashMap<String, String> hm = new HashMap<>();
                hm.put("StateID", id);
                // Kept for the application's StateID; it changes on every state lookup, even if
                // the district reply later fails.
                stateIDString = id;
                // Request code 4 matches the district branch of onPostSuccess.
                new ServiceRequest(4, context, this).getQueryJson(ConstantUrl.GetDistrict, hm);
            } else {
                Toaster.setShortMessage(context, context.getResources().getString(R.string.message_network_problem));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getPurchageList(String id) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                // The district id is appended straight to the retailer URL rather than sent as a
                // query map; code 3 matches the retailer branch of onPostSuccess.
                new ServiceRequest(3, context, this).getqueryNoProgress(ConstantUrl.GetRetailer + id);
            } else {
                Toaster.setShortMessage(context, context.getResources().getString(R.string.message_network_problem));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadUrl() {
        LinearLayout view = new LinearLayout(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setOrientation(LinearLayout.VERTICAL);
        WebView web = new WebView(this);
        web.loadUrl("https://www.google.com");

        view.addView(web);


    }

    /**
     * Whole days between two dates by integer division of the millisecond gap, truncated toward
     * zero; for example a 36-hour gap is 129600000 / 86400000 = 1, and a negative result means the
     * end is before the start.
     */
    public static long getDatesDifferenceInDays(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        return different / daysInMilli;
    }

    private void setListener() {

        // The toolbar's up arrow just closes this screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_date_invoice.setOnClickListener(this);
        spinner_distict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // A fresh adapter selects index 0, the placeholder, so this guard keeps the
                // placeholder from starting a retailer lookup.
                if(position!=0) {
                    // Recorded before the lookup so the application sends the district that
                    // matches the retailers shown.
                    distictIDString = districtIdList.get(position);
                    getPurchageList(districtIdList.get(position));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        text_delivery_date.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_click_here.setOnClickListener(this);

        btn_uploadinvoice.setOnClickListener(this);
        btn_uploadprdimg1.setOnClickListener(this);
        btn_upload_delivery.setOnClickListener(this);
        btn_uploadprdimg2.setOnClickListener(this);
        btn_uploadimei.setOnClickListener(this);
        btn_uploadbuyer.setOnClickListener(this);
        text_termscondition.setOnClickListener(this);


        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Looks up the id by the spinner's current position, which equals position here;
                // position 0 is the "-1" placeholder and is skipped.
                if(position!=0){
                    getDistrictList(stateIdList.get(spinner_state.getSelectedItemPosition()));

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_purchase_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The chosen retailer's code is stored in preferences because the delivery date
                // click, the invoice date rules and the delivery image check read it from there.
                if(position!=0) {
                    SharedPrefUtils.getInstance(context).putString(AppConstants.PURCHAGE_FROM, retailerList.get(position));
                    // Any earlier delivery date is dropped, so the invoice date is never compared
                    // with a delivery date picked for another retailer.
                    SharedPrefUtils.getInstance(context).putString(AppConstants.DELIVERY_DATE, "");
                    // Only a retailer whose code is "online" (any case) needs a delivery date and
                    // delivery photo; for the others both are hidden.
                    if(!retailerList.get(position).equalsIgnoreCase("online")) {
                        text_delivery_date.setVisibility(View.GONE);
                        uploadDeliveryLayout.setVisibility(View.GONE);
                        // A fixed non-empty value lets the hidden field pass the delivery date
                        // check in isValidDetails; its text is still sent as DeliveryDate.
                        text_delivery_date.setText("8-September-2017");

                    } else {
                        text_delivery_date.setVisibility(View.VISIBLE);
                        uploadDeliveryLayout.setVisibility(View.VISIBLE);
                        // Cleared so a shop-retailer placeholder cannot count as a chosen delivery
                        // date for an online purchase.
                        text_delivery_date.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_proof_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the prompt row, so only the hint changes and proofNumberLength
                // keeps its last value.
                if (spinner_proof_type.getSelectedItemPosition() == 0) {
                    my_text_input_layout.setHint("Aadhaar");
                } else {
                    my_text_input_layout.setHint(spinner_proof_type.getSelectedItem().toString());
                    // The hint shows the chosen type's name, and the input type and required
                    // length follow it; for example Aadhaar allows digits only and needs exactly
                    // 12.
                    if (spinner_proof_type.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.voter_id_card))) {
                        edt_aadhar_text.setInputType(InputType.TYPE_CLASS_TEXT);
                        proofNumberLength = 10;
                    } else if (spinner_proof_type.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.aadhar_card_text))) {
                        edt_aadhar_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                        proofNumberLength = 12;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    private void selectImage() {

        final CharSequence[] items;

        // Camera capture is not offered from API 24 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Because the menu differs by version, its entries are matched below by their text
            // rather than by index.
            items = new CharSequence[]{getString(R.string.choose_from_gallary), getString(R.string.cancel)};
        } else {
            items = new CharSequence[]{getString(R.string.take_photo), getString(R.string.choose_from_gallary), getString(R.string.cancel)};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Comparing text against the same string resources keeps each choice working
                // whether or not the camera entry is present.
                if (items[item].equals(getString(R.string.take_photo))) {
                    takePicture();
                } else if (items[item].equals(getString(R.string.choose_from_gallary))) {
                    openGallery();
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }


    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String state = Environment.getExternalStorageState();
        // A new timestamped name per capture keeps earlier photos, whose paths are stored in the
        // slot fields, from being overwritten.
        TEMP_PHOTO_FILE_NAME=System.currentTimeMillis()+"safty.jpg";
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }


        try {
            Uri mImageCaptureUri = null;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // With storage mounted the camera writes straight to mFileTemp through a file Uri;
                // otherwise it is given InternalStorageContentProvider.CONTENT_URI.
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);

            // The result comes back as REQUEST_CODE_TAKE_PICTURE; if no app can handle capture,
            // ActivityNotFoundException is only logged and nothing else happens.
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "cannot take picture", e);
        }
    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // setAction replaces ACTION_PICK, so the request goes out as ACTION_GET_CONTENT limited to
        // image types.
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);

    }

    private void startCropImage() {

        Intent intent = new Intent(context, CropImage.class);
        // The crop screen works on the file at mFileTemp's path, so the capture or gallery copy
        // must be written there before this call.
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, 0);
        intent.putExtra(CropImage.ASPECT_Y, 0);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);


    }

    /**
     * Copies in 1024-byte chunks until read returns -1; it leaves both streams open, so the caller
     * must close them.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("color upload 88888", "" + requestCode);
        // Any cancelled or failed step ends the chain here, so the slot keeps whatever image it
        // had before.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case REQUEST_CODE_GALLERY:

                try {
                    // A gallery pick is copied into a fresh private file first, so the crop screen
                    // gets a real file path instead of a content Uri.
                    TEMP_PHOTO_FILE_NAME=  System.currentTimeMillis()+"safty.jpg";
                    // the copy of a document stays in the app's own files
                    mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

                    // try-with-resources closes both streams even when copying fails; a failure is
                    // logged by the outer catch and no crop starts.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                        copyStream(inputStream, fileOutputStream);
                    }

                    startCropImage();

                } catch (Exception e) {
                    Log.e(TAG, "Error while creating temp file", e);
                }

                break;
            case REQUEST_CODE_TAKE_PICTURE:

                // The camera has already written to mFileTemp through EXTRA_OUTPUT, so the crop
                // can start at once.
                startCropImage();
                break;
            case REQUEST_CODE_CROP_IMAGE:

                try {
                    path = "";
                    // If reading the extra throws, path stays the empty string set just before, so
                    // the isEmpty checks below leave every slot unchanged.
                    path = data.getStringExtra(CropImage.IMAGE_PATH);
                    if (path == null) {
                        return;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());

                File selectedFilePath = new File(path);

                Log.e("selectedFilepath", "**" + selectedFilePath);


                // imageType was set by the button pressed before the pick, so the cropped path
                // lands in that button's slot and its label changes to show an upload.
                if (imageType == 1) {

                    if (!path.isEmpty()) {
                        btn_uploadinvoice.setText(R.string.image_uploaded_text);
                        selectedInvoice = path;
                    }
                } else if (imageType == 2) {
                    if (!path.isEmpty()) {
                        btn_uploadprdimg1.setText(R.string.image_uploaded_text);
                        selectedPrd1 = path;
                    }
                } else if (imageType == 3) {
                    if (!path.isEmpty()) {
                        btn_uploadprdimg2.setText(R.string.image_uploaded_text);
                        selectedPrd2 = path;
                    }
                } else if (imageType == 4) {
                    if (!path.isEmpty()) {
                        btn_uploadimei.setText(R.string.image_uploaded_text);
                        selectedImei = path;
                    }
                } else if (imageType == 5) {
                    if (!path.isEmpty()) {
                        btn_uploadbuyer.setText(R.string.image_uploaded_text);
                        selectedBuyer = path;
                    }
                } else if (imageType == 6) {
                    if (!path.isEmpty()) {
                        btn_upload_delivery.setText(R.string.image_uploaded_text);
                        selectedDeliveryImage = path;
                    }
                }


                break;
        }


    }


    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its message or
     * field error; true only when every check passes.
     */
    private boolean isValidDetails() {
        boolean isValidDetails = false;


        // Checked first; for example with Aadhaar chosen (length 12) an 11-digit entry shows the
        // Aadhaar error, and any other required length gets the voter id message.
        if (edt_aadhar_text.getText().length() != proofNumberLength) {

            if (proofNumberLength == 12) {
                if (edt_aadhar_text.getText().toString().length() != proofNumberLength) {

                    isValidDetails = false;
                    Toaster.setShortMessage(context, getResources().getString(R.string.aadhar_error));
                    edt_aadhar_text.requestFocus();

                }
            } else {

                if (edt_aadhar_text.getText().toString().length() != proofNumberLength) {

                    isValidDetails = false;
                    Toaster.setShortMessage(context, getResources().getString(R.string.voter_id_error));
                    edt_aadhar_text.requestFocus();

                }

            }
        }else if(edt_item_value.getText().toString().equalsIgnoreCase("")){
            isValidDetails = false;
            edt_item_value.setError(getString(R.string.select_item_value));
            edt_item_value.requestFocus();
        }
        else if(Double.parseDouble(SharedPrefUtils.getInstance(context).getString(AppConstants.ITEM_VALUE))<Double.parseDouble(edt_item_value.getText().toString())){

            isValidDetails = false;
            edt_item_value.setError("Invalid Price");
            edt_item_value.requestFocus();
        }

        else if (edt_invoice_no.getText().toString().equalsIgnoreCase("")) {
            isValidDetails = false;
            edt_invoice_no.setError(getString(R.string.select_invoice));
            edt_invoice_no.requestFocus();

        } else if (spinner_state.getSelectedItemPosition() == 0) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.select_state));

        } else if (spinner_distict.getSelectedItemPosition() == 0) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.select_distic));

        } else if (edt_color.getText().toString().equalsIgnoreCase("")) {
            isValidDetails = false;
            edt_color.setError(getString(R.string.select_color));
            edt_color.requestFocus();

        } else if (spinner_proof_type.getSelectedItemPosition() == 0) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.type_of_proof));

        } else if (edt_aadhar_text.getText().toString().equalsIgnoreCase("")) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.enter_aadhar_card));
            edt_aadhar_text.requestFocus();

        } else if (text_date_invoice.getText().toString().equalsIgnoreCase("")) {
            isValidDetails = false;

            text_date_invoice.setError("Please enter date of invoice");
            text_date_invoice.requestFocus();
        } else if (text_delivery_date.getText().toString().equalsIgnoreCase("")) {
            isValidDetails = false;
            text_delivery_date.setError("Please enter date of Delivery");
            text_delivery_date.requestFocus();
        } else if (selectedInvoice.equalsIgnoreCase("")) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.upload_invoice_error));

        } else if (selectedPrd1.equalsIgnoreCase("")) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.upload_error_product1));

        } else if (selectedPrd2.equalsIgnoreCase("")) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.upload_image_product2));

        } else if (selectedImei.equalsIgnoreCase("")) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.upload_imei_error));

        } else if (selectedDeliveryImage.equalsIgnoreCase("")&&SharedPrefUtils.getInstance(context).getString(AppConstants.PURCHAGE_FROM).equalsIgnoreCase("online")) {
            // Reached only when no delivery photo was chosen and the stored retailer code is
            // "online"; purchases from other retailers skip this slot.
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.upload_delivery_image));

        } else if (!checkbox_terms.isChecked()) {
            isValidDetails = false;
            Toaster.setShortMessage(context, getString(R.string.term_and_condition_error));
        }
        else {
            // The buyer photo slot is not among these checks.
            isValidDetails = true;
        }
        return isValidDetails;
    }


    private void applyInsaurance() {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                // Customer, device and scratch details come from the "bundle" extra of the
                // launching Intent; this screen adds the purchase data and images.
                Bundle b = getIntent().getBundleExtra("bundle");
                HashMap<String, String> hm = new HashMap<>();
                hm.put("Customername", b.getString("name"));
                hm.put("Dob", b.getString("dob"));
                hm.put("Fathername", b.getString("fathername"));
                hm.put("Address", b.getString("address"));
                hm.put("CountryID", "1");
                // Both ids were recorded when the state and district lookups ran, so they match
                // the current spinner choices.
                hm.put("StateID", stateIDString);
                hm.put("DistrictID", distictIDString);
                hm.put("CityID", "12");
                hm.put("Pin", b.getString("pincode"));
                hm.put("Mobile", b.getString("mobile"));
                hm.put("Email", b.getString("email"));
                // Works because retailerIdList and retailerList share index 0 as a placeholder, so
                // the spinner position indexes the matching id.
                hm.put("RetailerID", retailerIdList.get(spinner_purchase_from.getSelectedItemPosition()));

                hm.put("CategoryId", b.getString("category"));
                hm.put("BrandId", b.getString("brand"));
                hm.put("ModelId", b.getString("model"));
                hm.put("SerialNo", b.getString("serialno"));

                hm.put("Itemvalue", edt_item_value.getText().toString());
                hm.put("IMEI1", b.getString("imei1"));
                hm.put("IMEI2", b.getString("imei2"));

                // Each slot path is turned into a string by AppUtils.getFileToByte and sent inside
                // the JSON body.
                hm.put("ImgInvoiceURL", AppUtils.getFileToByte(selectedInvoice));
                hm.put("ImgProductURL1", AppUtils.getFileToByte(selectedPrd1));
                hm.put("ImgProductURL2", AppUtils.getFileToByte(selectedPrd2));


                hm.put("ImgBuyer", AppUtils.getFileToByte(selectedBuyer));

                hm.put("ImgIMEI", AppUtils.getFileToByte(selectedImei));
                hm.put("DeliveryProof", "abc");

                 hm.put("InvoiceNo", edt_invoice_no.getText().toString());
                 hm.put("DateofInvoice",text_date_invoice.getText().toString());
                // The scratch serial number and code are read from preferences saved by an earlier
                // screen.
                hm.put("StreachSerialNumber", SharedPrefUtils.getInstance(context).getString(AppConstants.SERIAL_NO));
                hm.put("StreachNumber", SharedPrefUtils.getInstance(context).getString(AppConstants.SCRATCH_CODE));
                hm.put("ShopId", "1");
                hm.put("AAdharNo", edt_aadhar_text.getText().toString());
                hm.put("IdenProf", "1");
                hm.put("DeliveryDate", text_delivery_date.getText().toString());
                hm.put("MobileColor", edt_color.getText().toString());
                hm.put("StateIdCustomer", b.getString("state"));
                hm.put("DistrictIdCustomer", b.getString("distict"));
                // Sends the chosen proof type's display text, not its position.
                hm.put("IdentityProof", spinner_proof_type.getSelectedItem().toString());
                hm.put("StateCustomer",b.getString("StateCustomer"));
                hm.put("DistrictCustomer",b.getString("DistrictCustomer"));
                hm.put("InsuranceCompanyID",b.getString("InsuranceCompanyID"));




                if (AppUtils.isNetworkAvailable(context)) {
                    // The JSON string and the URL are params[0] and params[1] of doInBackground.
                    new ApplyInsurance().execute(new Gson().toJson(hm), ConstantUrl.ApplyInsurance);
                } else {
                    Toaster.setShortMessage(context, context.getResources().getString(R.string.message_network_problem));

                }
            } else {
                Toaster.setShortMessage(context, context.getResources().getString(R.string.message_network_problem));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts the application off the main thread; onPreExecute and onPostExecute run on the main
     * thread around the network call.
     */
    private class ApplyInsurance extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is cancelable, so the user can dismiss it while the request keeps
                    // running.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(true);
                    progressDialog.setMessage(getString(R.string.saving_progress_dialog));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setProgress(0);
                    progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            // Connect, read and write each time out after 30 seconds, and a timeout reaches the
            // IOException branch.
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            b.connectTimeout(30, TimeUnit.SECONDS);
            b.readTimeout(30, TimeUnit.SECONDS);
            b.writeTimeout(30, TimeUnit.SECONDS);
            OkHttpClient client = b.build();
            RequestBody body = RequestBody.create(JSON, params[0]);
            Request request = new Request.Builder().url(params[1]).post(body).build();
            Response response = null;
            try {

                response = client.newCall(request).execute();
                // Returns the raw response body; onPostExecute parses it as JSON.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
               progressDialog.dismiss();
            }
            // Reached only after an IOException, when response is still null, so this returns the
            // text "null"; parsing it fails in onPostExecute and shows the server problem message.
            return String.valueOf(response);
        }

        @Override
        protected void onPostExecute(String s) {
            try {

                // Parsing runs before dismiss, so on bad JSON the catch block has to dismiss the
                // dialog itself.
                JSONObject jsonObject = new JSONObject(s);

                progressDialog.dismiss();
                // A flag other than "1" shows the server's message; a flag of "1" is a success
                // unless the result says "Already registered".
                if (!jsonObject.getString("flag").equalsIgnoreCase("1")) {
                    Toaster.setLongMessage(context, jsonObject.getString("message"));
                } else if (!jsonObject.getString("result").equalsIgnoreCase("Already registered")) {
                    isGift = SharedPrefUtils.getInstance(context).getString(AppConstants.IS_GIFT);
                    // The success popup is the same for both cases; without a gift, the
                    // congratulation and prize text are hidden and the button reads OK, which
                    // sends the user to the dashboard in onClick.
                    if (isGift.equalsIgnoreCase("1")) {

                        rl_giftpopup.setVisibility(View.VISIBLE);

                    } else {
                        rl_giftpopup.setVisibility(View.VISIBLE);
                        text_congrats.setVisibility(View.GONE);
                        text_prize.setVisibility(View.GONE);
                        btn_click_here.setText(R.string.ok);
                    }
                } else {
                    Toaster.setLongMessage(context, jsonObject.getString("result"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toaster.setLongMessage(context, getString(R.string.problem_server));
            }
        }


    }

    /**
     * Looks up the MIME type for the path's extension through MimeTypeMap; the result is null for
     * an extension the map does not know.
     */
    private String getMimeType(String path) {

        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase().trim();
        System.out.println("file extension : " + extension);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    /**
     * Handles ServiceRequest replies by request code: 2 states, 3 retailers, 4 districts; a flag
     * other than "1" shows the server's message, and any exception is only printed.
     */
    @Override
    public void onPostSuccess(int method, JSONObject jObject) {


        try {

            if (method == 1) {
                if(jObject.getString("flag").equalsIgnoreCase("1")) {
                    if (!jObject.getString("result").equalsIgnoreCase("Already registered.")) {
                        Toaster.setShortMessage(context, getString(R.string.successfully_registred_msg));
                        startActivity(new Intent(context, RegisterserialnoActivity.class));
                        finish();

                    }

                }else {
                    Toaster.setShortMessage(context, jObject.getString("result"));
                }
            }else  if(method == 2) {


                if(jObject.getString("flag").equalsIgnoreCase("1"))
                {
                    // A new state list makes any old district and retailer choice stale, so all
                    // lists are cleared and the district and retailer spinners get only
                    // placeholder rows.
                    retailerIdList.clear();
                    retailerList.clear();
                    districtIdList.clear();
                    districtList.clear();
                    stateIdList.clear();
                    stateList.clear();
                    // stateIdList gets the "-1" placeholder so its indices stay aligned with
                    // stateList, whose index 0 is "Select State".
                    stateIdList.add("-1");
                    stateList.add("Select State");
                    districtList.add("Select Distinct");
                    retailerList.add("Select Retailer");
                    JSONArray result = jObject.getJSONArray("result");
                    int l = result.length();

                    for (int i = 0; i < l; i++) {
                        JSONObject jo = result.getJSONObject(i);
                        stateIdList.add(jo.getString("StateID"));
                        stateList.add(jo.getString("StateName"));

                    }

                    // Setting new adapters resets the district and retailer spinners to the
                    // placeholder, which their listeners ignore.
                    ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(UploadImages.this,
                            android.R.layout.simple_spinner_dropdown_item, districtList);

                    spinner_distict.setAdapter(districtAdapter);

                    ArrayAdapter<String> retailerAdapter = new ArrayAdapter<>(UploadImages.this,
                            android.R.layout.simple_spinner_dropdown_item, retailerList);

                    spinner_purchase_from.setAdapter(retailerAdapter);


                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(
                            UploadImages.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            stateList);

                    spinner_state.setAdapter(stateAdapter);

                }
                else
                {
                    Toaster.setShortMessage(context, jObject.getString("message"));
                }

            }
            else  if(method == 3) {


                if(jObject.getString("flag").equalsIgnoreCase("1"))
                {
                    // Clearing first keeps ids and labels aligned after repeated district changes;
                    // "-1" and the placeholder label share index 0.
                    retailerIdList.clear();
                    retailerList.clear();
                    retailerIdList.add("-1");
                    retailerList.add("Select Retailer");
                    JSONArray result = jObject.getJSONArray("result");
                    int l = result.length();

                    for (int i = 0; i < l; i++) {
                        JSONObject jo = result.getJSONObject(i);
                        // UserID becomes the RetailerID sent with the application, and UserCode is
                        // the label the purchase-from listener tests for "online".
                        retailerIdList.add(jo.getString("UserID"));
                        retailerList.add(jo.getString("UserCode"));

                    }
                    ArrayAdapter<String> retailerAdapter = new ArrayAdapter<>(
                            UploadImages.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            retailerList);

                    spinner_purchase_from.setAdapter(retailerAdapter);


                }
                else
                {
                    Toaster.setShortMessage(context, jObject.getString("message"));
                }

            }
            else  if(method == 4) {


                if(jObject.getString("flag").equalsIgnoreCase("1"))
                {
                    // A new district list clears retailers too, since retailers are fetched per
                    // district.
                    retailerIdList.clear();
                    retailerList.clear();
                    districtIdList.clear();
                    districtList.clear();
                    // The "-1" placeholder keeps districtIdList aligned with districtList, so the
                    // district listener's position indexes the right id.
                    districtIdList.add("-1");
                    districtList.add("Select District");
                    JSONArray result = jObject.getJSONArray("result");
                    int l = result.length();

                    for (int i = 0; i < l; i++) {
                        JSONObject jo = result.getJSONObject(i);
                        districtIdList.add(jo.getString("DistrictID"));
                        districtList.add(jo.getString("DistrictName"));

                    }
                    ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(
                            UploadImages.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            districtList);

                    spinner_distict.setAdapter(districtAdapter);


                }
                else
                {
                    Toaster.setShortMessage(context, jObject.getString("message"));
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPostFail(int method, String response) {
        // Any failed request shows the same generic server problem message, whatever its code.
        Toaster.setLongMessage(context, getResources().getString(R.string.problem_server));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_termscondition:
                loadUrl();
                break;

            case R.id.btn_save:
                // applyInsaurance runs only when every check in isValidDetails passes.
                if (isValidDetails()) {
                    applyInsaurance();

                }
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.text_delivery_date:
                // The delivery date picker opens only after a retailer was chosen, because the
                // purchase-from listener writes PURCHAGE_FROM and onCreate resets it to "".
                if(SharedPrefUtils.getInstance(context).getString(AppConstants.PURCHAGE_FROM).equals("")) {
                    Toaster.setShortMessage(context, getString(R.string.select_retailer_first));
                }

                else {
                    showDialog(DELIVERY_DATE_DIALOG_ID);
                }
                break;

            case R.id.text_date_invoice:
                showDialog(INVOICE_DATE_DIALOG_ID);
                break;


            case R.id.btn_uploadinvoice:
                // imageType must be set before selectImage, because onActivityResult reads it
                // later to pick the slot for the cropped image.
                imageType = 1;
                selectImage();

                break;
            case R.id.btn_uploadprdimg1:
                imageType = 2;
                selectImage();

                break;
            case R.id.btn_uploadprdimg2:
                imageType = 3;
                selectImage();
                break;
            case R.id.btn_uploadimei:
                imageType = 4;
                selectImage();
                break;
            case R.id.btn_uploadbuyer:
                imageType = 5;
                selectImage();
                break;
            case R.id.btn_upload_delivery:
                imageType = 6;
                selectImage();
                break;
            case R.id.btn_click_here:
                // isGift was read from preferences in onPostExecute; until then it is "", which
                // leads to the dashboard.
                if (isGift.equalsIgnoreCase("1")) {
                    Intent in = new Intent(context, ClaimGift.class);
                    startActivity(in);

                } else {
                    Intent in = new Intent(context, DashboardActivity.class);
                    // NEW_TASK with CLEAR_TASK starts the dashboard in a fresh task, so this
                    // screen and the earlier form screens cannot be reached with Back.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                }
                break;
        }

    }

    /**
     * Builds the delivery date text, stores it for the invoice check, and shows it only when the
     * date passes validateDeliveryDate.
     */
    private DatePickerDialog.OnDateSetListener deliveryDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // Day, the text AppUtils.getMonth returns for the 1-based month, and year joined by
            // hyphens; this same string is parsed below and stored.
            String deliveryDateStr = selectedDay + "-" + AppUtils.getMonth(selectedMonth + 1) + "-" + selectedYear;
            // Stored before validation, so the invoice listener compares against this date even
            // when it is rejected here.
            SharedPrefUtils.getInstance(context).putString(AppConstants.DELIVERY_DATE,deliveryDateStr);
            Date deliveryDate = new Date(deliveryDateStr);

            // Today minus the delivery date in whole days, truncated by toDays; for example a
            // delivery 2 days ago gives 2 and passes, and 3 days ago gives 3 and is rejected.
            long getDiff = AppUtils.getToday().getTime() - deliveryDate.getTime();

            long getDaysDiff = TimeUnit.MILLISECONDS.toDays(getDiff);

            // Position 0 is the retailer placeholder, so a date picked before a retailer only
            // shows a message.
            if (spinner_purchase_from.getSelectedItemPosition() != 0) {
                if (validateDeliveryDate(getDaysDiff)) {
                    text_delivery_date.setText(deliveryDateStr);
                }
            } else {
                Toaster.setShortMessage(context,getString(R.string.select_retailer_first));
            }
        }
    };
    /**
     * Checks the invoice date, against the delivery date for online retailers and against today
     * for the others, and shows it only when it passes.
     */
    private DatePickerDialog.OnDateSetListener invoiceDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {


            Date invoiceDate = new Date(selectedDay + "-" + AppUtils.getMonth(selectedMonth + 1) + "-" + selectedYear);

            Date todayDate = AppUtils.getToday();

            // Invoice date minus today, so a past invoice gives a negative count; for example 2
            // days ago gives -2.
            long getinvDiff = invoiceDate.getTime() - todayDate.getTime();

            long getinvDaysDiff = TimeUnit.MILLISECONDS.toDays(getinvDiff);


            // For online purchases the invoice may not be after the delivery date and may be up to
            // 9 days old; for other retailers, up to 2 days.
            if (SharedPrefUtils.getInstance(context).getString(AppConstants.PURCHAGE_FROM).equalsIgnoreCase("online")) {

                String deliveryDateStr = SharedPrefUtils.getInstance(context).getString(AppConstants.DELIVERY_DATE);
                // no delivery date picked yet: nothing to check the invoice date against
                Date deliveryDate = deliveryDateStr.equals("") ? invoiceDate : new Date(deliveryDateStr);
                // Using the invoice date itself when no delivery date exists makes this difference
                // 0, so only the age check below applies.
                long getDelDiff = deliveryDate.getTime() - invoiceDate.getTime();

                long getDelDaysDiff = TimeUnit.MILLISECONDS.toDays(getDelDiff);

                // Invoice date must not be after the delivery date
                if (getDelDaysDiff < 0) {

                    Toaster.setLongMessage(context, getString(R.string.delivery_date_alert));
                } else {
                    // validateDeliveryDate accepts -9 to 2, so an invoice 9 days old passes and
                    // one 10 days old (-10) is rejected and cleared.
                    if (validateDeliveryDate(getinvDaysDiff)) {
                        text_date_invoice.setText(selectedDay + "-" + AppUtils.getMonth(selectedMonth + 1) + "-" + selectedYear);

                    }
                }
            } else {
                // Accepts anything above -2; for example an invoice 2 days old (-2) passes, and 3
                // days old (-3) is rejected and the field cleared.
                if (validateDateRetailer(getinvDaysDiff)) {
                    text_date_invoice.setText(selectedDay + "-" + AppUtils.getMonth(selectedMonth + 1) + "-" + selectedYear);

                }
            }

        }
    };


    /**
     * Activity-managed dialogs: onCreateDialog runs the first time an id is shown, and later
     * showDialog calls reuse that dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog;
        switch (id) {
            case DELIVERY_DATE_DIALOG_ID:

                dialog = new DatePickerDialog(this, deliveryDateListener, myear, mmonth, mday) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Each of the three checks moves the picker back to today when it is
                        // scrolled past it; for example, in the current month a day after mday is
                        // reset.
                        if (year > myear) {
                            view.updateDate(myear, mmonth, mday);
                        }

                        if (monthOfYear > mmonth && year == myear) {
                            view.updateDate(myear, mmonth, mday);
                        }

                        if (dayOfMonth > mday && year == myear && monthOfYear == mmonth) {
                            view.updateDate(myear, mmonth, mday);
                        }

                    }
                };
                break;
            case INVOICE_DATE_DIALOG_ID:

                dialog = new DatePickerDialog(this, invoiceDateListener, myear, mmonth, mday) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The same limit as the delivery picker: no later year, no later month
                        // this year, no later day this month.
                        if (year > myear) {
                            view.updateDate(myear, mmonth, mday);
                        }

                        if (monthOfYear > mmonth && year == myear) {
                            view.updateDate(myear, mmonth, mday);
                        }

                        if (dayOfMonth > mday && year == myear && monthOfYear == mmonth) {
                            view.updateDate(myear, mmonth, mday);
                        }

                    }
                };
                break;

            default:
                // An unknown id yields no dialog.
                dialog = null;
                break;
        }

        return dialog;
    }


    /**
     * Used for invoices from non-online retailers: it fails only when the day count from the
     * invoice listener is below -2, and then it also clears the invoice date.
     */
    private boolean validateDateRetailer(long getDaysDiff) {
        boolean isValidate;
        if (getDaysDiff < -2) {

            isValidate = false;
            Toaster.setShortMessage(context, getString(R.string.registration_expired_));
            text_date_invoice.setText("");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Accepts counts from -9 to 2 inclusive; below -9 it also clears the invoice date, and above 2
     * it only shows the message.
     */
    private boolean validateDeliveryDate(long getDaysDiff) {
        boolean isValidate;
        if (getDaysDiff < -9) {

            isValidate = false;
            Toaster.setShortMessage(context, getString(R.string.registration_expired_));
            text_date_invoice.setText("");
        } else if (getDaysDiff > 2) {
            isValidate = false;
            Toaster.setShortMessage(context, getString(R.string.registration_expired_));
        } else {
            isValidate = true;
        }
        return isValidate;
    }

}
