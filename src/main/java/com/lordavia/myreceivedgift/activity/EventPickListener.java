/*
 * Handles a tap on an event row. It records the index and name on the activity, saves the index
 * under eventcheck_id, and returns the name to the caller as the eventcount extra with RESULT_OK
 * before finishing.
 */
package com.lordavia.myreceivedgift.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordavia.ad.strategy.AdUtils;

final class EventPickListener implements AdapterView.OnItemClickListener {
	private EventGetActivity activity;

	EventPickListener(EventGetActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
		activity.selectedEventName = activity.events.get(position).getEvent();
		AdUtils.saveInt("eventcheck_id", position);
		activity.adapter.notifyDataSetChanged();
		if (activity.selectedEventName == null) {
			activity.finish();
		}
		Intent intent = new Intent();
		intent.putExtra("eventcount", activity.selectedEventName);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
