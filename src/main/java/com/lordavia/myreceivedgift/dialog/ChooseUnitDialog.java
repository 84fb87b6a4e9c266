package com.lordavia.myreceivedgift.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.UnitChooseAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

/**
 * Lists the money unit icons. A choice saves its index under "unit_monty", which the other
 * screens read, tells them by updateUnitAction and closes the dialog.
 */
public class ChooseUnitDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dlg_chooseunit, container, false);
        ListView unitList = (ListView) view.findViewById(R.id.lv_unitchoose);
        unitList.setAdapter(new UnitChooseAdapter(BaseApplication.getUnitIcons(), getActivity()));
        unitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                AdUtils.saveInt("unit_monty", position);
                BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.updateUnitAction));
                dismiss();
            }
        });
        return view;
    }
}
