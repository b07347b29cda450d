/*
 * Collects a claim based on an FIR: bank account details, FIR date and number, and up to six
 * document images, which it posts to two server endpoints. On creation it picks a temp image
 * location, binds views, registers a logout receiver and requests the bank list, whose response
 * fills the bank spinner in onPostSuccess. Each document button sets imageType and then opens a
 * camera or gallery chooser. The image is written into mFileTemp, passed through the crop screen,
 * and the cropped path is stored in the field that matches imageType. Save validates the form,
 * resets count and sends two requests, and only when both report flag "1" does the screen return
 * to the dashboard.
 */
package com.app.mobilesafty.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.Toaster;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FillClaimFirDetails extends AppCompatActivity implements
		ApiResponse, DatePickerDialog.OnDateSetListener,  View.OnClickListener{

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to chain gallery
	 * or camera, then crop, then storing the path.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Holds the path most recently returned by the crop screen.
	 */
	String path = "";

	/**
	 * The file the camera writes into or the gallery copy lands in; the crop screen reads from its
	 * path, and it is recreated under a fresh name before each capture or pick.
	 */
	private File mFileTemp;
	public static final String TAG = "MainActivity";
	private Context context;
	/**
	 * Which document slot (1 to 6) the next cropped image fills; -1 until a document button is
	 * pressed, set in onClick before selectImage and read in onActivityResult.
	 */
	private int imageType = -1;
	/**
	 * listBankName and listBankId are appended together from the same response, so spinner
	 * position i names the bank whose id is at index i; submitData depends on this pairing.
	 */
	private ArrayList<String> listAccountType,listBankName,listBankId;
	private BroadcastReceiver broadcastReceiver;
	private Toolbar toolbar;
	private Button btn_photoidproof,btn_address_proof,btn_cheque,btn_scrutinity_sheet,btn_fircopy,btn_untrace_report,
	btn_bill_reciept,btn_discharge_voucher,btn_save,btn_cancel;
	private TextView text_date_damage,text_acc_type,text_bank_name;
	private EditText edt_reason,edt_ifsccode,edt_accno;
	private Spinner spinner_acc_type,spinner_bank_name;

	private Bitmap bitmap = null;

	/**
	 * The millisecond timestamp prefix gives each file a distinct name; the value is replaced
	 * before every capture and pick.
	 */
	public String TEMP_PHOTO_FILE_NAME = System.currentTimeMillis()+"safty.jpg";
	/**
	 * Each selected field holds the local path of one cropped document image, with empty meaning
	 * none chosen; the untrace report is the only one validation does not require.
	 */
	String selectedphotoidproof = "";
	String selectedAddress_proof = "";
	String selectedCheque = "";
	String selectedScrunitySheet = "";
	String selectedFirCopy = "";
	String selectedUntraceRepot = "";
	String selectedBill = "";
	String selectedDischargeVoucher = "";
	private String ScratchCode = "";
	/**
	 * Counts successful responses to the two save requests; it reaches 2 only when both have
	 * succeeded.
	 */
	private int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_claimfir_details);
		// Prefers external storage when it is mounted and otherwise falls back to the app's
		// private files directory.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		context = FillClaimFirDetails.this;
		// init must run first because setListener, getBankList and the account-type lines below
		// use the views and lists it creates.
		init();
		setListener();
		getBankList();
		ScratchCode = getIntent().getStringExtra("scratch_code");
		// Position 0 (Saving) is sent as AccountType "1" and position 1 (Current) as "2" in
		// submitData.
		listAccountType.add("Saving");
		listAccountType.add("Current");
		ArrayAdapter<String> adpAcc = new ArrayAdapter<>(context, R.layout.row_spinner, R.id.textView, listAccountType);
		spinner_acc_type.setAdapter(adpAcc);
	}

	private void init() {
		// The receiver finishes this screen when the logout broadcast arrives; onDestroy
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.package.ACTION_LOGOUT");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("onReceive","Logout in progress");
				finish();
			}
		};
		registerReceiver(broadcastReceiver, intentFilter);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Fill Details");
		listAccountType=new ArrayList<String>();
		listBankName=new ArrayList<String>();
		listBankId=new ArrayList<String>();
		btn_photoidproof = (Button)findViewById(R.id.btn_photoidproof);
		btn_address_proof = (Button)findViewById(R.id.btn_address_proof);
		btn_cheque = (Button)findViewById(R.id.btn_cheque);
		btn_scrutinity_sheet = (Button)findViewById(R.id.btn_scrutinity_sheet);
		btn_fircopy = (Button)findViewById(R.id.btn_fircopy);
		btn_untrace_report = (Button)findViewById(R.id.btn_untrace_report);
		btn_bill_reciept = (Button)findViewById(R.id.btn_bill_reciept);
		btn_discharge_voucher = (Button)findViewById(R.id.btn_discharge_voucher);
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		spinner_acc_type = (Spinner)findViewById(R.id.spinner_acc_type);
		spinner_bank_name = (Spinner)findViewById(R.id.spinner_bank_name);
		text_date_damage = (TextView)findViewById(R.id.text_date_damage);
		text_acc_type = (TextView)findViewById(R.id.text_acc_type);
		text_bank_name = (TextView)findViewById(R.id.text_bank_name);
		edt_reason = (EditText)findViewById(R.id.edt_reason);
		edt_ifsccode = (EditText)findViewById(R.id.edt_ifsccode);
		edt_accno = (EditText)findViewById(R.id.edt_accno);
	}
	private void getBankList() {

		try {
			if (AppUtils.isNetworkAvailable(context)) {
				// Tag 2 marks the bank-list response so onPostSuccess can route it.
				new ServiceRequest(2, context, this).getqueryNoProgress(ConstantUrl.GetBank);
			} else {
				Toaster.setShortMessage(context, context.getResources().getString(
						R.string.message_network_problem));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * For listing events
	 */
	private void setListener() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		spinner_acc_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Copies the chosen item into the text view, because isValidDetails checks the
				// text view and not the spinner.
				text_acc_type.setText(spinner_acc_type.getSelectedItem().toString());

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		spinner_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				text_bank_name.setText(spinner_bank_name.getSelectedItem().toString());

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Tapping either text view opens its spinner through performClick in onClick.
		text_acc_type.setOnClickListener(this);
		text_bank_name.setOnClickListener(this);

		text_date_damage.setOnClickListener(this);
		btn_photoidproof.setOnClickListener(this);
		btn_address_proof.setOnClickListener(this);
		btn_cheque.setOnClickListener(this);
		btn_scrutinity_sheet.setOnClickListener(this);
		btn_fircopy.setOnClickListener(this);
		btn_untrace_report.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	private void submitData() {

		try {
			if (AppUtils.isNetworkAvailable(context)) {
				HashMap<String, String> hm = new HashMap<String, String>();
				String AccountType="";
				// Maps spinner position to the server code: 0 gives "1", and any other position
				// gives "2".
				if(spinner_acc_type.getSelectedItemPosition()==0){
				AccountType="1";
				} else {
				AccountType="2";
				}
				hm.put("ScratchNumber", ScratchCode);
				hm.put("SerialNumber",getIntent().getStringExtra("SerialNo"));
				hm.put("ClaimBasedOn","2");
				hm.put("ClaimID","0");
				hm.put("AccountNo",edt_accno.getText().toString());
				// Looks up the bank id by spinner position in the parallel list; choosing the
				// third bank name sends listBankId.get(2).
				hm.put("BankName",listBankId.get(spinner_bank_name.getSelectedItemPosition()));
				hm.put("Reason", edt_reason.getText().toString());
				hm.put("IFSC", edt_ifsccode.getText().toString());
				hm.put("FirDate", text_date_damage.getText().toString());
				hm.put("FIRNo", edt_reason.getText().toString());
				hm.put("AccountType",AccountType);
				hm.put("UserID", getIntent().getStringExtra("UserID"));
				hm.put("StatusID","1");
				// Logged before the image entries are added, so this entry holds only the text
				// fields.
				Log.e("request","*"+hm);
				// Each chosen image file is converted by AppUtils.getFileToByte into a string
				// value in the same map.
				hm.put("ImgPhotoID", AppUtils.getFileToByte(selectedphotoidproof));
				hm.put("ImgAddressProof", AppUtils.getFileToByte(selectedAddress_proof));
				hm.put("ImgCancelCheque", AppUtils.getFileToByte(selectedCheque));
				hm.put("ImgScrutinySheet", AppUtils.getFileToByte(selectedScrunitySheet));
				Log.e("request","*"+hm);
				if (AppUtils.isNetworkAvailable(context)) {
					// Tag 1 routes this response to the claim-details branch of onPostSuccess.
					new ServiceRequest(1, context, this).getQueryJson(ConstantUrl.ClaimInsurance, hm);
				} else {
					Toaster.setShortMessage(context, context.getResources().getString(
							R.string.message_network_problem));
				}
			} else {
				Toaster.setShortMessage(context, context.getResources().getString(
						R.string.message_network_problem));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void submitImageData() {

		try {
			if (AppUtils.isNetworkAvailable(context)) {
				HashMap<String, String> hm = new HashMap<String, String>();
				// The untrace report is optional, so its key is left out entirely when no image
				// was chosen.
				if(!selectedUntraceRepot.equalsIgnoreCase(""))
					hm.put("ImgUntraceReport", AppUtils.getFileToByte(selectedUntraceRepot));
				// The remaining image keys are sent as empty strings.
				hm.put("ImgDamageCopy1", "");
				hm.put("ImgDamageCopy2", "");
				hm.put("UserID", getIntent().getStringExtra("UserID"));
				hm.put("ImgProposedBillReceipt",  "");
				hm.put("ImgDischargeVaucher",  "");
				hm.put("ClaimBasedOn", "2");
				hm.put("ScratchNo", ScratchCode);
				hm.put("Imgfir", AppUtils.getFileToByte(selectedFirCopy));
				hm.put("SerialNo",getIntent().getStringExtra("SerialNo"));
				if (AppUtils.isNetworkAvailable(context)) {
					// Tag 3 routes this response to the image-data branch of onPostSuccess.
					new ServiceRequest(3, context, this).getQueryJson(ConstantUrl.InsertClaimInsurance, hm);
				} else {
					Toaster.setShortMessage(context, context.getResources().getString(
							R.string.message_network_problem));
				}
			} else {
				Toaster.setShortMessage(context, context.getResources().getString(
						R.string.message_network_problem));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in init.
		unregisterReceiver(broadcastReceiver);
	}

	private void selectImage() {
	    final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle("Add Photo!");
	    // The option is matched by its label; "Cancel" only closes the dialog, leaving imageType
	    // set.
	    builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                takePicture();
            } else if (items[item].equals("Choose from Library")) {
                openGallery();
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
	    builder.show();
	}
	private void openGallery() {  
	        Intent photoPickerIntent = new Intent(Intent. ACTION_PICK);  
	        photoPickerIntent.setType("image/*");  
	        // setAction replaces ACTION_PICK with ACTION_GET_CONTENT; the chosen content is read
	        // later through data.getData().
	        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);  
	        startActivityForResult(photoPickerIntent,REQUEST_CODE_GALLERY);  
	    }

	private void takePicture() {
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    String state = Environment.getExternalStorageState();
	    // A new name per shot makes the camera write a new file rather than overwrite the previous
	    // capture.
	    TEMP_PHOTO_FILE_NAME = System.currentTimeMillis()+"safty.jpg";
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
	    } else {
	        mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
	    }
	    try {
	    	 Uri mImageCaptureUri = null;
	        // With mounted storage the camera is given a file Uri for mFileTemp; otherwise the
	        // provider's CONTENT_URI is passed instead.
	        if (Environment.MEDIA_MOUNTED.equals(state)) {
	            mImageCaptureUri = Uri.fromFile(mFileTemp);
	        } else {
	           
	        	mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
	        }
	        intent.putExtra(MediaStore.EXTRA_OUTPUT,
	        		mImageCaptureUri);
	        intent.putExtra("return-data", true);

	        // The result returns under REQUEST_CODE_TAKE_PICTURE, and onActivityResult then crops
	        // mFileTemp.
	        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	    } catch (ActivityNotFoundException e) {
	        Log.d(TAG, "cannot take picture", e);
	    }
	}

	private void startCropImage() {

		Intent intent = new Intent(context, CropImage.class);
		// The crop screen opens the image at mFileTemp's path and reports its output path back
		// under REQUEST_CODE_CROP_IMAGE.
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);
		intent.putExtra(CropImage.ASPECT_X, 0);
		intent.putExtra(CropImage.ASPECT_Y, 0);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 and leaves closing to the caller; a
	 * 2500-byte stream is written as 1024, 1024 and 452 bytes.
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
		Log.e("color upload 88888", requestCode+"");
		// A cancelled or failed result ends the chain here, so no path is stored and imageType
		// keeps its value.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// Gallery content is copied into a new file in the app's files directory so the
				// crop screen has a file path to read.
				TEMP_PHOTO_FILE_NAME = System.currentTimeMillis()+"safty.jpg";
				// the copy of a document stays in the app's own files
				mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
				// try-with-resources closes both streams before startCropImage runs, so the file
				// is fully written when cropping begins.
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
			// The camera has already written into mFileTemp, so cropping can start at once.
			startCropImage();
			break;
	    case REQUEST_CODE_CROP_IMAGE:
	    	try {
	    		path= "";
	    		// A null path returns early and leaves every document slot unchanged.
	    		path = data.getStringExtra(CropImage.IMAGE_PATH);
				if (path == null) {
	    			return;
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
	    	final File selectedFilePath = new File(path);
			Log.e("selectedFilepath","**"+selectedFilePath);
			// imageType picks the slot; after tapping the cheque button imageType is 3, so path
			// goes into selectedCheque and that button reads "Image Uploaded".
			if (imageType == 1){
				selectedphotoidproof = path;
				btn_photoidproof.setText("Image Uploaded");
	        } else if (imageType == 2){
				btn_address_proof.setText("Image Uploaded");
				selectedAddress_proof =path;
	        } else if (imageType == 3){
				btn_cheque.setText("Image Uploaded");
				selectedCheque =path;
	        } else if (imageType == 4){
				btn_scrutinity_sheet.setText("Image Uploaded");
				selectedScrunitySheet = path;
	        }  else if (imageType == 5){
				btn_fircopy.setText("Image Uploaded");
				selectedFirCopy = path;
			}
			else if (imageType == 6){
				btn_untrace_report.setText("Image Uploaded");
				selectedUntraceRepot = path;
			}
	    break;
	    
		}
	}
	@Override
	public void onPostSuccess(int method, JSONObject response) {
		try {
			// method is the tag given to ServiceRequest: 2 for the bank list, 1 for claim details
			// and 3 for image data.
			if (method == 2) {
				if (response.getString("flag").equalsIgnoreCase("1")) {
					JSONArray result = response.getJSONArray("result");
					int l = result.length();
					// Each entry appends its id and name at the same index, which keeps the two
					// lists aligned.
					for (int i = 0; i < l; i++) {
						JSONObject jo = result.getJSONObject(i);
						listBankId.add(jo.getString("BankID"));
						listBankName.add(jo.getString("BankName"));
					}
					// The adapter is built once the loop has filled the list, so the spinner shows
					// every bank returned.
					ArrayAdapter<String> adpBank = new ArrayAdapter<>(context, R.layout.row_spinner, R.id.textView, listBankName);
					spinner_bank_name.setAdapter(adpBank);

				} else {
					Toaster.setShortMessage(context, response.getString("message"));
				}
			}else if (method == 1) {
				if (response.getString("flag").equalsIgnoreCase("1")) {
					Toaster.setShortMessage(context, response.getString("message"));
					// The two save responses can arrive in either order, and whichever succeeds
					// second brings count to 2; if one fails, count stays at 1 and the screen
					// remains open.
					count ++;
					if(count == 2){
						Intent intent = new Intent(context, DashboardActivity.class);
						// NEW_TASK together with CLEAR_TASK removes the existing activities,
						// leaving the dashboard alone in its task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}

				} else {
					Toaster.setShortMessage(context, response.getString("message"));
				}
			}else if (method == 3) {
				if (response.getString("flag").equalsIgnoreCase("1")) {
					// Same counting as the tag 1 branch, except no success message is shown for
					// this response.
					count ++;
					if(count == 2){
						Intent intent = new Intent(context, DashboardActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}

				} else {
					Toaster.setShortMessage(context, response.getString("message"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onPostFail(int method, String response) {
		// Every failed request shows the same server-problem message and never increments count.
		Toaster.setLongMessage(context, getString(R.string.problem_server));
	}
	private boolean isValidDetails() {
		boolean isValidDetails = true;

		// Returns true only when every listed field and image is non-empty; otherwise the else-if
		// chain reports just the first missing item in this order, using an error on the view for
		// text fields and a toast for images.
		if (!edt_accno.getText().toString().equalsIgnoreCase("")
				&& !text_acc_type.getText().toString().equalsIgnoreCase("")
				&& !text_bank_name.getText().toString().equalsIgnoreCase("")
				&& !edt_ifsccode.getText().toString().equalsIgnoreCase("")
			&& !text_date_damage.getText().toString().equalsIgnoreCase("")
				&& !edt_reason.getText().toString().equalsIgnoreCase("")
			&& !selectedphotoidproof.equalsIgnoreCase("")
				&& !selectedAddress_proof.equalsIgnoreCase("")
				&& !selectedCheque.equalsIgnoreCase("")
				&& !selectedScrunitySheet.equalsIgnoreCase("")
				&& !selectedFirCopy.equalsIgnoreCase("")
				) {
			isValidDetails = true;
		}else if (edt_accno.getText().toString().equalsIgnoreCase("")){
			isValidDetails = false;
			edt_accno.setError(getString(R.string.enter_acc_number));
			edt_accno.requestFocus();
		}else if (text_acc_type.getText().toString().equalsIgnoreCase("")){
			isValidDetails = false;
			text_acc_type.setError(getString(R.string.select_acc_type));
			text_acc_type.requestFocus();
		}else if (text_bank_name.getText().toString().equalsIgnoreCase("")){
			isValidDetails = false;
			text_bank_name.setError(getString(R.string.enter_bank_name));
			text_bank_name.requestFocus();
		}else if (edt_ifsccode.getText().toString().equalsIgnoreCase("")){
			isValidDetails = false;
			edt_ifsccode.setError(getString(R.string.enter_ifsc_code));
			edt_ifsccode.requestFocus();
		}else if (text_date_damage.getText().toString().equalsIgnoreCase("")){
			isValidDetails = false;
			text_date_damage.setError(getString(R.string.select_date_of_fir));
			text_date_damage.requestFocus();
		}else if (edt_reason.getText().toString().equalsIgnoreCase("")){
			isValidDetails = false;
			edt_reason.setError(getString(R.string.enter_fir_number));
			edt_reason.requestFocus();
		}else if (selectedphotoidproof.equalsIgnoreCase("")){
			isValidDetails = false;
			Toaster.setShortMessage(context,getString(R.string.upload_photo_id_proof));
		} else if (selectedAddress_proof.equalsIgnoreCase("")){
			isValidDetails = false;
			Toaster.setShortMessage(context,getString(R.string.upload_address_proof));
		} else if (selectedCheque.equalsIgnoreCase("")){
			isValidDetails = false;
			Toaster.setShortMessage(context,getString(R.string.upload_cancle_cheque_img));
		} else if (selectedScrunitySheet.equalsIgnoreCase("")){
			isValidDetails = false;
			Toaster.setShortMessage(context,getString(R.string.upload_scrutiny_sheet_));
		}else if (selectedFirCopy.equalsIgnoreCase("")){
			isValidDetails = false;
			Toaster.setShortMessage(context,getString(R.string.upload_fir_copy));
		}
		return isValidDetails;
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based, so 1 is added before AppUtils.getMonth; monthOfYear 2
		// with day 5 yields "5-" plus getMonth(3) plus "-" and the year, which submitData sends as
		// FirDate.
		text_date_damage.setText(dayOfMonth + "-" + AppUtils.getMonth(monthOfYear + 1) + "-" + year);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.btn_save:
				if (isValidDetails()) {
					// count is reset so two fresh successes are needed, and both requests are sent
					// back to back without waiting for the first reply.
					count = 0;
					submitData();
					submitImageData();
				}
				break;
			case R.id.text_acc_type:
				spinner_acc_type.performClick();
				break;
			case R.id.text_bank_name:
				spinner_bank_name.performClick();
				break;
			case R.id.text_date_damage:
				Calendar now = Calendar.getInstance();
				// The picker opens on today's date and reports the choice to onDateSet on this
				// activity.
				DatePickerDialog dpd = DatePickerDialog.newInstance(
						this,
						now.get(Calendar.YEAR), // Initial year selection
						now.get(Calendar.MONTH), // Initial month selection
						now.get(Calendar.DAY_OF_MONTH) // Inital day selection
				);
				dpd.show(getFragmentManager(), "Datepickerdialog");
				break;
			case R.id.btn_photoidproof:
				// Codes 1 to 6 here must match the branches in onActivityResult that store the
				// cropped path.
				imageType = 1;
				selectImage();
				break;
			case R.id.btn_address_proof:
				imageType = 2;
				selectImage();
				break;
			case R.id.btn_cheque:
				imageType = 3;
				selectImage();
				break;
			case R.id.btn_scrutinity_sheet:
				imageType = 4;
				selectImage();
				break;
			case R.id.btn_fircopy:
				imageType = 5;
				selectImage();
				break;
			case R.id.btn_untrace_report:
				imageType = 6;
				selectImage();
				break;
		}
	}
}
