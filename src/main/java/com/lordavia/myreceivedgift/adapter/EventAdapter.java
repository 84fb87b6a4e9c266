/*
 * Lists EventCount totals as rows with an event name, a count, a signed amount and a color swatch.
 * The income flag set at construction fixes the sign and color for every row: false gives a minus
 * sign in colorAccent, true a plus sign in colorPrimary. Rows are recycled through a tagged
 * ViewHolder. Each getView call also logs the item's size, event and money under the "testcount"
 * tag.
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
import com.lordavia.myreceivedgift.model.EventCount;

import java.util.List;

public final class EventAdapter extends BaseAdapter {

	private Context context;

	private List<EventCount> items;

	private boolean income;

	public EventAdapter(Context context, List<EventCount> items, boolean income) {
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
		// A fresh row is inflated and its four views cached; a recycled row takes its holder from
		// the tag.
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

		Log.d("testcount", "=" + items.get(position).getSize() + items.get(position).getEvent() + "="
				+ items.get(position).getMoney());
		holder.nameText.setText((items.get(position).getEvent()).trim());
		// The count text is the size followed by the R.string.count string, then trimmed; a size
		// of 3 gives "3" plus that string.
		holder.countText.setText((items.get(position).getSize() + context.getString(R.string.count)).trim());
		if (income == false) {
			// getMoney goes through String.valueOf because formatAmount takes text, and the whole
			// signed result is trimmed.
			holder.moneyText.setText(("-" + AdUtils.formatAmount(String.valueOf(items.get(position).getMoney()))).trim());
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.colorAccent));
		} else {
			holder.moneyText.setText(("+" + AdUtils.formatAmount(String.valueOf(items.get(position).getMoney()))).trim());
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
		}
		// The swatch color is chosen by row position from BaseApplication.getChartColors, so that
		// list needs at least as many colors as there are rows.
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
