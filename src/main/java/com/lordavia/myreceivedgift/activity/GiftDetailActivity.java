/*
 * Shows one stored gift record read-only and offers edit and delete. onCreate reads the record id
 * from the "giftdetail" extra and loads the record from GiftDatabase on BaseApplication's thread
 * pool into the field gift. It then posts message 0 to handler, which binds every view and click
 * listener on the main thread. GiftChangeReceiver, registered through BroadcastUtil for
 * updateUiAction, reloads the same id and posts message 1, which rebinds the views but adds no
 * listeners. Both handler cases read gift, so it must be set before either message is sent, and
 * the view fields stay null until message 0 has run.
 */
package com.lordavia.myreceivedgift.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bm.library.PhotoView;
import com.kyleduo.switchbutton.SwitchButton;
import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

public class GiftDetailActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener {
    private Toolbar toolbar;
    ImageView giftImage;
    /**
     * Record id taken from the "giftdetail" extra; the receiver reuses it for every reload.
     */
    private int giftId;
    private GiftDatabase database;
    /**
     * Written by pool threads and read by the handler and the menu; null until the first load
     * succeeds.
     */
    Gift gift;
    private GiftChangeReceiver changeReceiver;
    private ImageView moneyUnitImage;
    PhotoView photoView;
    private RadioGroup billTypeGroup;
    private TextView timeText;
    private SwitchButton billToggle;
    private TextView eventText;
    private TextView giftText;
    private TextView noteText;
    private TextView summaryMoney;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. View work posted from pool threads therefore runs safely on the UI thread here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // What 0 is the first bind and also installs the tap listeners. What 1 repeats the
            // bind after a change broadcast, reusing the listeners already set, and also makes the
            // thumbnail visible again when a picture exists.
            switch (msg.what) {
                case 0:
                    // reset unit graphic
                    moneyUnitImage = (ImageView) findViewById(R.id.img_money_unit);
                    // The icon is picked by index from BaseApplication.getUnitIcons() using the
                    // int preference "unit_monty", default 0, so a saved 2 shows the third icon in
                    // that list.
                    moneyUnitImage.setImageResource(BaseApplication.getUnitIcons().get(AdUtils.getPrefInt("unit_monty", 0)));
                    photoView = (PhotoView) findViewById(R.id.img2);

                    toolbar = (Toolbar) findViewById(R.id.toolbar_gift_detail);
                    toolbar.setNavigationIcon(R.drawable.icon_back);
                    toolbar.setTitleTextColor(Color.WHITE);
                    toolbar.setTitle(gift.getName());
                    setSupportActionBar(toolbar);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    giftImage = (ImageView) findViewById(R.id.gift_act_img_detail);
                    summaryMoney = (TextView) findViewById(R.id.giftact_summoney);
                    billTypeGroup = (RadioGroup) findViewById(R.id.giftact_billcreate_radio);
                    eventText = (TextView) findViewById(R.id.giftact_tv_event_bill);
                    timeText = (TextView) findViewById(R.id.giftact_tv_time_bill);
                    giftText = (TextView) findViewById(R.id.giftact_medit_bill_gift);
                    billToggle = (SwitchButton) findViewById(R.id.giftact_toggle_billcreate);
                    noteText = (TextView) findViewById(R.id.gift_act_medit_bill_note);
                    // Clicks are switched off on these views so they only display the record;
                    // changes go through the update menu item instead.
                    giftText.setClickable(false);
                    billToggle.setClickable(false);
                    billToggle.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.toggle_off_color)));
                    billTypeGroup.setClickable(false);
                    noteText.setClickable(false);
                    // Type 0 checks the expense button and paints the amount in the accent color;
                    // any other type value, for example 1, checks income and uses the primary
                    // color.
                    if (gift.getType()==0){
                        billTypeGroup.check(R.id.giftact_rbtn_bill_expend);
                        summaryMoney.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    else{
                        billTypeGroup.check(R.id.giftact_rbtn_bill_income);
                        summaryMoney.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                    eventText.setText(gift.getEvent());
                    timeText.setText(AdUtils.formatDate(gift.getTimestamp()));
                    // When isGift() is true the toggle is shown off and both the gift text and
                    // thumbnail are hidden. Otherwise the toggle is on and the gift detail and any
                    // stored picture are shown.
                    if (gift.isGift()){
                        billToggle.setChecked(false);
                        billToggle.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.toggle_off_color)));
                        giftText.setVisibility(View.GONE);
                        giftImage.setVisibility(View.GONE);

                    }
                    else{
                        billToggle.setChecked(true);
                        billToggle.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        giftText.setVisibility(View.VISIBLE);
                        giftText.setText(gift.getGiftDetail());
                        // An empty address means no picture, so the thumbnail is hidden. Otherwise
                        // Glide fills the thumbnail, and the full-size view gets a bitmap decoded
                        // straight from that file path.
                        if (!gift.getGiftAddress().equals("")) {
                            // The angle from AdUtils.getExifRotation for this file is later passed
                            // to AdUtils.rotateBitmap together with the decoded file.
                            int rotation = AdUtils.getExifRotation(gift.getGiftAddress());
                            Glide.with(GiftDetailActivity.this).load(gift.getGiftAddress()).into(giftImage);
                            // The file is decoded directly only when storage permission is
                            // granted; without it the full-size view is left without a bitmap at
                            // this point.
                            if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    photoView.setImageBitmap(AdUtils.rotateBitmap(BitmapFactory.decodeFile(gift.getGiftAddress()), rotation));
                            }
                        }
                        else {
                            giftImage.setVisibility(View.GONE);
                        }
                    }
                    noteText.setText(gift.getNote());
                    // Concatenating with an empty string turns the amount into its text form for
                    // display.
                    summaryMoney.setText(gift.getMoney()+ "");
                    photoView.a();
                    // The full-size view starts hidden and is raised to the top of its parent's
                    // drawing order, so that when shown it is drawn over the other views.
                    photoView.setVisibility(View.GONE);
                    photoView.bringToFront();

                    // A tap on the thumbnail acts only for records where isGift() is false and a
                    // picture address exists. Without storage permission it shows a toast and
                    // opens the system app-details settings page for the package so the user can
                    // grant it. With permission it loads the picture into the full-size view and
                    // swaps which of the two views is visible.
                    giftImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!gift.isGift() && !gift.getGiftAddress().equals("")) {
                                if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    Toast.makeText(GiftDetailActivity.this, getResources().getString(R.string.NoWritePermission), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", "com.lordavia.gratitudelist", null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                } else {
                                    Glide.with(GiftDetailActivity.this).load(gift.getGiftAddress()).into(photoView);
                                    giftImage.setVisibility(View.GONE);
                                    photoView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    // A tap on the full-size picture hides it and brings back the thumbnail, which
                    // is the same swap that onBackPressed performs.
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoView.setVisibility(View.GONE);
                            giftImage.setVisibility(View.VISIBLE);
                        }
                    });

                    break;
                case 1:
                    // reset unit graphic
                    moneyUnitImage = (ImageView) findViewById(R.id.img_money_unit);
                    moneyUnitImage.setImageResource(BaseApplication.getUnitIcons().get(AdUtils.getPrefInt("unit_monty", 0)));
                    photoView = (PhotoView) findViewById(R.id.img2);

                    toolbar = (Toolbar) findViewById(R.id.toolbar_gift_detail);
                    toolbar.setNavigationIcon(R.drawable.icon_back);
                    toolbar.setTitleTextColor(Color.WHITE);
                    toolbar.setTitle(gift.getName());
                    setSupportActionBar(toolbar);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    giftImage = (ImageView) findViewById(R.id.gift_act_img_detail);
                    summaryMoney = (TextView) findViewById(R.id.giftact_summoney);
                    billTypeGroup = (RadioGroup) findViewById(R.id.giftact_billcreate_radio);
                    eventText = (TextView) findViewById(R.id.giftact_tv_event_bill);
                    timeText = (TextView) findViewById(R.id.giftact_tv_time_bill);
                    giftText = (TextView) findViewById(R.id.giftact_medit_bill_gift);
                    billToggle = (SwitchButton) findViewById(R.id.giftact_toggle_billcreate);
                    noteText = (TextView) findViewById(R.id.gift_act_medit_bill_note);
                    giftText.setClickable(false);
                    billToggle.setClickable(false);
                    billToggle.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.toggle_off_color)));
                    billTypeGroup.setClickable(false);
                    noteText.setClickable(false);
                    if (gift.getType()==0){
                        billTypeGroup.check(R.id.giftact_rbtn_bill_expend);
                        summaryMoney.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    else{
                        billTypeGroup.check(R.id.giftact_rbtn_bill_income);
                        summaryMoney.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                    eventText.setText(gift.getEvent());
                    timeText.setText(AdUtils.formatDate(gift.getTimestamp()));
                    if (gift.isGift()){
                        billToggle.setChecked(false);
                        billToggle.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.toggle_off_color)));
                        giftText.setVisibility(View.GONE);
                        giftImage.setVisibility(View.GONE);

                    }
                    else{
                        billToggle.setChecked(true);
                        billToggle.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        giftText.setVisibility(View.VISIBLE);
                        giftText.setText(gift.getGiftDetail());
                        if (!gift.getGiftAddress().equals("")) {
                            int rotation = AdUtils.getExifRotation(gift.getGiftAddress());
                            // The thumbnail may still be hidden from an earlier tap that opened
                            // the full-size view, so the rebind shows it again before loading.
                            giftImage.setVisibility(View.VISIBLE);
                            Glide.with(GiftDetailActivity.this).load(gift.getGiftAddress()).into(giftImage);
                            if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                photoView.setImageBitmap(AdUtils.rotateBitmap(BitmapFactory.decodeFile(gift.getGiftAddress()), rotation));
                            }
                        }
                        else {
                            giftImage.setVisibility(View.GONE);
                        }
                    }
                    noteText.setText(gift.getNote());
                    summaryMoney.setText(gift.getMoney()+ "");
                    photoView.a();
                    photoView.setVisibility(View.GONE);
                    photoView.bringToFront();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//设置沉浸状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else{
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gift_detail);

        // Wraps the shared helper instance so database reads and deletes go through this object.
        database = new GiftDatabase(GiftDatabaseHelper.getInstance(this));
        // -1 marks a missing extra; the worker then finishes the activity instead of loading a
        // record, and sends no message 0.
        giftId = getIntent().getIntExtra("giftdetail", -1);
        // The lookup runs off the main thread, and the handler receives the result. The record is
        // fetched once to test for null and a second time to keep it.
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (giftId != -1 && database.getRecordById("" + giftId) != null)
                    gift = database.getRecordById("" + giftId);
                else {
                    finish();
                    return;
                }
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        });
        // Registered in onCreate and removed in onDestroy, so change broadcasts that arrive while
        // the screen is in the background still trigger a reload.
        changeReceiver = new GiftChangeReceiver();
        IntentFilter filter = new IntentFilter(BroadcastUtil.updateUiAction);
        BroadcastUtil.registerReceiver(changeReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-size picture if it is open, and leaves the screen when that
        // picture is hidden or the record is not shown yet.
        if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
            photoView.setVisibility(View.GONE);
            giftImage.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make sure the receiver is unregistered no more than
        // once.
        if (changeReceiver != null) {
            BroadcastUtil.unregisterReceiver(changeReceiver);
            changeReceiver = null;
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_giftdetail, menu);
        // Both items are routed to this activity's onMenuItemClick rather than to
        // onOptionsItemSelected.
        menu.findItem(R.id.action_delete).setOnMenuItemClickListener(this);
        menu.findItem(R.id.action_update).setOnMenuItemClickListener(this);
        return true;
    }

    /**
     * Update opens BillCreateActivity with the same "giftdetail" extra key and this record's id.
     * Delete removes the row, broadcasts updateUiAction so registered screens reload, and closes
     * this one. Returning false leaves the click unconsumed, so the normal menu handling still
     * runs afterwards.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case R.id.action_update:
                Intent intent = new Intent(GiftDetailActivity.this, BillCreateActivity.class);
                intent.putExtra("giftdetail", gift.getId());
                startActivity(intent);
                break;
            case R.id.action_delete:
                database.deleteRecord("" + gift.getId());
                Intent intent2 = new Intent();
                intent2.setAction(BroadcastUtil.updateUiAction);
                BroadcastUtil.sendLocalBroadcast(intent2);
                finish();
                // The toast is not tied to this activity's window, so it still appears after
                // finish().
                Toast.makeText(this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
    /**
     * When an update broadcast arrives, reloads the same record on the pool and posts message 1 to
     * rebind the views; a record that no longer exists finishes the screen instead.
     */
    final class GiftChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The database read is moved to the pool so that it does not run on the thread that
            // calls onReceive.
            BaseApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (giftId != -1 && database.getRecordById("" + giftId) != null)
                        gift = database.getRecordById("" + giftId);
                    else {
                        finish();
                        return;
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            });
        }
    }
}
