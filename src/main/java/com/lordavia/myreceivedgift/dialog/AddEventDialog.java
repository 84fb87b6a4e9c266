package com.lordavia.myreceivedgift.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.IconGridAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.util.ToastUtil;

/**
 * Asks for a new event: a name (at most 15 characters, set in the layout) and an icon whose index
 * in BaseApplication.getEventIcons() is the icon id. The host activity is the listener.
 */
public class AddEventDialog extends DialogFragment {
	int iconId;

	public interface EventAddListener {
		void onEventAdded(String name, int iconId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.add_event);
		View view = inflater.inflate(R.layout.dlg_event_add, container, false);
		final EditText nameEdit = (EditText) view.findViewById(R.id.et_event_name);
		GridView grid = (GridView) view.findViewById(R.id.grid_event_icon);
		grid.setAdapter(new IconGridAdapter(BaseApplication.getEventIcons(), getActivity()));
		grid.setItemChecked(iconId, true);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				iconId = position;
			}
		});
		view.findViewById(R.id.btn_event_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btn_event_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				if (name.isEmpty()) {
					ToastUtil.show(getActivity(), getString(R.string.incident_name));
					return;
				}
				onNameChosen(name);
				dismiss();
			}
		});
		return view;
	}

	void onNameChosen(String name) {
		((EventAddListener) getActivity()).onEventAdded(name, iconId);
	}
}
