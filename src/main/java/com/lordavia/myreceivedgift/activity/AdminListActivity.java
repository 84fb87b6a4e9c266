/*
 * Lists saved contacts together with a gift record count for each, and lets the user start a bill
 * for one, add one by hand, or add one from the phone's contacts. onCreate opens the address and
 * gift DAOs and loads every address on the thread pool, storing each one's count in its income
 * field. The handler copies the loaded list into admins on the main thread, and on the first
 * message it also builds the toolbar and list. A data-change broadcast reruns the load and sends
 * message 1. Adding from contacts goes through the READ_CONTACTS check, the picker result and a
 * phone-number query before AddAdminActivity opens.
 */
package com.lordavia.myreceivedgift.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.AdminListAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Address;
import com.lordavia.myreceivedgift.database.AddressDao;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;

public class AdminListActivity extends AppCompatActivity {

    /**
     * Both DAOs are built once in onCreate over the same helper and are then read on pool threads.
     */
    private AddressDao adminDao;
    private GiftDatabase giftDao;
    private ListView listView;
    /**
     * Null until message 0 runs; message 1 checks for this before notifying.
     */
    private AdminListAdapter adminAdapter;
    private Toolbar toolbar;
    List<Address> admins;
    /**
     * 数据变化的接收器
     */
    private AdminChangeReceiver dataReceiver;

    /**
     * Each message carries the contacts a load read; they go into admins here, on the main thread.
     * Message 0 then builds the toolbar and list after the first load. Message 1 then only
     * refreshes the list, once the adapter exists.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Done before the switch, so both messages refill the list first. A message 1 handled
            // before message 0 only fills admins, and because no adapter exists yet it notifies
            // nothing.
            admins.clear();
            admins.addAll((List<Address>) msg.obj);
            switch (msg.what){
                case 0:
                    toolbar = (Toolbar) findViewById(R.id.toolbar_adminlist);
                    // The navigation icon works as a back button and finishes the screen.
                    toolbar.setNavigationIcon(R.drawable.icon_back);
                    setSupportActionBar(toolbar);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    listView = (ListView) findViewById(R.id.lv_adminlist);
                    adminAdapter = new AdminListAdapter(admins,AdminListActivity.this);
                    listView.setAdapter(adminAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            Intent intent = new Intent(AdminListActivity.this,
                                    BillCreateActivity.class);
                            // The chosen Address goes to the bill screen as the "admin" extra.
                            intent.putExtra("admin",admins.get(position));
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    //刷新列表
                    if (adminAdapter!=null){
                        adminAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Display name of the contact picked most recently. It is set and read within
     * onActivityResult.
     */
    private String selectedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same status-bar setup as AdminDetailActivity: transparent from Lollipop on, the
        // translucent flag before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_admin_list);
        //初始化dao
        adminDao = new AddressDao(GiftDatabaseHelper.getInstance(this));
        giftDao = new GiftDatabase(GiftDatabaseHelper.getInstance(this));

        // Created before any load starts and never replaced. The adapter and the handler's refills
        // therefore always work on the same list.
        admins = new ArrayList<>();
        //开启线程从数据库中取出数据展示
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Each address's income field is set to giftDao.countByName for its name, turned
                // into a string; a count of 3 becomes "3".
                List<Address> list = adminDao.getAll();
                for (Address address : list) {
                    address.setIncome(giftDao.countByName(address.getName()) + "");
                }
                // The list travels in the message so that admins is changed by the handler on the
                // main thread, not by this pool thread.
                Message message = new Message();
                message.what = 0;
                message.obj = list;
                handler.sendMessage(message);
            }
        });

        //注册接收器
        dataReceiver = new AdminChangeReceiver();
        // Registered in onCreate and released in onDestroy, so the list reloads on data changes
        // for the whole life of the screen, even before the first load ends.
        IntentFilter intentFilter = new IntentFilter(BroadcastUtil.updateUiAction);
        BroadcastUtil.registerReceiver(dataReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataReceiver != null) {
            BroadcastUtil.unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_adminlist,menu);
        // Returning false leaves the click unconsumed, so the menu's normal item handling still
        // runs after the activity starts.
        menu.findItem(R.id.action_adminlist_add).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(AdminListActivity.this,AddAdminActivity.class));
                return false;
            }
        });
        menu.findItem(R.id.action_adminlist_contact).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Without READ_CONTACTS, the user gets a toast and the app's settings page when
                // the system asks for a rationale. Otherwise the permission is requested with code
                // 1, and onRequestPermissionsResult answers it.
                if (ContextCompat.checkSelfPermission(AdminListActivity.this,
                        Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 应该显示对话框向用户解释请求权限的目的
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AdminListActivity
                                    .this,
                            Manifest.permission.READ_CONTACTS)) {
                        // 向用户显示一个解释，说明为什么需要这个权限
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string
                                .NoAddressPermision), Toast.LENGTH_SHORT).show();
                        //跳系统权限设置
                        Intent localIntent = new Intent();
                        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package string is split over two literals, but together they form
                        // the same name the denial dialog uses.
                        localIntent.setData(Uri.fromParts("package", "com" +
                                        ".lordavia.gratitudelist",
                                null));
                        startActivity(localIntent);

                    } else {
                        // 没有解释需要，可以直接请求该权限
                        ActivityCompat.requestPermissions(AdminListActivity.this,
                                new String[]{Manifest.permission.READ_CONTACTS},
                                1);
                    }

                } else {
                    // With the permission held, the contacts picker opens for request code 0. If
                    // it cannot start, for example because no app handles the pick, a failure
                    // toast is shown.
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts
                                .CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }catch (Exception e){
                        Toast.makeText(AdminListActivity.this,R.string.alert_title_failure,Toast
                                .LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches the request made from the contacts menu item.
        if (requestCode == 1) {
            // 如果请求被取消，那么结果数组就是空的。
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant continues straight to the same contacts pick as the path where the
                // permission was already held.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts
                        .CONTENT_URI);
                startActivityForResult(intent, 0);
            } else {

                // 权限被用户拒绝了，弹出一个对话框向用户解释特定权限的原因
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminListActivity.this);
                builder.setTitle(getResources().getString(R.string.NeedAddressPermission));
                // Cancel only closes the dialog; Setting opens this app's details page in system
                // settings.
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setPositiveButton(getResources().getString(R.string.Setting), new
                        DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent localIntent = new Intent();
                        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.fromParts("package", "com.lordavia.gratitudelist",
                                null));
                        startActivity(localIntent);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the contact pick, request code 0, and only when the user chose a contact; a
        // cancelled pick does nothing.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            // The managedQuery cursor is left for the activity to manage, so unlike the phone
            // cursor below it is not closed here.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            // The picked URI points to one contact, so the first row holds its display_name and
            // _id columns.
            cursor.moveToFirst();
            selectedName = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));

            // Looks up the phone rows whose CONTACT_ID equals the picked _id. At least one row is
            // required, so a contact with no number opens nothing.
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone
                            .CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
                    null);
            if (phone.moveToNext()) {
                //跳转创建联系人信息界面
                Intent intent = new Intent(AdminListActivity.this, AddAdminActivity.class);
                // Only the name and a flag marking it as coming from contacts are passed; the
                // phone rows themselves are never read.
                intent.putExtra("admin_contact",true);
                intent.putExtra("admin_name",selectedName);
                startActivity(intent);
            }
            phone.close();
        }
    }

    /**
     * 内部类，更新ui
     * 
     */
    final class AdminChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //开启线程从数据库中取出数据展示
            BaseApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Same load as in onCreate, but sent as message 1 so the handler only
                    // refreshes the list that already exists.
                    List<Address> list = adminDao.getAll();
                    for (Address address : list) {
                        address.setIncome(giftDao.countByName(address.getName())+"");
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = list;
                    handler.sendMessage(message);
                }
            });

        }

    }

}
