package com.lordavia.myreceivedgift.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.lordavia.gratitudelist.R;

/**
 * Asks for the name of a new group and hands it to the host activity, which is the listener.
 */
public class AddGroupDialog extends DialogFragment {

    public interface GroupAddListener {
        void onGroupNameChosen(String groupName);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dlg_group_add, null);
        final EditText nameInput = (EditText) view.findViewById(R.id.et_group_name);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.addgroup)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = nameInput.getText().toString().trim();
                    if (!name.equals("")) {
                        ((GroupAddListener) getActivity()).onGroupNameChosen(name);
                    }
                })
                .create();
    }
}
