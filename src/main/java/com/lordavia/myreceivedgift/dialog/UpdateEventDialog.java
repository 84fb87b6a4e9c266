package com.lordavia.myreceivedgift.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavia.gratitudelist.R;

/**
 * The add-event form used to rename the event at a list position and choose its icon again. The
 * host activity is the listener. The no-arg form leaves the position at 0.
 */
public class UpdateEventDialog extends AddEventDialog {
	private int position;

	public interface EventUpdateListener {
		void onEventUpdated(String name, int position, int iconId);
	}

	public UpdateEventDialog() {
	}

	public UpdateEventDialog(int position) {
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		getDialog().setTitle(R.string.update_event);
		return view;
	}

	@Override
	void onNameChosen(String name) {
		((EventUpdateListener) getActivity()).onEventUpdated(name, position, iconId);
	}
}
