/*
 * Lets the user add a contact with a group, or edit an existing contact's name and group, through
 * three DAOs that share one GiftDatabaseHelper instance. onCreate reads the intent extras, and
 * loadGroups builds the DAOs and group list synchronously. A thread-pool task then reads the group
 * names again and hands them to handler message 0, which attaches the listeners and binds the tag
 * adapter. selectedIndex is the shared state: the tag callback toggles it, the delete menu item is
 * shown when it is not -1, and addcontact, the delete paths and onGroupNameChosen read or reset
 * it. Successful adds, edits and group insertions send a local broadcast with
 * BroadcastUtil.updateUiAction.
 */
package com.lordavia.myreceivedgift.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.TagAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.database.AddressDao;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.database.ObjectGiftDao;
import com.lordavia.myreceivedgift.dialog.AddGroupDialog;
import com.lordavia.myreceivedgift.dialog.DeleteGroupDialog;
import com.lordavia.myreceivedgift.model.Address;
import com.lordavia.myreceivedgift.model.ObjectGift;
import com.lordavia.myreceivedgift.util.BroadcastUtil;
import com.lordavia.myreceivedgift.util.ToastUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * This screen adds a new gift contact or edits an existing one.
 * Add mode: choose a group, then the button adds the contact.
 * Edit mode: the form is filled with the contact, then the button commits the changed name or group.
 * The read contact button picks a phone contact to fill in the name.
 */

public class AddAdminActivity extends AppCompatActivity implements AddGroupDialog.GroupAddListener, DeleteGroupDialog.GroupDeleteListener {
    /**
     * Request code for the contact picker; onActivityResult matches results against it.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 0;
    private AddressDao adminContactDao;
    private ObjectGiftDao groupDao;
    private GiftDatabase giftDao;
    MenuItem deleteMenuItem;
    //UI components
    EditText contactNameInput;
    private Button commitButton;
    private Toolbar toolbar;
    private ImageButton contactPickButton;
    private TagFlowLayout groupFlowLayout;
    private TagAdapter groupTagAdapter;
    private List<String> groupNames;
    /**
     * -1 means no group is chosen; any other value indexes groupNames, so every path that shrinks
     * or reloads the list resets it to -1.
     */
    int selectedIndex = -1;

    /**
     * originalName and originalGroup come from the intent and are the baseline the edit branch
     * compares against; selectedName holds the display name read from a picked contact.
     */
    private String selectedName, originalName, originalGroup;
    private Handler handler;
    private boolean isEditMode = false;
    /**
     * Set from the "admin_contact" extra; when true, loadGroups puts the "admin_name" extra into
     * the name field.
     */
    private boolean fromContacts = false;

    {
        // The no-argument Handler constructor binds to the looper of the thread constructing the
        // activity, so messages posted from the worker thread are handled on that thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 0 is posted after the background load with the group names it read.
                    // It attaches the listeners, refills groupNames with those names and then binds
                    // the adapter on the UI thread.
                    case 0:
                        groupFlowLayout.a(new TagFlowLayout.a_2() {
                            @Override
                            public final boolean a(int position) {
                                // Tapping the tag that is already selected clears the choice and
                                // hides delete; tapping any other tag selects it and shows delete.
                                // This relies on onCreateOptionsMenu having assigned
                                // deleteMenuItem.
                                if (selectedIndex == position) {
                                    selectedIndex = -1;
                                    deleteMenuItem.setVisible(false);
                                } else {
                                    selectedIndex = position;
                                    deleteMenuItem.setVisible(true);
                                }

                                return false;
                            }
                        });
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        contactPickButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without READ_CONTACTS: if the system says to show a rationale, a
                                // toast is shown and the app details settings screen opens;
                                // otherwise permission is requested with code 1, answered in
                                // onRequestPermissionsResult. With the permission, the picker
                                // opens directly.
                                if (ContextCompat.checkSelfPermission(AddAdminActivity.this,
                                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(AddAdminActivity.this, Manifest.permission.READ_CONTACTS)) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.NoAddressPermision), Toast.LENGTH_SHORT).show();
                                        Intent localIntent = new Intent();
                                        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        localIntent.setData(Uri.fromParts("package", "com.lordavia.gratitudelist", null));
                                        startActivity(localIntent);
                                    } else {
                                        ActivityCompat.requestPermissions(AddAdminActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                    startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
                                }
                            }
                        });
                        contactNameInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Caps the name at 15 characters: pasting 20 characters keeps the
                                // first 15, moves the cursor to position 15 and shows a toast. The
                                // setText call fires the watcher again with length 15, which
                                // passes the check, so no loop follows.
                                if (s.length() > 15) {
                                    contactNameInput.setText(s.toString().substring(0, 15));
                                    contactNameInput.setSelection(15);
                                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.MaxNum));
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        contactNameInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.length() > 15) {
                                    contactNameInput.setText(s.toString().substring(0, 15));
                                    contactNameInput.setSelection(15);
                                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.MaxNum));
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // Clearing and refilling keeps the same list object that groupTagAdapter
                        // was built with, so the adapter reads the worker's names.
                        groupNames.clear();
                        groupNames.addAll((List<String>) msg.obj);
                        groupFlowLayout.a(groupTagAdapter);
                }
                super.handleMessage(msg);
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and newer the layout extends under a transparent status bar; older versions
        // get the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_add_admin);
        // Four extras pick the mode: "admin_contact", "admin_flag" for edit mode, and the original
        // name and group for edit mode.
        fromContacts = getIntent().getBooleanExtra("admin_contact", false);
        isEditMode = getIntent().getBooleanExtra("admin_flag", false);
        originalName = getIntent().getStringExtra("admin_name");
        originalGroup = getIntent().getStringExtra("admin_group");
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_address);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        contactPickButton = (ImageButton) findViewById(R.id.img_main_readcontact);
        contactNameInput = (EditText) findViewById(R.id.et_main_Contact_name);
        groupFlowLayout = (TagFlowLayout) findViewById(R.id.flow_addadmin);
        commitButton = (Button) findViewById(R.id.btn_addadmin_commitoradd);
        // This synchronous load fills groupNames before the empty check below. The worker then
        // reads the group names again and posts them in message 0.
        loadGroups();
        // With no groups at all, the add-group dialog opens at once, since a contact cannot be
        // saved without a group.
        if (groupNames.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.NoGroup), Toast.LENGTH_SHORT).show();
            new AddGroupDialog().show(getFragmentManager(), "1");
        }
        // The second read of the names runs off the UI thread; its result is applied only inside
        // the handler.
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = groupDao.getAllNames();
                handler.sendMessage(msg);
            }
        });
    }

    private void loadGroups() {
        //load the groups, build the tag adapter and fill the form in edit mode.
        groupNames = new ArrayList<>();
        // All three DAOs take GiftDatabaseHelper.getInstance(this), so they work on the same
        // helper.
        adminContactDao = new AddressDao(GiftDatabaseHelper.getInstance(this));
        groupDao = new ObjectGiftDao(GiftDatabaseHelper.getInstance(this));
        giftDao = new GiftDatabase(GiftDatabaseHelper.getInstance(this));
        groupFlowLayout.a(1);
        groupNames.addAll(groupDao.getAllNames());
        groupTagAdapter = new TagAdapter(groupNames, this);
        if (isEditMode) {
            commitButton.setText(R.string.commit);
            contactNameInput.setText(originalName);
            // In edit mode the first group equal to originalGroup is preselected; with groups
            // [Family, Work] and originalGroup "Work", selectedIndex becomes 1. If none matches,
            // selectedIndex stays -1 and addcontact will ask for a group.
            for (int i = 0; i < groupNames.size(); i++) {
                if (groupNames.get(i).equals(originalGroup)) {
                    groupTagAdapter.a(new int[]{i});
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Reads the same "admin_name" extra that fills originalName.
        if (fromContacts) {
            contactNameInput.setText(getIntent().getStringExtra("admin_name"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick leaves the name field as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_CONTACTS:
                    ContentResolver contentResolver = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    selectedName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    // The name is copied into the field only when this phone query returns at
                    // least one row; the loop exits after the first row.
                    Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                    while (phone.moveToNext()) {

                        contactNameInput.setText(selectedName);
                        break;
                    }
                    phone.close();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A grant opens the picker right away; a denial shows a dialog whose positive
                // button opens the app's settings page and whose cancel button does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddAdminActivity.this);
                    builder.setTitle(getResources().getString(R.string.NeedAddressPermission));
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton(getResources().getString(R.string.Setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent localIntent = new Intent();
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.setData(Uri.fromParts("package", "com.lordavia.gratitudelist", null));
                            startActivity(localIntent);
                        }
                    });
                    builder.create().show();
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_addadmin, menu);
        deleteMenuItem = menu.findItem(R.id.action_deletegroup);

        // Visibility follows the selection present when the menu is built, so edit mode with a
        // preselected group shows delete from the start.
        if (selectedIndex != -1) {
            deleteMenuItem.setVisible(true);
        } else {
            deleteMenuItem.setVisible(false);
        }
        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The delete item is visible only when selectedIndex is not -1, so it indexes a
                // real group here. A group passing isTypeUnused is removed directly; otherwise
                // DeleteGroupDialog asks first, and confirmation arrives in onDeleteConfirmed.
                if (adminContactDao.isTypeUnused(groupNames.get(selectedIndex))) {
                    // The database delete uses the name before the list entry is removed, because
                    // removal shifts the later indices.
                    groupDao.delete(groupNames.get(selectedIndex));
                    groupNames.remove(selectedIndex);
                    selectedIndex = -1;
                    groupTagAdapter.a(new int[]{});
                    deleteMenuItem.setVisible(false);
                    groupTagAdapter.c();
                    Toast.makeText(AddAdminActivity.this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();

                } else {

                    new DeleteGroupDialog().show(getFragmentManager(), "1");
                }
                return false;
            }
        });
        // The chosen name comes back through onGroupNameChosen.
        MenuItem menuItem = menu.findItem(R.id.action_addgroup);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                new AddGroupDialog().show(getFragmentManager(), "1");
                return false;
            }
        });

        return true;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // hide the keyboard when an edit text has focus and the touch is outside of it
            boolean shouldHideKeyboard = true;
            // Compares the touch with the focused EditText's bounds in window coordinates. For a
            // field at left 40, top 200, 300 wide and 50 high, a touch at (100, 220) keeps the
            // keyboard and one at (100, 300) hides it; the strict comparisons count the exact edge
            // as outside.
            if (v != null && (v instanceof EditText)) {
                int[] leftTop = {0, 0};
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                if (ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom) {
                    shouldHideKeyboard = false;
                }
            } else {
                // When nothing or no EditText has focus, the keyboard is left alone.
                shouldHideKeyboard = false;
            }
            if (shouldHideKeyboard) {

                IBinder token = v.getWindowToken();
                if (token != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        // The touch is dispatched normally whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public final void onGroupNameChosen(String groupName) {
        // After the insert, the whole name list is reloaded from the DAO and the selection is
        // cleared, since indices may have moved.
        groupDao.insert(new ObjectGift(0, groupName));
        //refresh data set
        groupNames.clear();
        groupNames.addAll(groupDao.getAllNames());
        selectedIndex = -1;
        groupTagAdapter.c();//call datachanged
        groupTagAdapter.a(new int[]{});
        Intent intent = new Intent();
        intent.setAction(BroadcastUtil.updateUiAction);
        BroadcastUtil.sendLocalBroadcast(intent);
    }

    /**
     * Both modes require a non-empty name and a chosen group, and reject a name already held by an
     * Address, before anything is written.
     */
    public void addcontact(View v) {
        if (isEditMode) {
            //checkinfor
            if (contactNameInput.getText().toString().equals("")) {
                Toast.makeText(this, R.string.NoContactName, Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedIndex == -1) {
                Toast.makeText(this, R.string.selectgroup, Toast.LENGTH_SHORT).show();
                return;
            }
            List<Address> list = adminContactDao.getAll();
            for (Address ad : list) {
                // In edit mode a match is ignored when the name is unchanged, so keeping a
                // contact's own name is not treated as a clash.
                if (ad.getName().equals(contactNameInput.getText().toString()) && !originalName.equals(contactNameInput.getText().toString())) {
                    Toast.makeText(this, R.string.samename, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Log.d("test", "还是可以update的");
            //all set
            if (originalName.equals(contactNameInput.getText().toString()) && originalGroup.equals(groupNames.get(selectedIndex))) {
                finish();
            } else if (!originalName.equals(contactNameInput.getText().toString()) && originalGroup.equals(groupNames.get(selectedIndex))) {
                adminContactDao.updateName(originalName, contactNameInput.getText().toString());
                giftDao.updateName(originalName, contactNameInput.getText().toString());
            } else if (originalName.equals(contactNameInput.getText().toString()) && !originalGroup.equals(groupNames.get(selectedIndex))) {
                adminContactDao.updateType(originalName, groupNames.get(selectedIndex));
                giftDao.updateGroup(originalName, groupNames.get(selectedIndex));
            } else if (!originalName.equals(contactNameInput.getText().toString()) && !originalGroup.equals(groupNames.get(selectedIndex))) {
                adminContactDao.updateNameAndType(originalName, contactNameInput.getText().toString(), groupNames.get(selectedIndex));
                giftDao.updateNameAndGroup(originalName, contactNameInput.getText().toString(), groupNames.get(selectedIndex));
            }
            Intent intent = new Intent();
            intent.setAction(BroadcastUtil.updateUiAction);
            BroadcastUtil.sendLocalBroadcast(intent);
            Log.d("AddAdminActivity", "sendbroarcast update ui");
            Toast.makeText(this, getString(R.string.ok), Toast.LENGTH_SHORT).show();
            finish();

        } else {
            if (contactNameInput.getText().toString().equals("")) {
                Toast.makeText(this, R.string.NoContactName, Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedIndex == -1) {
                Toast.makeText(this, R.string.selectgroup, Toast.LENGTH_SHORT).show();
                return;
            }
            List<Address> list = adminContactDao.getAll();
            for (Address ad : list) {
                if (ad.getName().equals(contactNameInput.getText().toString())) {
                    Toast.makeText(this, R.string.samename, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The new Address is built with id 0, stored, and passed under the "admin" extra to
            // AdminDetailActivity before this screen closes.
            Address admin = new Address(0, contactNameInput.getText().toString(), groupNames.get(selectedIndex));
            adminContactDao.insert(admin);
            Intent intent = new Intent();
            intent.setAction(BroadcastUtil.updateUiAction);
            BroadcastUtil.sendLocalBroadcast(intent);
            Intent detailIntent = new Intent(this, AdminDetailActivity.class);
            detailIntent.putExtra("admin", admin);
            startActivity(detailIntent);
            finish();
        }

    }

    @Override
    public final void onDeleteConfirmed() {
        // The group row is deleted and, through giftDao.renameGroup, its gift records move to the
        // unknowngroup string; both use the name before the list entry is removed.
        groupDao.delete(groupNames.get(selectedIndex));
        giftDao.renameGroup(groupNames.get(selectedIndex), getString(R.string.unknowngroup));
        groupNames.remove(selectedIndex);
        selectedIndex = -1;
        groupTagAdapter.a(new int[]{});
        deleteMenuItem.setVisible(false);
        groupTagAdapter.c();
        Toast.makeText(this, getString(R.string.ok), Toast.LENGTH_SHORT).show();
    }
}
