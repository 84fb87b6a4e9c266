/*
 * Lists ObjectGift entries as rows with a name, a quantity, a signed value and a color swatch,
 * inflated from the list_item_event layout. The income flag set at construction fixes the sign and
 * color for every row: false gives a minus sign in colorAccent, true a plus sign in colorPrimary.
 * Rows are recycled through a ViewHolder kept in the view's tag. Each getView call logs the item's
 * quantity, name and value under "testcount".
 */
package com.lordavia.myreceivedgift.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.ObjectGift;

import java.util.List;

public final class GiftAdapter extends BaseAdapter {

	private Context context;

	private List<ObjectGift> items;

	private boolean income;

	public GiftAdapter(Context context, List<ObjectGift> items, boolean income) {
		this.context = context;
		this.items = items;
		this.income = income;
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
		// A null convertView means a new row must be inflated and its views cached in a fresh
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_event, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_event);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_item_moneys);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_item_count);
			holder.colorView = convertView.findViewById(R.id.rect_view_event);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.d("testcount", "=" + items.get(position).getQuantity() + items.get(position).getName() + "="
				+ items.get(position).getValue());
		holder.nameText.setText((items.get(position).getName()).trim());
		// The count text joins the quantity with the R.string.count string and trims it; a
		// quantity of 5 gives "5" plus that string.
		holder.countText.setText((items.get(position).getQuantity() + context.getString(R.string.count)).trim());
		if (income == false) {
			// The value is converted with String.valueOf because formatAmount takes a String, then
			// prefixed with a minus sign.
			holder.moneyText.setText(("-" + AdUtils.formatAmount(String.valueOf(items.get(position).getValue()))).trim());
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.colorAccent));
		} else {
			holder.moneyText.setText("+" + AdUtils.formatAmount(String.valueOf(items.get(position).getValue())));
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
		}
		// The swatch color is picked by row position from BaseApplication.getChartColors, so the
		// list must contain a color for every row index.
		holder.colorView.setBackgroundColor(BaseApplication.getChartColors().get(position));
		return convertView;

	}

	final class ViewHolder {
		TextView nameText;
		View colorView;
		TextView moneyText;
		TextView countText;
	}

}
