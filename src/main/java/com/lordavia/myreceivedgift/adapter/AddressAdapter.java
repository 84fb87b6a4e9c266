/*
 * Shows a list of Address entries, one row per item, with the name and two formatted amounts.
 * getView inflates a row only when the list supplies no recycled view, keeps its three TextViews
 * in a ViewHolder stored as the view's tag, and reuses that holder from the tag on later calls.
 * getCount reads the list passed in, so its current size decides how many rows appear.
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
import com.lordavia.myreceivedgift.model.Address;

import java.util.List;

public final class AddressAdapter extends BaseAdapter {

	private Context context;

	private List<Address> items;

	public AddressAdapter(Context context, List<Address> items) {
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
		// A null convertView means no row is free for reuse, so one is inflated and its holder
		// attached as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_address, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.expendText = (TextView) convertView.findViewById(R.id.tv_address_exspendsize);
			holder.incomeText = (TextView) convertView.findViewById(R.id.tv_address_incomesize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three fields are rewritten on every call, because a recycled row may still show
		// another entry's values.
		holder.nameText.setText(items.get(position).getName());
		// The numbers become text by concatenation with an empty string, since
		// AdUtils.formatAmount takes a String.
		holder.expendText.setText(AdUtils.formatAmount(items.get(position).getExpend() + ""));
		holder.incomeText.setText(AdUtils.formatAmount(items.get(position).getIncome() + ""));

		return convertView;

	}

	final class ViewHolder {
		TextView nameText;
		TextView expendText;
		TextView incomeText;
	}

}
