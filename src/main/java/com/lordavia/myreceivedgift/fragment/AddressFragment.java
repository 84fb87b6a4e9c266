/*
 * Shows the stored address entries as a list, each paired with two money sums looked up by name,
 * and lets the user open, edit or delete one. A load runs on the application thread pool and reads
 * every entry from AddressDao. It builds a matching display list with sums from GiftDatabase and
 * posts both lists to the handler, which swaps them in and attaches a fresh AddressAdapter. A
 * delete runs on the pool and then sends the update-UI broadcast, and AddressRefreshReceiver
 * answers it by running the same load again.
 */
package com.lordavia.myreceivedgift.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lordavia.ad.AdManager;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.activity.AddAdminActivity;
import com.lordavia.myreceivedgift.activity.AdminDetailActivity;
import com.lordavia.myreceivedgift.adapter.AddressAdapter;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Address;
import com.lordavia.myreceivedgift.database.AddressDao;
import com.lordavia.myreceivedgift.database.GiftDatabase;
import com.lordavia.myreceivedgift.database.GiftDatabaseHelper;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;

public final class AddressFragment extends Fragment implements android.widget.PopupMenu.OnMenuItemClickListener {
    /**
     * Supplies the per-name sums during each load and resets an entry's group by name when that
     * entry is deleted.
     */
    private GiftDatabase giftDao;
    private FrameLayout darkOverlay;

    /**
     * The list each adapter is built on. It is created in onViewCreated before any load is
     * submitted, because the handler clears and refills this same instance rather than assigning a
     * new one.
     */
    private List<Address> adminItems;
    private AddressDao adminDao;
    private ImageView adInterButton;
    private View rootView;


    private ImageView addButton;
    private ListView addressList;
    private AddressAdapter adapter;
    /**
     * The entries exactly as read from AddressDao, replaced on every load. Index i here and index
     * i in adminItems describe the same entry.
     */
    List<Address> admins;
    /**
     * Written by the long-click listener and read later by onMenuItemClick and its delete task, so
     * it names the row that was most recently long-pressed.
     */
    int selectedPosition = 0;
    private AddressFragment.AddressRefreshReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_address, container, false);
        return rootView;
    }

    /**
     * Background loads post here so that admins and adminItems are replaced, and the adapter is
     * built and attached, on this Handler's looper thread. msg.obj holds the two loaded lists.
     * what 0 is the first load and what 1 is a broadcast refresh. Both rebuild the adapter from
     * adminItems.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            admins = ((List<Address>[]) msg.obj)[0];
            adminItems.clear();
            adminItems.addAll(((List<Address>[]) msg.obj)[1]);
            switch (msg.what) {
                case 0:
                    adapter = new AddressAdapter(getActivity(), adminItems);
                    addressList.setAdapter(adapter);
                    break;
                case 1:
                    adapter = new AddressAdapter(getActivity(), adminItems);
                    addressList.setAdapter(adapter);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adminItems = new ArrayList<>();
        // Both DAOs wrap the same helper instance. They must exist before the load below is
        // submitted, since its task reads both of them.
        adminDao = new AddressDao(GiftDatabaseHelper.getInstance(getActivity()));
        giftDao = new GiftDatabase(GiftDatabaseHelper.getInstance(getActivity()));


        darkOverlay = (FrameLayout) rootView.findViewById(R.id.bg_pop_dark);
        darkOverlay.setVisibility(View.GONE);

        adInterButton = (ImageView) rootView.findViewById(R.id.mbtn_goto_interad);
        adInterButton.setVisibility(View.GONE);
        // The interstitial button is shown only when ads and interstitials are both enabled. In
        // every other case it stays hidden.
        if(AppConfig.getInstance().isAdEnabled()){
            if(AppConfig.getInstance().isInterstitialEnabled()){
                adInterButton.setVisibility(View.VISIBLE);
            }
        }


        addressList = (ListView) rootView.findViewById(R.id.list_address);
        addButton = (ImageView) rootView.findViewById(R.id.mbtn_add_address);


        // The load runs off the UI thread into new lists, which the handler puts in place. The
        // items are filled in the same order as the admins, so one list position indexes both
        // lists. The click handler reads admins, and delete reads both lists.
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<Address> loaded = adminDao.getAll();

                List<Address> items = new ArrayList<>();
                for (Address admin : loaded) {
                    // Each sum is turned into text with String.valueOf. The type-1 sum goes second
                    // and the type-0 sum third in the new Address, so a name with a type-1 total
                    // of 300 and a type-0 total of 200 becomes Address(name, "300", "200").
                    String zeroCount = String.valueOf(giftDao.sumMoneyByNameAndType(admin.getName(), "0"));
                    String oneCount = String.valueOf(giftDao.sumMoneyByNameAndType(admin.getName(), "1"));
                    items.add(new Address(admin.getName(), oneCount, zeroCount));
                }
                Message msg = new Message();
                msg.what = 0;
                // Index 0 holds the raw entries and index 1 the display items, which is the order
                // the handler reads them back in.
                msg.obj = new List[]{loaded, items};
                handler.sendMessage(msg);
            }
        });


        adInterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the button asks AdManager to reload its ad for the hosting activity.
                AdManager.getInstance().reloadAd(getActivity());
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddAdminActivity.class);
                startActivity(intent);
            }
        });

        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AdminDetailActivity.class);
                // The position is looked up in admins, which every reload replaces. It stays valid
                // only while the list order matches adminItems.
                intent.putExtra( "admin", admins.get(position));
                startActivity(intent);
            }
        });
        addressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup is anchored to the pressed row and reports the chosen item back to
                // this fragment's onMenuItemClick.
                PopupMenu popup = new PopupMenu(getContext(), view);
                popup.getMenuInflater().inflate(
                        R.menu.menu_updateaddress, popup.getMenu());
                popup.setOnMenuItemClickListener(AddressFragment.this);
                popup.show();
                selectedPosition = position;
                // Returning true marks the long press as handled, so the row's plain click does
                // not fire as well.
                return true;
            }
        });

        //注册接收广播的监听器
        refreshReceiver = new AddressFragment.AddressRefreshReceiver();
        // This pairs with unregisterReceiver in onDestroyView.
        IntentFilter filter = new IntentFilter(BroadcastUtil.updateUiAction);
        BroadcastUtil.registerReceiver(refreshReceiver, filter);

        ViewGroup floatAdParent = (ViewGroup) rootView.findViewById(R.id.ad_float);
        // The float ad container is shown and filled only when the float ad flag is on. Otherwise
        // it is hidden.
        if (AppConfig.getInstance().isFloatAdEnabled()) {
            floatAdParent.setVisibility(View.VISIBLE);
            String placementId = AdManager.getInstance().getConfig("tuia").getExtra("float_button");  //悬浮
            AdManager.getInstance().createFloatAd("tuia", placementId).show(getActivity(), floatAdParent);
        } else {
            floatAdParent.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁广播接收器
        if (refreshReceiver != null) {
            // Setting the field to null after unregistering stops a later onDestroyView from
            // unregistering the same receiver a second time.
            BroadcastUtil.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Edit reopens AddAdminActivity with admin_flag set to true, passing the name and type
            // of the entry at selectedPosition in admins.
            case R.id.upate:
                Intent intent = new Intent(getActivity(), AddAdminActivity.class);
                intent.putExtra("admin_flag", true);
                intent.putExtra("admin_name", admins.get(selectedPosition).getName());
                intent.putExtra("admin_group", admins.get(selectedPosition).getType());
                startActivity(intent);
                break;
            case R.id.delete:
                BaseApplication.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The task reads both lists when it runs on the pool, not when the menu
                        // was tapped. It removes the entry, resets the group for the same name,
                        // then sends the update-UI broadcast. That broadcast reaches this
                        // fragment's receiver and any other receiver registered for the action,
                        // such as OverviewFragment's, so both of them reload.
                        adminDao.delete(admins.get(selectedPosition));
                        giftDao.resetAdminGroup(adminItems.get(selectedPosition).getName());
                        Intent intent = new Intent();
                        intent.setAction(BroadcastUtil.updateUiAction);
                        BroadcastUtil.sendLocalBroadcast(intent);

                    }
                });
                break;
        }
        return false;
    }

    /**
     * Runs the same off-thread load as onViewCreated, tagged what 1, whenever the update-UI local
     * broadcast arrives, for example after the delete in onMenuItemClick.
     */
    final class AddressRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新ui
            Log.d("AddressFragment", "refresh data ");
            BaseApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    List<Address> loaded = adminDao.getAll();

                    List<Address> items = new ArrayList<>();
                    for (Address admin : loaded) {
                        String zeroCount = String.valueOf(giftDao.sumMoneyByNameAndType(admin.getName(), "0"));
                        String oneCount = String.valueOf(giftDao.sumMoneyByNameAndType(admin.getName(), "1"));
                        items.add(new Address(admin.getName(), oneCount, zeroCount));
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = new List[]{loaded, items};
                    handler.sendMessage(msg);
                }
            });
        }
    }

}
