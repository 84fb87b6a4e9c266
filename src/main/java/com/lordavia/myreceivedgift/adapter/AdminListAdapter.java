/*
 * Lists Address entries, showing name, type and income in three text fields. getView follows the
 * same pattern as the other list adapters here. It inflates a row and caches its TextViews in a
 * tagged ViewHolder when no recycled row is given, and otherwise takes the holder back from the
 * tag. The constructor takes the list before the context, the reverse of AddressAdapter.
 */
package com.lordavia.myreceivedgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.model.Address;

import java.util.List;

public final class AdminListAdapter extends BaseAdapter {

	private Context context;

	private List<Address> items;

	public AdminListAdapter(List<Address> items, Context context) {
		this.items = items;
		this.context = context;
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

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated; a recycled row reuses the holder found in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_adminlist, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_admin_name);
			holder.groupText = (TextView) convertView.findViewById(R.id.tv_admin_group);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_admin_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each call rewrites all three fields, since the row may have shown another entry before
		// it was recycled.
		holder.nameText.setText(items.get(position).getName());
		holder.groupText.setText(items.get(position).getType());
		holder.countText.setText(items.get(position).getIncome());
		return convertView;

	}

	final class ViewHolder {
		TextView nameText;
		TextView groupText;
		TextView countText;
	}

}
