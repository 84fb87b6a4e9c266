/*
 * Shows totals over all gift records: the count and money sum for type 1 and type 0, a circle, and
 * a list of every record. The circle's percent is type 0's share of all money, and its label is
 * the signed difference. A pool task fills the four total fields, then posts the records to the
 * handler, which stores them in gifts and calls updateViews to redraw everything.
 * OverviewRefreshReceiver reruns that load on the update-UI broadcast, and OverviewUnitReceiver
 * redraws the unit icon on the unit broadcast. Both are registered in onCreateView and
 * unregistered in onDestroyView.
 */
package com.lordavia.myreceivedgift.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.BuildConfig;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.activity.AdminListActivity;
import com.lordavia.myreceivedgift.activity.GiftDetailActivity;
import com.lordavia.myreceivedgift.adapter.BaseRecyclerAdapter;
import com.lordavia.myreceivedgift.adapter.OverviewAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Gift;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.decoration.DividerDecoration;
import com.lordavia.myreceivedgift.dialog.ChooseUnitDialog;
import com.lordavia.myreceivedgift.util.BroadcastUtil;
import com.lordavia.myreceivedgift.weight.CirclePercentView;
import com.lordavia.myreceivedgift.weight.WrapContentLinearLayoutManager;

import java.util.List;

public final class OverviewFragment extends Fragment
{
    private CirclePercentView circleView;
    private RecyclerView recyclerView;

    private TextView giftExpendView;
    private TextView giftIncomeView;
    private TextView moneyIncomeView;
    private TextView moneyExpendView;

    /**
     * These four totals are written by the pool task before it posts its message, and are read in
     * updateViews after the handler receives that message.
     */
    private String incomeCount;//礼物收入次数
    private String expendCount;//礼物支出次数
    private int incomeMoney;//礼金收入总额
    private int expendMoney;//礼金支出总额
    private List<Gift> gifts;//用于recyclerView的数据
    private OverviewAdapter adapter;//recyclerView的适配器
    private OverviewUnitReceiver unitReceiver;
    private ImageView unitImage;
    private OverviewFragment.OverviewRefreshReceiver refreshReceiver;//刷新ui的监听器
    private GiftDatabase dao;


    private FloatingActionButton addBillButton;
    private View rootView;



    // A load hands its records over in msg.obj, and gifts is filled here, on the UI thread that
    // reads it.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if(gifts!=null) {
                gifts.clear();
                gifts.addAll((List<Gift>) msg.obj);
            }else {
                // On the first load, gifts becomes the list returned by getAllRecords itself.
                // Later loads copy their records into that same instance.
                gifts = (List<Gift>) msg.obj;
                Log.d("test",gifts.toString());
            }
            switch (msg.what) {
                case 0:
                    //用于表示首页更新请求
                    updateViews();
                    break;
                case 1:
                    updateViews();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The pro application id gets its own layout. Both layouts must contain every view id
        // looked up below, or findViewById returns null and the calls made on it fail.
        if(BuildConfig.APPLICATION_ID.equals("com.lordavia.gratitudelist.pro")) {
            rootView = inflater.inflate(R.layout.fragment_overview_pro, container, false);
        }else {
            rootView = inflater.inflate(R.layout.fragment_overview, container, false);

        }
        dao = new GiftDatabase(GiftDatabaseHelper.getInstance(getActivity()));

        adapter = new OverviewAdapter(getActivity());

        circleView = (CirclePercentView) rootView.findViewById(R.id.circle_view);
        // A neutral 50 percent with the label "0" is shown until the first load arrives.
        circleView.setPercent(50,"0");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_gift_overview);

        giftExpendView = (TextView) rootView.findViewById(R.id.tv_overview_gift_expend);
        giftIncomeView = (TextView) rootView.findViewById(R.id.tv_overview_gift_income);
        moneyExpendView = (TextView) rootView.findViewById(R.id.tv_overview_money_expend);
        moneyIncomeView = (TextView) rootView.findViewById(R.id.tv_overview_money_income);
        addBillButton = (FloatingActionButton) rootView.findViewById(R.id.fab_overview_addbill);
        recyclerView.setNestedScrollingEnabled(false);

        // The counts, sums and records are loaded off the UI thread. Once gifts exists, the
        // handler refills the same list instance rather than replacing it.
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Type "1" feeds the fields named income and type "0" the fields named expend. The
                // records themselves go to the handler in msg.obj.
                incomeCount = dao.countByType("1");
                expendCount = dao.countByType("0");
                incomeMoney = dao.sumMoneyByType("1");
                expendMoney = dao.sumMoneyByType("0");

                Message msg = new Message();
                msg.what = 0;
                msg.obj = dao.getAllRecords();
                handler.sendMessage(msg);
            }
        });
        addBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记一笔
                Intent intent = new Intent(getActivity(), AdminListActivity.class);
                startActivity(intent);
            }
        });

        //注册接收广播的监听器
        refreshReceiver = new OverviewFragment.OverviewRefreshReceiver();
        IntentFilter filter = new IntentFilter(BroadcastUtil.updateUiAction);
        BroadcastUtil.registerReceiver(refreshReceiver, filter);
        //更新单位注册广播
        unitReceiver = new OverviewUnitReceiver();
        IntentFilter filterUnit = new IntentFilter(BroadcastUtil.updateUnitAction);
        BroadcastUtil.registerReceiver(unitReceiver, filterUnit);
        // Sets the unit icon once now. Later changes come through OverviewUnitReceiver.
        updateUnitImage();
        return rootView;
    }

    private void updateUnitImage() {
        unitImage = (ImageView) rootView.findViewById(R.id.img_money_unit_overview);
        // The saved int under unit_monty, default 0, indexes the white icon list, so it must lie
        // within that list's range. The click listener is set again on every call.
        unitImage.setImageResource(BaseApplication.getUnitIconsWhite().get(AdUtils.getPrefs().getInt("unit_monty", 0)));
        unitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseUnitDialog dialog = new ChooseUnitDialog();
                // The dialog is shown through the activity's platform fragment manager under the
                // tag "1".
                dialog.show(getActivity().getFragmentManager(), "1");
            }
        });
    }

    /**
     * 刷新ui
     */
    public void updateViews() {
        // Every reload points the adapter at the current gifts list, and also rebuilds the layout
        // manager and click listener and sets the adapter again.
        adapter.setData(gifts);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                // Passes the id of the record at the clicked position in gifts, the same list the
                // adapter was just given.
                intent.putExtra("giftdetail", gifts.get(position).getId());
                startActivity(intent);
            }

        });
        recyclerView.setAdapter(adapter);
        // getResources needs the fragment to be attached, so the divider is added only while
        // isAdded is true, and only once, as every reload comes back here.
        if (isAdded() && recyclerView.getItemDecorationCount() == 0) {
            //添加item之前下划线
            recyclerView.addItemDecoration(new DividerDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.sencond_text_color)));

        }



        giftExpendView.setText(expendCount);
        giftIncomeView.setText(incomeCount);
        // Money totals are formatted from their decimal text, while the counts are shown exactly
        // as returned.
        moneyExpendView.setText(AdUtils.formatAmount(expendMoney + ""));
        moneyIncomeView.setText(AdUtils.formatAmount(incomeMoney + ""));

        int total = expendMoney + incomeMoney;
        // Example: income 500 and expense 300 give a total of 800 and a difference of 200. The
        // label is then "+" followed by 200 formatted, and the percent is 300 / 800 * 100 = 37.5,
        // cut to 37.
        int difference = incomeMoney - expendMoney;
        String differenceText;
        // A negative difference is replaced by its magnitude before formatting, so the sign comes
        // only from the prefix. Income 100 and expense 400 give "-" followed by 300 formatted, and
        // 80 percent.
        if (difference < 0){
            differenceText = "-" + AdUtils.formatAmount(String.valueOf(expendMoney - incomeMoney));
        }else {
            differenceText = "+" + AdUtils.formatAmount(String.valueOf(difference));

        }
        // When both totals are 0, the float division is 0/0, which is NaN. Casting NaN to int
        // gives 0, so the circle shows 0 percent with "+" followed by 0 formatted.
        circleView.setPercent((int) ((float)expendMoney / (float)total * 100),
                differenceText);
        circleView.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁广播接收器
        if (refreshReceiver != null) {
            BroadcastUtil.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (unitReceiver != null) {
            BroadcastUtil.unregisterReceiver(unitReceiver);
            unitReceiver = null;
        }

    }

    final class OverviewUnitReceiver extends BroadcastReceiver {

        /**
         * Holds the enclosing fragment so that onReceive can redraw its unit icon.
         */
        private OverviewFragment fragment = OverviewFragment.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // updateUnitImage looks the icon up again from rootView and rereads the saved unit, so
            // the new choice is shown.
            fragment.updateUnitImage();
        }
    }

    /**
     * Repeats the onCreateView load, tagged what 1, whenever the update-UI local broadcast
     * arrives, such as the one AddressFragment sends after a delete.
     */
    final class OverviewRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新ui
            Log.d("test","收到广播,正在刷新数据");
            BaseApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    incomeCount = dao.countByType("1");
                    expendCount = dao.countByType("0");
                    incomeMoney = dao.sumMoneyByType("1");
                    expendMoney = dao.sumMoneyByType("0");

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = dao.getAllRecords();
                    handler.sendMessage(msg);
                }
            });
        }
    }
}
