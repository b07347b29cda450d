/*
 * Fetches the signed-in user's products by their stored e-mail address and lists them in a
 * RecyclerView through AdapterProfileList. onCreate runs init, setListener and getData in that
 * order. The reply is turned into ModelProduct rows in arrayList. A tap with flag 1 reads the row
 * at that position and opens ViewClaim when the launching intent's type extra is "2", or
 * ProfileDetails otherwise. A logout broadcast finishes the screen.
 */
package com.app.mobilesafty.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.app.mobilesafty.R;
import com.app.mobilesafty.adapter.AdapterProfileList;
import com.app.mobilesafty.asynctask.ServiceRequest;
import com.app.mobilesafty.interfaces.ApiResponse;
import com.app.mobilesafty.interfaces.OnCustomItemClicListener;
import com.app.mobilesafty.model.ModelProduct;
import com.app.mobilesafty.utils.AppConstants;
import com.app.mobilesafty.utils.AppUtils;
import com.app.mobilesafty.utils.ConstantUrl;
import com.app.mobilesafty.utils.SharedPrefUtils;
import com.app.mobilesafty.utils.Toaster;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Viewprofile extends AppCompatActivity implements OnCustomItemClicListener,ApiResponse {
	private Toolbar toolbar;
	private BroadcastReceiver broadcastReceiver;
	private Context context;
	private RecyclerView recycler_list;
	private AdapterProfileList adapterProfileList;
	/**
	 * Filled by the reply handler and read by the click handler, so an adapter position indexes
	 * directly into it.
	 */
	private ArrayList<ModelProduct> arrayList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewprofile);
		context = this;
		init();
		setListener();
		getData();
	}
	
	private void getData() {
		try {
			if (AppUtils.isNetworkAvailable(context)) {
				new ServiceRequest(1, context, this).getquery(ConstantUrl.ViewProfile+URLEncoder.encode(SharedPrefUtils.getInstance(context).getString(AppConstants.USER_MAIL), "UTF-8"));
			} else {
				Toaster.setShortMessage(context, context.getResources().getString(R.string.message_network_problem));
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
				Log.d("onReceive","Logout in progress");
				finish();
			}
		};
		
		// Unregistered in onDestroy, so the receiver lives exactly as long as this activity.
		registerReceiver(broadcastReceiver, intentFilter);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Select Product");
		recycler_list = (RecyclerView)findViewById(R.id.recycler_list);
		recycler_list.setLayoutManager(new LinearLayoutManager(context));
		arrayList = new ArrayList<>();
	}
	
	private void setListener() {
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // close this activity and return to previous activity (if there is any)
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	public void onItemClickListener(int position, int flag) {
		// Only flag 1 opens a screen; other flags are ignored. The launching intent must carry a
		// type extra.
		if(flag == 1){
			if(getIntent().getStringExtra("type").equalsIgnoreCase("2")){
				Intent intent = new Intent(context,ViewClaim.class);
				// ViewClaim reads only scratch_code from this intent and takes its UserID from the
				// claim reply instead.
				intent.putExtra("scratch_code",arrayList.get(position).getStreachNumber());
				intent.putExtra("UserID",arrayList.get(position).getUserID());
				startActivity(intent);
			}else{
				Intent intent = new Intent(context,ProfileDetails.class);
				intent.putExtra("scratch_code",arrayList.get(position).getStreachNumber());
				intent.putExtra("UserID",arrayList.get(position).getUserID());
				intent.putExtra("BrandName",arrayList.get(position).getBrandName());
				intent.putExtra("ModelName",arrayList.get(position).getModel());
				intent.putExtra("ItemValue",arrayList.get(position).getItemValue());
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onPostSuccess(int method, JSONObject response) {
		try {
			if(method == 1){
				if (response.getString("flag").equalsIgnoreCase("1")) {
					Toaster.setShortMessage(context, response.getString("message"));
					JSONArray array = response.getJSONArray("result");
					// Every key below is required; a missing one throws into the catch, which ends
					// the loop and skips creating the adapter, so nothing is listed.
					for(int i=0;i<array.length() ; i++){
						JSONObject jo = array.getJSONObject(i);
						ModelProduct modelProduct = new ModelProduct();
						modelProduct.setStreachNumber(jo.getString("StretchNumber"));
						modelProduct.setUserID(jo.getString("UserID"));
						modelProduct.setSerialNo(jo.getString("StretchSerialNumber"));
						modelProduct.setPolicyNo(jo.getString("PolicyNo"));
						modelProduct.setModel(jo.getString("Model"));
						modelProduct.setBrandName(jo.getString("BrandName"));
						modelProduct.setInvoiceDate(jo.getString("InvoiceDate"));
						modelProduct.setItemValue(jo.getString("ItemValue"));
						modelProduct.setDipercationPercentage(jo.getString("DipericationPercentage"));
						modelProduct.setDipercationAmount(jo.getString("DipericationAmount"));
						modelProduct.setStatus(jo.getString("Status"));
						modelProduct.setCustomerName(jo.getString("CustomerName"));
						modelProduct.setStatusID(jo.getString("StatusID"));
						modelProduct.setModelno(jo.getString("Mobile"));
						modelProduct.setSelected(false);
						arrayList.add(modelProduct);
					}
					
					// The adapter is created only after all rows are added, and it receives this
					// activity as its click listener.
					adapterProfileList = new AdapterProfileList(context,this,arrayList);
					recycler_list.setAdapter(adapterProfileList);
				}else{
					Toaster.setShortMessage(context, response.getString("message"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empty, so a failed request leaves the list blank with no message.
	 */
	@Override
	public void onPostFail(int method, String response) {
	
	}
}
