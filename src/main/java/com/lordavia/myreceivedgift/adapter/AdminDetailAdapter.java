/*
 * Lists Gift records as rows showing the event, a signed amount and a formatted time. Rows are
 * reused through the ViewHolder kept in each view's tag. Every field, including the amount's
 * color, is rewritten on each getView call, so a recycled row never keeps the previous item's text
 * or color. The sign and color of the amount come from the gift's type.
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

public final class AdminDetailAdapter extends BaseAdapter {

	private Context context;

	private List<Gift> items;

	public AdminDetailAdapter(Context context, List<Gift> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookup happen only for a fresh row; a recycled row already carries
		// its holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_admindetail, null);
			holder.eventText = (TextView) convertView.findViewById(R.id.tv_admin_event);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_admin_money);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_admin_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.eventText.setText(items.get(position).getEvent());
		// Type 0 shows a minus sign in colorAccent, and any other type value shows a plus sign in
		// colorPrimary; for example a type 0 gift of 200 shows "-" followed by
		// formatAmount("200").
		if (items.get(position).getType() == 0) {
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.colorAccent));
			holder.moneyText.setText("-" + AdUtils.formatAmount(items.get(position).getMoney() + ""));
		} else {
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
			holder.moneyText.setText("+" + AdUtils.formatAmount(items.get(position).getMoney() + ""));
		}

		// The raw timestamp goes to AdUtils.formatDate, which produces the displayed text.
		holder.timeText.setText(AdUtils.formatDate(items.get(position).getTimestamp()));

		return convertView;

	}

	final class ViewHolder {
		TextView eventText;
		TextView moneyText;
		TextView timeText;
	}

}
