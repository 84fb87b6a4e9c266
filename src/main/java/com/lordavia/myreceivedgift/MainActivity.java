/*
 * Hosts four tab fragments in one container, switched by a bottom RadioGroup, plus an optional
 * banner ad and an exit dialog on back. Each fragment is created and added on first selection; a
 * switch hides every created fragment and shows the chosen one in a single transaction, and
 * currentPosition records the visible tab so reselecting it does nothing. Banner visibility is
 * decided in onResume from purchase and expiry preferences, and a remove-ad broadcast to the
 * receiver registered in onCreate and unregistered in onDestroy hides it at once.
 */
package com.lordavia.myreceivedgift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.core.AdProvider;
import com.lordavia.ad.core.BannerAd;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.core.rate.RateHelper;
import com.lordavia.gratitudelist.R;
import com.lordavia.core.activity.BaseAdActivity;
import com.lordavia.myreceivedgift.constant.Constants;
import com.lordavia.myreceivedgift.fragment.AddressFragment;
import com.lordavia.myreceivedgift.fragment.DetailFragment;
import com.lordavia.myreceivedgift.fragment.OverviewFragment;
import com.lordavia.myreceivedgift.fragment.SettingFragment;
import com.lordavia.myreceivedgift.util.BroadcastUtil;

public class MainActivity extends BaseAdActivity implements OnCheckedChangeListener{
	private RadioGroup radioGroup;
	
	private OverviewFragment overviewFragment;
	private DetailFragment detailFragment;
	private AddressFragment addressFragment;
	private SettingFragment settingFragment;
	
	/**
	 * 0 overview, 1 detail, 2 address, 3 setting, matching the onCheckedChanged cases; saved under
	 * "position" across recreation.
	 */
	private int currentPosition = 0;			// 当前选择项，用于横竖模式切换，屏幕旋转时保留界面选择项
	
	private RelativeLayout adLayout ;
	private BannerAd adBanner;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is also registered for the commented broadcast, but only the remove-ad
			// action changes anything here.
			if (intent.getAction().equals(BroadcastUtil.removeAdAction)) {
				adLayout.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // From Lollipop the layout extends under a transparent status bar; older versions fall
	    // back to the translucent status flag.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  
	        View decorView = getWindow().getDecorView();  
	        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
	        		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
	        		;  
	        decorView.setSystemUiVisibility(option);  
	        getWindow().setStatusBarColor(Color.TRANSPARENT);  
	    } else {  
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	    }
		
		setContentView(R.layout.activity_main);
		
		radioGroup = (RadioGroup) findViewById(R.id.radio_main);
		
		// After a recreate the fragment manager has restored the tab fragments; they are taken
		// back here, so selectTab and the tabs hide and reuse them instead of adding new ones.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof OverviewFragment) {
				overviewFragment = (OverviewFragment) fragment;
			} else if (fragment instanceof DetailFragment) {
				detailFragment = (DetailFragment) fragment;
			} else if (fragment instanceof AddressFragment) {
				addressFragment = (AddressFragment) fragment;
			} else if (fragment instanceof SettingFragment) {
				settingFragment = (SettingFragment) fragment;
			}
		}
		selectTab(currentPosition);	
		
		// Attached after the first selectTab, so its radioGroup.check does not fire
		// onCheckedChanged during creation.
		radioGroup.setOnCheckedChangeListener(this);
		
		adLayout = (RelativeLayout) findViewById(R.id.lv_ads_main);
		ViewGroup viewContainer = adLayout;
		// When ads are off, adBanner stays null, so onResume keeps the container hidden.
		if (AppConfig.getInstance().isAdEnabled())
		{
			LayoutParams params = viewContainer.getLayoutParams();

			params.height = getResources().getDimensionPixelOffset(R.dimen.ad_banner_height);
			viewContainer.setLayoutParams(params);

			adBanner = AdManager.getInstance().createBanner(this);

			AdManager.getInstance().loadAds();
			viewContainer.addView(adBanner);
		}
		
		// Both registrations are paired with the single unregisterReceiver call in onDestroy.
		BroadcastUtil.registerCommentedReceiver(receiver);
		BroadcastUtil.registerRemoveAdReceiver(receiver);

		// A "splashAdUrl" extra, when present, is preloaded through the "tuia" provider if that
		// provider exists.
		if (getIntent().getExtras() != null) {
			// 检查是否需要预下载TUIA程序信息
			String tuiaAdUrl = getIntent().getStringExtra("splashAdUrl");
			if (tuiaAdUrl != null) {
				AdProvider tuiaProvider = AdManager.getInstance().getAdapter("tuia");
				if (tuiaProvider != null) {
					tuiaProvider.preload(this, tuiaAdUrl);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adLayout == null) {
			return;
		}

		SharedPreferences share = getSharedPreferences(Constants.defaultPreset, Context.MODE_PRIVATE);
		// -1 means no expiry is stored. The banner is hidden when none was created, while now is
		// before a stored expiry, or after a purchase, e.g. an expiry one hour ahead hides it
		// until the first resume after that hour.
		long timeExpire = share.getLong("KEY_NO_AD_EXPIRE", -1);
		if (adBanner == null
				|| (timeExpire != -1 && System.currentTimeMillis() < timeExpire) 
				|| share.getBoolean("KEY_IS_BUY_REMOVE_AD", false)){
			adLayout.setVisibility(View.GONE);
		} else {
			adLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered for both actions.
		BroadcastUtil.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
    /**
     * 选中概览选项卡并记录当前位置
     */
    private void selectTab(int position) {
    	// Checks the overview button and shows the overview fragment whatever position is passed,
    	// then stores position in currentPosition.
    	FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
    	
        radioGroup.check(R.id.rbtn_overview);
		if (overviewFragment == null) {
			overviewFragment = new OverviewFragment();
			transaction.add(R.id.frame_main, overviewFragment);
		}
        hideFragments(transaction);
        transaction.show(overviewFragment);
      
		transaction.commit();
		currentPosition = position;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	// Read back in onRestoreInstanceState, which runs after onCreate and applies it again
    	// through selectTab.
    	outState.putInt("position", currentPosition);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	currentPosition = savedInstanceState.getInt("position");
    	selectTab(currentPosition);
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    /**
     * 响应底部导航条
     */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		 
    	switch(checkedId) {
    	case R.id.rbtn_overview:
    		// Selecting the visible tab leaves the begun transaction uncommitted, so nothing
    		// changes.
    		if (currentPosition == 0) {
    			break;
    		}
            // 当点击了 概览 选项卡
    		if (overviewFragment == null) {
    			overviewFragment = new OverviewFragment();
    		    transaction.add(R.id.frame_main, overviewFragment);
    		}
    		// Hides all, including the target; the show that follows in the same transaction
    		// leaves only the target visible.
    		hideFragments(transaction);
    		transaction.show(overviewFragment);
    		transaction.commit();
    		currentPosition = 0;
    		break;
    	case R.id.rbtn_detail:
    		if (currentPosition == 1) {
    			break;
    		}
            // 当点击了 详单 选项卡
            if (detailFragment == null) {
            	detailFragment = new DetailFragment();
            	transaction.add(R.id.frame_main, detailFragment);
            }
            hideFragments(transaction);
			transaction.show(detailFragment);
			transaction.commit();
			currentPosition = 1;
            break;
    	case R.id.rbtn_address:
    		if (currentPosition == 2) {
    			break;
    		}
    		if (addressFragment == null) {
    			addressFragment = new AddressFragment();
    			transaction.add(R.id.frame_main, addressFragment);
            }
            hideFragments(transaction);
            transaction.show(addressFragment);
    		transaction.commit();
    		currentPosition = 2;
            break;
    	case R.id.rbtn_setting:
    		if (currentPosition == 3) {
    			break;
    		}
            // 当点击了 设置 选项卡
            if (settingFragment == null) {
            	settingFragment = new SettingFragment();
            	transaction.add(R.id.frame_main, settingFragment);
            }
            hideFragments(transaction);
            transaction.show(settingFragment);
    		transaction.commit();
    		currentPosition = 3;
            break;
    	}
	}	
	
	/**
	 * Only created fragments are hidden; tabs never opened have no fragment yet.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (overviewFragment != null) {
			transaction.hide(overviewFragment);
		}
		if (detailFragment != null) {
			transaction.hide(detailFragment);
		}
		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}
		if (addressFragment != null) {
			transaction.hide(addressFragment);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and opens the exit sheet instead of the default
		// back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			String nativeUnitId;

			// The native exit unit id comes from the "native_exit" extra of the active network's
			// config; with no matching network, ads are loaded and the sheet gets a null id.
			if (AppConfig.getInstance().isFacebookNetwork()) {
				nativeUnitId = AdManager.getInstance().getConfig("facebook").getExtra("native_exit");
			} else if (AppConfig.getInstance().isXiaomiChannel()) {
				nativeUnitId = AdManager.getInstance().getConfig("xiaomi").getExtra("native_exit");
			} else if (AppConfig.getInstance().isQqNetwork()) {
				nativeUnitId = AdManager.getInstance().getConfig("qq").getExtra("native_exit");
			} else {
				AdManager.getInstance().loadAds();
				nativeUnitId = null;
			}

			RateHelper.showExitDialog(this, nativeUnitId);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
