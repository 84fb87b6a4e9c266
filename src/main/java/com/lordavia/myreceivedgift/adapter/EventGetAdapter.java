/*
 * Lists event choices as rows with an icon, a name and a tappable icon that reports the row's
 * position through OnItemCheckedListener. Whenever an adapter is built with the three-argument
 * constructor, it stores -1 under "eventcheck_id" through AdUtils.saveInt. getView recycles rows
 * through a tagged ViewHolder. It looks up each row's icon in BaseApplication.getEventIcons by the
 * item's icon id.
 */
package com.lordavia.myreceivedgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.EventCount;

import java.util.List;

public final class EventGetAdapter extends BaseAdapter {

	private Context context;
	private List<EventCount> items;
	public OnItemCheckedListener listener;

	public EventGetAdapter(List<EventCount> items, Context context, OnItemCheckedListener listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		AdUtils.saveInt("eventcheck_id", -1);
	}

	public EventGetAdapter() {
		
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
		// Unlike the other list adapters here, the row id is the position itself.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_eventget, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_eventget_name);
			holder.correctIcon = (ImageView) convertView.findViewById(R.id.img_event_correct);
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.img_item_event);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tappable icon's image is set again on every call, so recycled rows all show the same
		// drawable.
		holder.correctIcon.setImageResource(R.drawable.ic_more_vert_black_2moremommmmmmsad58);
		holder.nameText.setText(items.get(position).getEvent());
		// getIconId indexes the shared icon list, so it must fall within that list's range.
		holder.itemIcon.setImageResource(BaseApplication.getEventIcons().get(items.get(position).getIconId()));
		
		/**
		 * 点击对号回调
		 */
		holder.correctIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new listener is set on each getView call, so a recycled row reports the
				// position it now shows rather than the one it was built for.
				listener.onItemChecked(position);
			}
		});
		return convertView;

	}

	final class ViewHolder {
		ImageView itemIcon;
		TextView nameText;
		ImageView correctIcon;
	}

	/**
	 * Receives the list position of the row whose icon was tapped.
	 */
	public interface OnItemCheckedListener {  
        public void onItemChecked(int position);  
    }
}
