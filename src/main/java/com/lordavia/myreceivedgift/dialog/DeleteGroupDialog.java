package com.lordavia.myreceivedgift.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.lordavia.gratitudelist.R;

/**
 * Asks before deleting a group or event that records still use; the host activity, the listener,
 * does the delete.
 */
public class DeleteGroupDialog extends DialogFragment {

    public interface GroupDeleteListener {
        void onDeleteConfirmed();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> ((GroupDeleteListener) getActivity()).onDeleteConfirmed())
                .create();
    }
}
