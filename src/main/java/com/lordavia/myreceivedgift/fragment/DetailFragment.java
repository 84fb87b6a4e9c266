/*
 * Hosts three statistics pages in a ViewPager under a tab indicator, and asks each page to animate
 * its chart when the user moves to it. The titles list, the fragments list and the switch in
 * onPageSelected all use the same order, so positions 0, 1 and 2 mean the same page in each. Pages
 * come from restoredPage, which takes over instances that the activity's fragment manager already
 * holds. Each title view switches the pager when tapped. The interstitial button and the float ad
 * appear only when AppConfig enables them.
 */
package com.lordavia.myreceivedgift.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.adapter.FragmentAdapter;
import com.lordavia.myreceivedgift.timereport.EventChartFragment;
import com.lordavia.myreceivedgift.timereport.EventDetailFragment;
import com.lordavia.myreceivedgift.timereport.TimeReportFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class DetailFragment extends Fragment {

	/**
	 * Tab titles in page order. The indicator's item count and its per-position title views both
	 * read this list.
	 */
	List<String> titles;

	ViewPager pager;
	private List<android.support.v4.app.Fragment> fragments;
	private EventChartFragment incidentPage;
	private EventDetailFragment objectPage;
	private TimeReportFragment timePage;
	private ImageButton adButton;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_detail, container, false);
		titles = new ArrayList<>();
		titles.add(getString(R.string.incident_stat));
		titles.add(getString(R.string.obj_stat));
		titles.add(getString(R.string.time_stat));
		fragments = new ArrayList<android.support.v4.app.Fragment>();
		// After a recreation the manager still holds the restored pages, and the pager shows
		// those, so they are taken over rather than new ones.
		incidentPage = (EventChartFragment) restoredPage(0, new EventChartFragment());
		objectPage = (EventDetailFragment) restoredPage(1, new EventDetailFragment());
		timePage = (TimeReportFragment) restoredPage(2, new TimeReportFragment());
		fragments.add(incidentPage);
		fragments.add(objectPage);
		fragments.add(timePage);
		pager = (ViewPager) rootView.findViewById(R.id.pager_detail);
		// The adapter is given the activity's fragment manager rather than this fragment's child
		// manager. That is why restoredPage searches that same manager.
		FragmentAdapter adapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		// With only three pages, a limit of 3 keeps all of them alive. So animateChart in
		// onPageSelected always reaches the instances held here.
		pager.setOffscreenPageLimit(3);
		adButton = (ImageButton) rootView.findViewById(R.id.img_toolbar_ad);
		adButton.setVisibility(View.GONE);
		// The button is shown only when ads and interstitials are both enabled.
		if (AppConfig.getInstance().isAdEnabled()) {
			if (AppConfig.getInstance().isInterstitialEnabled()) {
				adButton.setVisibility(View.VISIBLE);
			}
		}
		adButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.getInstance().reloadAd(getActivity());
			}
		});
		MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator1);

		net.lucode.hackware.magicindicator.b.a.a_2 commonNavigator = new net.lucode.hackware.magicindicator.b.a.a_2(getActivity());
		// The overrides below give the navigator its item count, one title view per position, and
		// one further view built from the accent color.
		commonNavigator.a(new net.lucode.hackware.magicindicator.b.a.a.a_2() {
			@Override
			public int a() {
				// Returns 0 while titles is null. The list is filled above, so here the count is
				// 3.
				return titles == null ? 0 : titles.size();
			}

			@Override
			public net.lucode.hackware.magicindicator.b.a.a.d a(Context context, final int position) {
				net.lucode.hackware.magicindicator.b.a.d.b simplePagerTitleView = new net.lucode.hackware.magicindicator.b.a.d.a_2(context);
				// Because position is final, each title's click listener keeps its own index.
				// Tapping title 2 calls setCurrentItem(2), which, unless page 2 is already
				// showing, leads to onPageSelected(2) and the time page's animateChart.
				simplePagerTitleView.setText(titles.get(position));
				simplePagerTitleView.b(Color.parseColor("#88ffffff"));
				simplePagerTitleView.a(Color.WHITE);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pager.setCurrentItem(position);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public net.lucode.hackware.magicindicator.b.a.a.c a(Context context) {
				net.lucode.hackware.magicindicator.b.a.b.a_2 linePagerIndicator = new net.lucode.hackware.magicindicator.b.a.b.a_2(context);
				// The accent color is read from resources and boxed as an Integer before it is
				// passed on.
				linePagerIndicator.a(Integer.valueOf(getResources().getColor(R.color.colorAccent)));
				return linePagerIndicator;
			}
		});
		magicIndicator.a(commonNavigator);

		// 设置导航条中每个item间的空白内容
		LinearLayout titleContainer = commonNavigator.b();
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		titleContainer.setDividerPadding(AdUtils.dpToPixels(getActivity(), 15.0));
		titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

		net.lucode.hackware.magicindicator.a_2.a(magicIndicator, pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each position calls animateChart on the page held for it. Any other position is
				// ignored.
				switch (position) {
					case 0:
						incidentPage.animateChart();
						break;
					case 1:
						objectPage.animateChart();
						break;
					case 2:
						timePage.animateChart();
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		return rootView;
	}

	/**
	 * The page the activity's manager holds for position, under the tag FragmentPagerAdapter gives
	 * the pager's pages, or page when it holds none.
	 */
	private android.support.v4.app.Fragment restoredPage(int position, android.support.v4.app.Fragment page) {
		android.support.v4.app.Fragment restored = getActivity().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager_detail + ":" + position);
		return restored == null ? page : restored;
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Uses the view passed in, which is the one onCreateView returned. The float ad is placed
		// only when its flag is on.
		ViewGroup floatAdParent = (ViewGroup) view.findViewById(R.id.ad_float);
		if (AppConfig.getInstance().isFloatAdEnabled()) {
			floatAdParent.setVisibility(View.VISIBLE);
			String placementId = AdManager.getInstance().getConfig("tuia").getExtra("float_button");  //悬浮
			AdManager.getInstance().createFloatAd("tuia", placementId).show(getActivity(), floatAdParent);
		} else {
			floatAdParent.setVisibility(View.GONE);
		}
	}
}
