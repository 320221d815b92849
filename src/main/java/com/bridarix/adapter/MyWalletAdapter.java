/*
 * Binds each list element as a wallet record row, recycling row views with their three text views
 * cached in a ViewHolder tag and setting the bill text, time and amount on each bind.
 */
package com.bridarix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridarix.activity.R;
import com.bridarix.bean.WalletBean;

import java.util.List;

/**
 * Rows of the wallet's charge records (WalletBean.charge_list): what the bill was, when, and the amount.
 */
public class MyWalletAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Untyped; every element must be a WalletBean.charge_list, or the cast in getView throws
     * ClassCastException.
     */
    private List mList;

    public MyWalletAdapter(Activity context, List mList) {
        this.context = context;
        // Kept by reference, so the caller's later changes show once notifyDataSetChanged is
        // called.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches only when there is no view to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_my_wallet, null);
            holder = new ViewHolder();
            holder.info = (TextView) convertView.findViewById(R.id.wallet_item_info);
            holder.time = (TextView) convertView.findViewById(R.id.wallet_item_time);
            holder.amt = (TextView) convertView.findViewById(R.id.wallet_item_amt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WalletBean.charge_list bean = (WalletBean.charge_list) mList.get(position);
        holder.info.setText(bean.bill_info);
        holder.time.setText(bean.create_time);
        // amt is shown as the bean holds it, with no formatting, sign or currency added.
        holder.amt.setText(bean.amt);
        return convertView;
    }

    class ViewHolder {
        TextView info;
        TextView time;
        TextView amt;
    }
}
