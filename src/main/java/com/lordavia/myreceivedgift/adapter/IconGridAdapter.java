/*
 * Shows a grid of drawable resource ids, one ImageView per cell. getItem returns the Integer
 * resource id at that position, unlike the other adapters here, which return null. Cells are
 * recycled through a tagged ViewHolder.
 */
package com.lordavia.myreceivedgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordavia.gratitudelist.R;

import java.util.List;

public final class IconGridAdapter extends BaseAdapter {

	private Context context;

	private List<Integer> icons;

	public IconGridAdapter(List<Integer> icons, Context context) {
		this.icons = icons;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return icons.size();
	}

	@Override
	public final Object getItem(int position) {
		return icons.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_addicon, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.grid_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Background and image are both set on every call, so a recycled cell always gets the red
		// rectangle background and the icon for its new position.
		holder.iconView.setBackgroundResource(R.drawable.rect_icon_event_red);
		holder.iconView.setImageResource(icons.get(position));
		return convertView;

	}

	final class ViewHolder {
		ImageView iconView;
	}

}
