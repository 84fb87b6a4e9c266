/*
 * Shows the exit bottom sheet and a rate prompt, and keeps a flag in a private "rate" preferences
 * file recording that the user chose to rate. showRateDialog opens a prompt only when none is open
 * and skipRatePrompt finds rating enabled and not yet done. Its positive button calls rateApp,
 * which stores the flag before handing off to AppConfig, so later checks skip the prompt. The
 * static dialogShown flag is set after show() and cleared on dismiss, so a call made while a
 * prompt is open does nothing.
 */
package com.lordavia.core.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.lordavia.core.R;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.core.activity.exit.BottomExitDialogFragment;

import java.lang.ref.WeakReference;

/**
 * app好评、退出界面等相关操作
 */
public final class RateHelper {

	// 好评对话框是否正在显示
	static boolean dialogShown;
	
	/**
	 * android app退出对话框模式
	 */
	public static void showExitDialog(AppCompatActivity activity, String nativeExitId) {
		BottomExitDialogFragment exitFragment = BottomExitDialogFragment.newInstance(nativeExitId);
		exitFragment.show(activity.getSupportFragmentManager(), "BottomExitDialogFragment");
	}
	
	/**
	 * 好评应用
	 */
	public static void rateApp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
		// Written before the store hand-off, so skipRatePrompt returns true from now on even if
		// the user never finishes rating.
		sp.edit().putBoolean("is_commented", true).apply();
		AppConfig.getInstance().rateApp(context, context.getPackageName());
	}
	
	/**
	 * 是否无需再提示好评（好评功能关闭或已好评）
	 */
	public static boolean skipRatePrompt(Context context) {
		// Skips only when both rating switches are off; if either is on, the stored flag decides.
		if (!AppConfig.getInstance().isRateEnabled() && !AppConfig.getInstance().isMarketRateEnabled()) {
			return true;
		}
		SharedPreferences sp = context.getSharedPreferences("rate", Context.MODE_PRIVATE);
		return sp.getBoolean("is_commented", false);
	}
	
	/**
	 * 需要好评就好评 
	 */
	public static void showRateDialog(WeakReference<Context> weakContext) {
		final Context context = weakContext.get();
		// The weak reference is cleared once the context is gone; nothing is shown then.
		if (context == null) {
			return;
		}
		
		if (!dialogShown && !skipRatePrompt(context)) {
			View rateView = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog, null);
			new AlertDialog.Builder(context)
			.setView(rateView)
			.setPositiveButton(R.string.goto_now, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					rateApp(context);
				}
			})
			.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogShown = false;
				}
			})
			.show();
			// Set only after show(); any dismissal, by either button or by cancelling, resets it
			// through the dismiss listener.
			dialogShown = true;
		}
	}
}
