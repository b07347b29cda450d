/*
 * Feeds a RecyclerView one card per ModelProduct in the list it was given, filling seven text
 * fields and a checkbox from that product. Each holder looks up its views once, and binding then
 * only sets values. Ticking a checkbox does not change the model here: it reports the row position
 * with type 1 to the listener. The listener must update isSelected and notify the adapter, or the
 * next rebind shows the old state again.
 */
package com.app.mobilesafty.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.mobilesafty.R;
import com.app.mobilesafty.interfaces.OnCustomItemClicListener;
import com.app.mobilesafty.model.ModelProduct;

import java.util.ArrayList;

public class AdapterProductList extends RecyclerView.Adapter <AdapterProductList.CustomViewHolder> {

    /**
     * This is the caller's own list, not a copy, and it must be non-null because getItemCount
     * calls size(); changes to it appear only after a notify call.
     */
    ArrayList <ModelProduct> detail;
    Context mContext;
    OnCustomItemClicListener listener;


    public AdapterProductList(Context context, OnCustomItemClicListener lis, ArrayList<ModelProduct> obj) {
        this.detail = obj;
        this.mContext = context;
        this.listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies the row layout's params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_products, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterProductList.CustomViewHolder customViewHolder, final int position) {
        customViewHolder.text_brandname.setText(detail.get(position).getBrandName());
        customViewHolder.text_serialno.setText(detail.get(position).getSerialNo());
        customViewHolder.text_scratchno.setText(detail.get(position).getStreachNumber());
        customViewHolder.text_policyno.setText(detail.get(position).getPolicyNo());
        customViewHolder.text_model.setText(detail.get(position).getModel());
        customViewHolder.text_invoicedate.setText(detail.get(position).getInvoiceDate());
        customViewHolder.text_price.setText(detail.get(position).getDipercationAmount());
        // Set on every bind because holders are reused; without it a recycled row would keep the
        // previous product's tick.
        customViewHolder.checkbox.setChecked(detail.get(position).isSelected());

        customViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound.
                listener.onItemClickListener(position,1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_serialno, text_scratchno, text_policyno, text_brandname, text_model, text_invoicedate, text_price;
        private CheckBox checkbox;
        CardView card_view;
        public CustomViewHolder(View itemView) {
            super(itemView);
            Log.e("CustomViewHolder", "CustomViewHolderCalled");
            text_serialno = (TextView) itemView.findViewById(R.id.text_serialno);
            text_scratchno = (TextView) itemView.findViewById(R.id.text_scratchno);
            text_policyno = (TextView) itemView.findViewById(R.id.text_policyno);
            text_brandname = (TextView) itemView.findViewById(R.id.text_brandname);
            text_model = (TextView) itemView.findViewById(R.id.text_model);
            text_invoicedate = (TextView) itemView.findViewById(R.id.text_invoicedate);
            text_price = (TextView) itemView.findViewById(R.id.text_price);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            card_view=(CardView)itemView.findViewById(R.id.card_view);
        }
    }
}
