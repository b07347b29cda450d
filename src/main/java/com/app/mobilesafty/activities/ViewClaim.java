/*
 * Shows one existing claim, looked up by the scratch code passed in the launching intent, and
 * fills the form fields and document pictures from the server's answer. onCreate picks a temp
 * photo file location, then runs init (logout receiver and view lookups), then setListener, then
 * getData. getData sends request id 1, and onPostSuccess uses that id to tell the claim reply
 * apart from the bank-list reply, id 2. The edit-bank icon opens EditBankDetails under request
 * code 21, and onActivityResult copies the edited bank values back into the form. BankId and
 * UserID from the claim reply are kept in fields so they can be forwarded to that screen.
 */
package com.app.mobilesafty.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mobilesafty.R;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.Toaster;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewClaim extends AppCompatActivity implements ApiResponse, DatePickerDialog.OnDateSetListener {
	
	
	public static final String TAG = "MainActivity";
	
	private File mFileTemp;
	
	public static final String TEMP_PHOTO_FILE_NAME = "mobile_safty.jpg";
	
	private int imageType = -1;
	
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	
	private Toolbar toolbar;
	private BroadcastReceiver broadcastReceiver;
	private Context context;
	
	private LinearLayout linear_repair,linear_fir;
	
	private Spinner spinner_acc_type, spinner_bank_name;
	
	private TextView text_date_fir, text_date_damage, text_acc_type, text_bank_name;
	
	private EditText edt_firno, edt_accno, edt_ifsccode, edt_reason;
	
	/**
	 * Each image_ view receives a downloaded document picture in onPostSuccess, and
	 * image_edit_bank opens the bank editor.
	 */
	private ImageView image_photoid, edit_photoid, image_cheque, edit_cheque, image_addressproof, edit_addressproof,
			image_scrutiny_sheet, edit_scrutiny_sheet, image_damagecopy1, edit_damagecopy1, image_bill_reciept,
			edit_bill_reciept, image_damagecopy2, edit_damagecopy2, image_discharge_voucher, edit_discharge_voucher,
			image_fircopy, edit_fircopy, image_untrace_report, edit_untrace_report,image_edit_bank;
	
	private ArrayList<String> listAccountType;
	/**
	 * listBankName and listBankId are appended together in the id-2 branch, so index i in one
	 * matches index i in the other.
	 */
	private ArrayList<String> listBankName;
	private ArrayList<String> listBankId;
	
	private Bitmap bitmap = null;
	String path ="";
	String scratch_code="";
	String selectedphotoidproof="";
	String selectedFirCopy = "";
	String selectedUntraceCopy = "";
	
	String scratchNo = "";
	String selectedAddress_proof = "";
	String selectedCheque = "";
	
	String selectedScrunitySheet = "";
	String selecteddamagecopy1 = "";
	String selecteddamagecopy2 = "";
	
	String selectedBill = "";
	String selectedDischargeVoucher = "";
	
	/**
	 * BankId and UserID stay empty until the claim reply arrives, so tapping the bank editor
	 * earlier forwards empty strings.
	 */
	private String BankId = "" ;
	private String UserID = "" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_claim);
		// Uses shared external storage when it is mounted, otherwise the app-private files
		// directory, with the same file name in both cases.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))     {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else  {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		context = this;
		// init must run before setListener because the listeners attach to views that init looks
		// up.
		init();
		setListener();
		// Must be read before getData, which appends it to the URL; if the extra is absent, Java
		// string concatenation appends the text "null".
		scratch_code = getIntent().getStringExtra("scratch_code");
		getData();
	}
	
	/**
	 * Sends request id 2 without a progress indicator; the reply lands in the method == 2 branch
	 * of onPostSuccess, and any exception is printed and swallowed.
	 */
	private void getBankList() {
		try {
			if (AppUtils.isNetworkAvailable(context)) {
				new ServiceRequest(2, context, this).getqueryNoProgress(ConstantUrl.GetBank);
			} else {
				Toaster.setShortMessage(context, context.getResources().getString(R.string.message_network_problem));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Sends request id 1 to ConstantUrl.ViewClaim followed by the scratch code. When offline it
	 * only shows a toast, and the form stays empty.
	 */
	private void getData() {
		try {
			if (AppUtils.isNetworkAvailable(context)) {
				new ServiceRequest(1, context, this).getquery(ConstantUrl.ViewClaim+scratch_code);
			} else {
				Toaster.setShortMessage(context, context.getResources().getString(R.string.message_network_problem));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init() {
		
		// Any broadcast with this action finishes the screen; the matching unregister happens in
		// onDestroy.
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
		// getSupportActionBar is non-null here because setSupportActionBar has just installed the
		// toolbar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("View Claim");
		
		listAccountType = new ArrayList<>();
		listBankName = new ArrayList<>();
		listBankId = new ArrayList<>() ;
		
		linear_repair = (LinearLayout) findViewById(R.id.linear_repair);
		linear_fir = (LinearLayout) findViewById(R.id.linear_fir);
		
		spinner_acc_type = (Spinner) findViewById(R.id.spinner_acc_type);
		spinner_bank_name = (Spinner) findViewById(R.id.spinner_bank_name);
		
		text_date_damage = (TextView) findViewById(R.id.text_date_damage);
		text_acc_type = (TextView) findViewById(R.id.text_acc_type);
		text_bank_name = (TextView) findViewById(R.id.text_bank_name);
		text_date_fir = (TextView) findViewById(R.id.text_date_fir);
		
		edt_reason = (EditText) findViewById(R.id.edt_reason);
		
		edt_ifsccode = (EditText) findViewById(R.id.edt_ifsccode);
		
		edt_accno = (EditText) findViewById(R.id.edt_accno);
		
		
		edt_firno = (EditText) findViewById(R.id.edt_firno);
		
		image_photoid = (ImageView) findViewById(R.id.image_photoid);
		edit_photoid = (ImageView) findViewById(R.id.edit_photoid);
		
		image_cheque = (ImageView) findViewById(R.id.image_cheque);
		edit_cheque = (ImageView) findViewById(R.id.edit_cheque);
		
		image_addressproof = (ImageView) findViewById(R.id.image_addressproof);
		edit_addressproof = (ImageView) findViewById(R.id.edit_addressproof);
		
		image_scrutiny_sheet = (ImageView) findViewById(R.id.image_scrutiny_sheet);
		edit_scrutiny_sheet = (ImageView) findViewById(R.id.edit_scrutiny_sheet);
		
		image_damagecopy1 = (ImageView) findViewById(R.id.image_damagecopy1);
		edit_damagecopy1 = (ImageView) findViewById(R.id.edit_damagecopy1);
		
		image_bill_reciept = (ImageView) findViewById(R.id.image_bill_reciept);
		edit_bill_reciept = (ImageView) findViewById(R.id.edit_bill_reciept);
		
		image_damagecopy2 = (ImageView) findViewById(R.id.image_damagecopy2);
		edit_damagecopy2 = (ImageView) findViewById(R.id.edit_damagecopy2);
		
		image_discharge_voucher = (ImageView) findViewById(R.id.image_discharge_voucher);
		edit_discharge_voucher = (ImageView) findViewById(R.id.edit_discharge_voucher);
		
		image_fircopy = (ImageView) findViewById(R.id.image_fircopy);
		edit_fircopy = (ImageView) findViewById(R.id.edit_fircopy);
		
		image_untrace_report = (ImageView) findViewById(R.id.image_untrace_report);
		edit_untrace_report = (ImageView) findViewById(R.id.edit_untrace_report);
		
		image_edit_bank = (ImageView) findViewById(R.id.image_edit_bank);
	}
	
	private void setListener() {
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // close this activity and return to previous activity (if there is any)
			}
		});
		
		// The text views act as the visible face of the spinners, and a tap opens the spinner's
		// own dropdown.
		text_acc_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinner_acc_type.performClick();
			}
		});
		
		text_bank_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinner_bank_name.performClick();
			}
		});
		
		// Copies the chosen entry's text into the matching text view, which is the value later
		// forwarded to EditBankDetails.
		spinner_acc_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				text_acc_type.setText(spinner_acc_type.getSelectedItem().toString());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
		
		spinner_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				text_bank_name.setText(spinner_bank_name.getSelectedItem().toString());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
		
		// Sends what the form currently shows, plus the ids from the claim reply; request code 21
		// is matched in onActivityResult.
		image_edit_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,EditBankDetails.class);
				intent.putExtra("accNo",edt_accno.getText().toString());
				intent.putExtra("bankName",text_bank_name.getText().toString());
				intent.putExtra("BankId",BankId);
				intent.putExtra("UserID",UserID);
				intent.putExtra("accType",text_acc_type.getText().toString());
				intent.putExtra("ifsc",edt_ifsccode.getText().toString());
				startActivityForResult(intent,21);
			}
		});
		
		// Both date pickers open on today's date and report to this activity; they differ only by
		// fragment tag.
		text_date_damage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now   = Calendar.getInstance();
				DatePickerDialog dpd = DatePickerDialog.newInstance(
						ViewClaim.this,
						now.get(Calendar.YEAR),
						now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH)
				
				     );
				dpd.show(getFragmentManager(), "DateDamage");
			}
		});
		
		text_date_fir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now   = Calendar.getInstance();
				DatePickerDialog dpd = DatePickerDialog.newInstance(
						ViewClaim.this,
						now.get(Calendar.YEAR),
						now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH)
				
				);
				dpd.show(getFragmentManager(), "DateFir");
			}
		});
	}
	
	/**
	 * The body is empty, so picking a date in either dialog changes no view.
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a request-21 result with RESULT_OK updates the form, so cancelling the editor
		// leaves the fields as they were.
		if(requestCode == 21 && resultCode==RESULT_OK){
			edt_accno.setText(data.getStringExtra("accNo"));
			edt_ifsccode.setText(data.getStringExtra("ifsc"));
			text_acc_type.setText(data.getStringExtra("accType"));
			text_bank_name.setText(data.getStringExtra("bankName"));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in init, so the receiver does not outlive the activity.
		unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	public void onPostSuccess(int method, JSONObject response) {
		try {
			if(method == 1){
				// flag is compared as text, ignoring case. Any value other than "1" shows the
				// server message and closes the screen.
				if (response.getString("flag").equalsIgnoreCase("1")) {
					Toaster.setShortMessage(context, response.getString("message"));
					// Only the first element of result is read, even if the server returns more.
					JSONObject data = response.getJSONArray("result").getJSONObject(0);
					
					edt_firno.setText(data.getString("FIRNo"));
					edt_accno.setText(data.getString("AccountNo"));
					edt_ifsccode.setText(data.getString("IFSC"));
					edt_reason.setText(data.getString("Reason"));
					text_date_damage.setText(data.getString("Dateofdamage"));
					text_bank_name.setText(data.getString("BankName"));
					// "1" maps to Saving; any other value, including an empty string, maps to
					// Current.
					if(data.getString("AccountType").equalsIgnoreCase("1")){
						text_acc_type.setText("Saving");
					}else{
						text_acc_type.setText("Current");
					}
					text_date_fir.setText(data.getString("FirDate"));
					
					BankId = data.getString("BankId");
					UserID = data.getString("UserID");
					// A ClaimBasedOn value of "Repair" (any case) hides the FIR section and loads
					// the repair documents. Any other value hides the repair section and loads the
					// FIR copy and untrace report.
					if(data.getString("ClaimBasedOn").equalsIgnoreCase("Repair")){
						linear_fir.setVisibility(View.GONE);
						
						// An empty URL skips the load, so the view keeps its layout image;
						// otherwise Picasso shows place_holder until the download finishes.
						if(!data.getString("ImgDamageCopy2").equalsIgnoreCase("")){
							Picasso.with(context).load(data.getString("ImgDamageCopy2")).placeholder(R.drawable.place_holder).into(image_damagecopy2);
						}
						
						if(!data.getString("ImgDamageCopy1").equalsIgnoreCase("")){
							Picasso.with(context).load(data.getString("ImgDamageCopy1")).placeholder(R.drawable.place_holder).into(image_damagecopy1);
						}
						
						if(!data.getString("ImgProposedBillReceipt").equalsIgnoreCase("")){
							Picasso.with(context).load(data.getString("ImgProposedBillReceipt")).placeholder(R.drawable.place_holder).into(image_bill_reciept);
						}
						
						if(!data.getString("ImgDischargeVaucher").equalsIgnoreCase("")){
							Picasso.with(context).load(data.getString("ImgDischargeVaucher")).placeholder(R.drawable.place_holder).into(image_discharge_voucher);
						}
					}else{
						linear_repair.setVisibility(View.GONE);
						if(!data.getString("Imgfir").equalsIgnoreCase("")){
							Picasso.with(context).load(data.getString("Imgfir")).placeholder(R.drawable.place_holder).into(image_fircopy);
						}
						
						if(!data.getString("ImgUntraceReport").equalsIgnoreCase("")){
							Picasso.with(context).load(data.getString("ImgUntraceReport")).placeholder(R.drawable.place_holder).into(image_untrace_report);
						}
					}
					
					// Photo ID, address proof, cancelled cheque and scrutiny sheet are loaded
					// whichever claim type applies.
					if(!data.getString("ImgPhotoID").equalsIgnoreCase("")){
						Picasso.with(context).load(data.getString("ImgPhotoID")).placeholder(R.drawable.place_holder).into(image_photoid);
					}
					
					if(!data.getString("ImgAddressProof").equalsIgnoreCase("")){
						Picasso.with(context).load(data.getString("ImgAddressProof")).placeholder(R.drawable.place_holder).into(image_addressproof);
					}
					
					if(!data.getString("ImgCancelCheque").equalsIgnoreCase("")){
						Picasso.with(context).load(data.getString("ImgCancelCheque")).placeholder(R.drawable.place_holder).into(image_cheque);
					}
					
					if(!data.getString("ImgScrutinySheet").equalsIgnoreCase("")){
						Picasso.with(context).load(data.getString("ImgScrutinySheet")).placeholder(R.drawable.place_holder).into(image_scrutiny_sheet);
					}
				}else{
					Toaster.setShortMessage(context, response.getString("message"));
					finish();
				}
			}else if(method == 2){
				if (response.getString("flag").equalsIgnoreCase("1")) {
					// Entries are appended to the lists without clearing them first, so a second
					// bank-list reply would add duplicates.
					JSONArray jarray = response.getJSONArray("result");
					int count = jarray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jo = jarray.getJSONObject(i);
						listBankId.add(jo.getString("BankID"));
						listBankName.add(jo.getString("BankName"));
					}
					// Each bank name is drawn into the textView of row_spinner; the adapter holds
					// listBankName itself, not a copy made here.
					ArrayAdapter<String> adpBank = new ArrayAdapter<>(context, R.layout.row_spinner, R.id.textView, listBankName);
					spinner_bank_name.setAdapter(adpBank);
				}else{
					Toaster.setShortMessage(context, response.getString("message"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPostFail(int method, String response) {
		// Both request ids show the failure text as a toast, and the screen stays open.
		Toaster.setShortMessage(context, response);
	}
}
