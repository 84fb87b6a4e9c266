/*
 * Shows one contact's gift records and totals. onCreate reads the contact from the "admin" extra,
 * then on the shared thread pool loads that contact's records, money sums and record counts for
 * type "0" (expend) and "1" (income) into fields, and posts message 0 so the handler builds the
 * views on the main thread. After setup, a data-change broadcast reruns the same queries and
 * passes the new record list back through message 1. A unit-change broadcast redraws the money
 * unit icon. refreshSummary writes the stored totals into the views, so it has to follow a load.
 * The receivers registered in message 0 are released in onDestroy.
 */
package com.lordavia.myreceivedgift.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.AdminDetailAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Address;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.dialog.ChooseUnitDialog;
import com.lordavia.myreceivedgift.util.BroadcastUtil;
import com.lordavia.myreceivedgift.weight.CirclePercentView;
import com.lordavia.myreceivedgift.weight.ListViewForScrollView;

import java.util.List;

public class AdminDetailActivity extends AppCompatActivity {

    /**
     * Created anew on each background load from GiftDatabaseHelper.getInstance, and only used on
     * pool threads.
     */
    private GiftDatabase giftDao;
    /**
     * Records of the contact in admin. The first load sets this reference and the adapter keeps
     * it, so later reloads must change its contents in place rather than assign a new list.
     */
    List<Gift> gifts;
    private ListViewForScrollView listView;
    private AdminDetailAdapter giftAdapter;
    /**
     * Contact passed in the "admin" extra. Its name is the key for every query and also the
     * toolbar title.
     */
    Address admin;

    private CollapsingToolbarLayout toolbarLayout;
    private ImageButton backButton;
    private FloatingActionButton addButton;
    /**
     * Message 0 builds the screen once, after the first background load has filled the fields.
     * Message 1 refills the list with the records a later reload read and redraws the totals. The
     * summary views are first looked up here, so refreshSummary must not run before message 0 has
     * been handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // A screen left before the first load ends is already destroyed: build nothing
                    // and register no receiver that onDestroy could release.
                    if (getSupportFragmentManager().isDestroyed()) {
                        break;
                    }
                    toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout_admindetail);
                    toolbarLayout.setTitle(admin.getName());
                    backButton = (ImageButton) findViewById(R.id.mbtn_back_admindetail);
                    addButton = (FloatingActionButton) findViewById(R.id.fab_action_addbill);
                    // The adapter wraps the same gifts list that the load filled, so the in-place
                    // refills of message 1 show after notifyDataSetChanged.
                    giftAdapter = new AdminDetailAdapter(AdminDetailActivity.this,gifts);
                    listView = (ListViewForScrollView) findViewById(R.id.lv_gift_admin);
                    listView.setAdapter(giftAdapter);

                    giftExpendView = (TextView) findViewById(R.id.tv_admin_detail_gift_expend);
                    giftIncomeView = (TextView) findViewById(R.id.tv_admin_detail_gift_income);
                    moneyExpendView = (TextView) findViewById(R.id.tv_admin_detail_money_expend);
                    moneyIncomeView = (TextView) findViewById(R.id.tv_admin_detail_money_income);
                    percentView = (CirclePercentView) findViewById(R.id.cirview_admin);
                    //刷新汇总数据
                    refreshSummary();

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            Intent intent = new Intent(AdminDetailActivity.this,
                                    GiftDetailActivity.class);
                            // Passes the id of the record at the clicked position as "giftdetail";
                            // position indexes gifts directly.
                            intent.putExtra("giftdetail",gifts.get(position).getId());
                            startActivity(intent);
                        }
                    });
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(AdminDetailActivity.this,
                                    BillCreateActivity.class);
                            // The Address object itself is passed on under the same "admin" key
                            // this screen reads in onCreate.
                            intent.putExtra("admin",admin);
                            startActivity(intent);

                        }
                    });
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

                    //注册接收器
                    dataReceiver = new DataChangeReceiver();
                    // Both receivers are created only here, after every view is looked up, so a
                    // broadcast cannot reach refreshSummary or unitImage while they are still
                    // null.
                    IntentFilter intentFilter = new IntentFilter(BroadcastUtil.updateUiAction);
                    BroadcastUtil.registerReceiver(dataReceiver, intentFilter);

                    //注册单位改变接收器
                    unitReceiver = new UnitChangeReceiver();
                    IntentFilter unitFilter = new IntentFilter(BroadcastUtil.updateUnitAction);
                    BroadcastUtil.registerReceiver(unitReceiver, unitFilter);

                    unitImage = (ImageView) findViewById(R.id.img_money_unit_detail);
                    // The saved "unit_monty" preference (default 0) indexes the white icon list of
                    // drawable resource ids.
                    unitImage.setImageResource(BaseApplication.getUnitIconsWhite().get(AdUtils.getPrefInt("unit_monty", 0)));
                    unitImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shows the dialog through the framework fragment manager with tag
                            // "1", not through the support manager checked above.
                            new ChooseUnitDialog().show(getFragmentManager(), "1");
                        }
                    });

                    break;
                case 1:
                    // Runs on the main thread, so the adapter never sees gifts half refilled. The
                    // totals were stored by the pool thread before this message was sent.
                    gifts.clear();
                    gifts.addAll((List<Gift>) msg.obj);
                    //刷新汇总数据
                    refreshSummary();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Record counts for expend (type "0") and income (type "1"), shown exactly as the DAO returns
     * them.
     */
    private String giftExpendSummary;
    private String giftIncomeSummary;
    /**
     * Money sums for types "0" and "1"; refreshSummary derives the circle percent and the signed
     * difference from them.
     */
    private int expendAmount;
    private int incomeAmount;
    private TextView moneyExpendView;
    private TextView moneyIncomeView;
    private TextView giftExpendView;
    private TextView giftIncomeView;
    //展示数据的外圆形view
    private CirclePercentView percentView;
    private ImageView unitImage;
    /**
     * 数据变化的接收器
     */
    private DataChangeReceiver dataReceiver;
    /**
     * 单位改变的接收器
     */
    private UnitChangeReceiver unitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, content is laid out under a transparent status bar; older versions
        // only get the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_admin_detail);

        Intent intent = getIntent();
        // Read before the load starts, because the pool thread uses admin's name in every query.
        admin = (Address) intent.getSerializableExtra("admin");

        //开启线程加载数据
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                giftDao  = new GiftDatabase(GiftDatabaseHelper.getInstance(AdminDetailActivity.this));
                // On this first load gifts is normally still null, so the DAO's own list becomes
                // the list the adapter later wraps. If a list already exists, it is refilled so
                // the same object is kept.
                if (gifts!=null){
                    gifts.clear();
                    gifts.addAll(giftDao.getRecordsByName(admin.getName()));
                }else {
                    gifts = giftDao.getRecordsByName(admin.getName());
                }
                //支出、收礼的钱数
                expendAmount = giftDao.sumMoneyByNameAndType(admin.getName(), "0");
                incomeAmount = giftDao.sumMoneyByNameAndType(admin.getName(), "1");
                //支出、收礼的数量
                giftExpendSummary = giftDao.countByNameAndType(admin.getName(), "0");
                giftIncomeSummary = giftDao.countByNameAndType(admin.getName(),"1");

                // Sent only after all four summary fields are written, so message 0 shows the
                // values of this load.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when message 0 never ran, for example when the screen closed before the first
        // load ended. Nulling afterwards makes a repeated release do nothing.
        if (dataReceiver != null) {
            BroadcastUtil.unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
        if(unitReceiver!=null){
            BroadcastUtil.unregisterReceiver(unitReceiver);
            unitReceiver = null;
        }
    }



    /**
     * 刷新汇总数据
     */
    public void refreshSummary(){
        giftExpendView.setText(giftExpendSummary);
        giftIncomeView.setText(giftIncomeSummary);
        moneyExpendView.setText(AdUtils.formatAmount(expendAmount+""));
        moneyIncomeView.setText(AdUtils.formatAmount(incomeAmount+""));
        //需要计算的总金额
        int total = expendAmount+incomeAmount;
        int amountDifference = incomeAmount-expendAmount;
        String syje;
        // The negative case formats the positive magnitude and adds "-" itself: expend 700 and
        // income 300 give "-" followed by the formatted 400. A zero difference gets "+".
        if (amountDifference<0){
            String yuanjine = AdUtils.formatAmount((expendAmount-	incomeAmount)+"");
            syje = "-"+yuanjine;
        }else {
            syje = "+"+AdUtils.formatAmount(amountDifference+"");
        }
        //把百分比刷新
        percentView.setPercent(
                (int) (((float) (expendAmount ) / total) * 100), syje);
        // Forces the circle to redraw with the new percent and label. The adapter is notified
        // afterwards, because gifts may have been refilled just before this call.
        percentView.invalidate();
        if (giftAdapter!=null){
            giftAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 内部类，更新ui
     *
     */
    final class DataChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //开启线程加载数据
            BaseApplication.getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    // getActivity supplies the outer activity, because inside the Runnable the
                    // keyword this refers to the Runnable.
                    giftDao = new GiftDatabase(GiftDatabaseHelper.getInstance(getActivity()));
                    // Read into a new list; message 1 puts it into gifts on the main thread.
                    List<Gift> records = giftDao.getRecordsByName(admin.getName());
                    //支出、收礼的钱数
                    expendAmount = giftDao.sumMoneyByNameAndType(admin.getName(), "0");
                    incomeAmount = giftDao.sumMoneyByNameAndType(admin.getName(), "1");
                    //支出、收礼的数量
                    giftExpendSummary = giftDao.countByNameAndType(admin.getName(),"0");
                    giftIncomeSummary = giftDao.countByNameAndType(admin.getName(),"1");
                    Message message = new Message();
                    message.what = 1;
                    message.obj = records;
                    handler.sendMessage(message);
                }

            });
        }
        private AdminDetailActivity getActivity() {
            return AdminDetailActivity.this;
        }

    }


    final class UnitChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads the "unit_monty" preference and repeats the icon and click setup from
            // message 0.
            unitImage = (ImageView) findViewById(R.id.img_money_unit_detail);
            unitImage.setImageResource(BaseApplication.getUnitIconsWhite().get(AdUtils.getPrefInt("unit_monty", 0)));
            unitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ChooseUnitDialog().show(getFragmentManager(), "1");
                }
            });
        }
    }
}
