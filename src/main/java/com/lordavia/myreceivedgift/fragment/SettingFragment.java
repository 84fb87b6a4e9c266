/*
 * Builds the settings screen: it inflates the layout, shows the buy-pro and more-apps rows only
 * when the AppConfig flags allow them, and wires each row's click to a rating, store,
 * developer-page or unit-choice action. After onCreateView has returned the root view,
 * onViewCreated shows or hides the floating ad container, again according to AppConfig.
 */
package com.lordavia.myreceivedgift.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lordavia.ad.AdManager;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.core.rate.RateHelper;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.dialog.ChooseUnitDialog;

public final class SettingFragment extends Fragment{
    private Toolbar toolbar;
    private LinearLayout opinionLayout, buyProLayout, moreAppLayout,chooseUnitLayout;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        chooseUnitLayout = rootView.findViewById(R.id.ll_choose_unit);
        opinionLayout = rootView.findViewById(R.id.ll_opinion);
        buyProLayout = rootView.findViewById(R.id.ll_buypro);
        moreAppLayout = rootView.findViewById(R.id.ll_moreapp);
        toolbar = rootView.findViewById(R.id.toolbar_setting);
        toolbar.setTitle(R.string.settings);
        toolbar.setTitleTextColor(Color.WHITE);

        // Both optional rows start hidden, and the checks below are the only place that makes them
        // visible, so a row never shows while its flag is off.
        buyProLayout.setVisibility(View.GONE);
        moreAppLayout.setVisibility(View.GONE);

        // The buy-pro row and its separator need both the market flag and the pro flag; the
        // more-apps row below needs only the market flag.
        if (AppConfig.getInstance().isMarketEnabled() && AppConfig.getInstance().isProEnabled()) {
            rootView.findViewById(R.id.line_buypro).setVisibility(View.VISIBLE);
            buyProLayout.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getInstance().isMarketEnabled()) {
            moreAppLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.line_moreapp).setVisibility(View.VISIBLE);
        }
        opinionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateHelper.rateApp(getActivity());
            }
        });
        buyProLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the pro app's package id to rateApp instead of this app's.
                AppConfig.getInstance().rateApp(getActivity(), "com.lordavia.gratitudelist.pro");
            }
        });
        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.getInstance().openDeveloperPage(getActivity(), "Example Studio");
            }
        });
        chooseUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown through the activity's framework FragmentManager, not
                // through this support fragment's own manager, under the tag "1".
                new ChooseUnitDialog().show(getActivity().getFragmentManager(),"1");
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup floatAdParent = (ViewGroup) view.findViewById(R.id.ad_float);
        // The container is shown only when float ads are on. The placement id comes from the
        // "float_button" extra of the "tuia" config, and the same "tuia" key picks the ad that is
        // created.
        if(AppConfig.getInstance().isFloatAdEnabled()) {
            floatAdParent.setVisibility(View.VISIBLE);
            String placementId = AdManager.getInstance().getConfig("tuia").getExtra("float_button");
            AdManager.getInstance().createFloatAd("tuia", placementId).show(getActivity(), floatAdParent);
        }else{
            floatAdParent.setVisibility(View.GONE);
        }
    }
}
