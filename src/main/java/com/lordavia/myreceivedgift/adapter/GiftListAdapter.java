/*
 * Binds a list of Gift records to list rows showing the name, a signed and colored amount, and a
 * formatted time, reusing each row's views through a ViewHolder stored as the view tag.
 */
package com.lordavia.myreceivedgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.model.Gift;

import java.util.List;

/**
 * this class is adapter for listview of gift record.
 */

public final class GiftListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so getCount and getView read whatever the list holds at the time they
     * run.
     */
    private List<Gift> records;

    public GiftListAdapter(Context context, List<Gift> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public final int getCount() {
        return records.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder vh;

        // A new row is inflated once and its three TextViews are cached in the holder; a recycled
        // row gets them back from its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.list_item_admindetail, null);
            vh.eventView = (TextView) v.findViewById(R.id.tv_admin_event);
            vh.moneyView = (TextView) v.findViewById(R.id.tv_admin_money);
            vh.timeView = (TextView) v.findViewById(R.id.tv_admin_time);
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) convertView.getTag();
        }

        vh.eventView.setText(records.get(position).getName());
        // Type 0 is shown with a minus sign in the accent color and any other type with a plus
        // sign in the primary color; a record of type 0 with money 50 shows "-50".
        if (records.get(position).getType() == 0) {
            vh.moneyView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            vh.moneyView.setText("-" + records.get(position).getMoney());
        } else {
            vh.moneyView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            vh.moneyView.setText("+" + records.get(position).getMoney());
        }
        // The record's timestamp is turned into display text by AdUtils.formatDate.
        vh.timeView.setText(AdUtils.formatDate(records.get(position).getTimestamp()));
        return v;
    }

    final class ViewHolder {
        TextView eventView, moneyView, timeView;
    }
}
