/*
 * Shows the products passed in as a JSON array in the "result" intent extra, and opens a claim
 * form for the product the user taps. onCreate calls init, setListener and setData in that order,
 * then reads the claim type. init registers the logout receiver, sets up the toolbar and
 * RecyclerView, and creates the empty list. setData fills that list and attaches the adapter. The
 * adapter calls back into onItemClickListener, which shares the same list to mark the selection
 * and read the chosen product's codes. A logout broadcast finishes the screen, and onDestroy
 * unregisters the receiver.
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
import com.app.mobilesafty.adapter.AdapterProductList;
import com.app.mobilesafty.interfaces.OnCustomItemClicListener;
import com.app.mobilesafty.model.ModelProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsList extends AppCompatActivity implements OnCustomItemClicListener {
    /**
     * Kept as a field so onDestroy can unregister the same instance that init registered.
     */
    private BroadcastReceiver broadcastReceiver;
    private Toolbar toolbar;
    private Context context;
    private RecyclerView recycler_list;
    private ArrayList<ModelProduct> arrayList;
    private AdapterProductList adapterProductList;
    /**
     * Set from the "ClaimType" extra; in onItemClickListener "1" (any case) picks the repair form
     * and every other value picks the FIR form.
     */
    private String ClaimType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);
        context = this;
        // init must come first: it creates arrayList and gives the RecyclerView its layout
        // manager, and setListener needs the toolbar that init finds.
        init();
        setListener();
        setData();
        // Read after setData; only the click handler uses it, and clicks can only arrive after
        // onCreate returns.
        ClaimType = getIntent().getStringExtra("ClaimType");
    }

    /**
     * Each array element must hold all seventeen keys, because getString throws JSONException on a
     * missing key; the catch then stops the loop, so no adapter is created and nothing is shown.
     */
    private void setData() {
        String data = getIntent().getStringExtra("result");
        try {
            JSONArray result = new JSONArray(data);
            for (int i = 0; i < result.length(); i++) {
                JSONObject jo = result.getJSONObject(i);
                ModelProduct modelProduct = new ModelProduct(jo.getString("SerialNo"), jo.getString("StreachNumber"), jo.getString("Modelno"), jo.getString("PlanID"),
                        jo.getString("Plan"), jo.getString("MobileNumber"), jo.getString("IsActive"), jo.getString("PolicyNo"),
                        jo.getString("BrandName"), jo.getString("Model"), jo.getString("InvoiceDate"), jo.getString("ItemValue"),
                        jo.getString("DipercationAmount"), jo.getString("Status"), jo.getString("CustomerName"), jo.getString("DipercationPercentage"), jo.getString("UserID"));
                // Every product starts unselected, so only a tap marks one.
                modelProduct.setSelected(false);
                arrayList.add(modelProduct);
            }
            // Passing this as the listener routes the adapter's item clicks back to
            // onItemClickListener.
            adapterProductList = new AdapterProductList(context, this, arrayList);
            recycler_list.setAdapter(adapterProductList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        // Every screen in these files listens for this same logout action and finishes itself when
        // it arrives.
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
        getSupportActionBar().setTitle("Products");

        recycler_list = (RecyclerView) findViewById(R.id.recycler_list);
        recycler_list.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty here; setData appends the parsed products to it.
        arrayList = new ArrayList<>();
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    /**
     * Click listener for product selection
     * @param flag 1 is for item click
     */
    public void onItemClickListener(int position, int flag) {
        // Every item is cleared before the tapped one is set, so at most one is selected; with
        // three items, tapping position 2 gives false, false, true.
        if (flag == 1) {
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList.get(i).setSelected(false);
            }
            arrayList.get(position).setSelected(true);
            adapterProductList.notifyDataSetChanged();
            // Both branches send the same three extras: the product's StreachNumber as
            // "scratch_code", its serial number and its user id.
            if (ClaimType.equalsIgnoreCase("1")) {
                Intent intent = new Intent(context, FillClaimRepairDetails.class);
                intent.putExtra("scratch_code", arrayList.get(position).getStreachNumber());
                intent.putExtra("SerialNo", arrayList.get(position).getSerialNo());
                intent.putExtra("UserID", arrayList.get(position).getUserID());
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, FillClaimFirDetails.class);
                intent.putExtra("scratch_code", arrayList.get(position).getStreachNumber());
                intent.putExtra("SerialNo", arrayList.get(position).getSerialNo());
                intent.putExtra("UserID", arrayList.get(position).getUserID());
                startActivity(intent);
            }
        }
    }
}
