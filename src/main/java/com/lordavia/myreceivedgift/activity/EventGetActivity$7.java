package com.lordavia.myreceivedgift.activity;

import android.view.View;

final class EventGetActivity$7 implements View.OnClickListener {
	private EventGetActivity activity;

	EventGetActivity$7(EventGetActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes without setResult, so the caller sees RESULT_CANCELED.
	 */
	public final void onClick(View v) {
		activity.finish();
	}
}
