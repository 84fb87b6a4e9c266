/*
 * Shows a full-width dialog at the bottom of the screen that either asks for a rating or confirms
 * leaving the app. newInstance stores the ad unit id in the arguments. onViewCreated asks
 * RateHelper.skipRatePrompt which role to take. Only in the exit-confirmation role does it pick an
 * ad platform from AppConfig, create a native ad through AdManager and load it into the ad
 * container. onStart places the window, and onDestroy destroys whatever ad was created.
 */
package com.lordavia.core.activity.exit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.core.NativeAd;
import com.lordavia.core.R;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.core.rate.RateHelper;

import java.lang.ref.WeakReference;

public final class BottomExitDialogFragment extends DialogFragment {
    /**
     * Non-null only after the exit-confirmation branch created an ad; destroyed in onDestroy.
     */
    private NativeAd nativeAd;
    private ViewGroup adContainer;

    /**
     * The "adUnitId" key must match the one read in onViewCreated; a null or empty id means no ad
     * is loaded.
     */
    public static BottomExitDialogFragment newInstance(String adUnitId) {
        BottomExitDialogFragment fragment = new BottomExitDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("adUnitId", adUnitId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bottom_exit, container, false);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setStyle(STYLE_NO_FRAME, R.style.ActionSheetDialogStyle);
        Button sureExitButton = view.findViewById(R.id.btn_sure);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        adContainer = view.findViewById(R.id.ad_container);

        // When skipRatePrompt is false, the buttons keep their layout text. Sure opens rating,
        // cancel finishes the host activity, and no ad is loaded.
        boolean skipRatePrompt = RateHelper.skipRatePrompt(getActivity());
        if (!skipRatePrompt) {
            sureExitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Rating closes the dialog but leaves the host activity running.
                    RateHelper.rateApp(getActivity());
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismiss();
                    getActivity().finish();
                }
            });
            // Returning here keeps the rate prompt layout visible and skips the ad entirely.
            return;
        }
        sureExitButton.setText(R.string.sure_exit_app);
        cancelButton.setText(android.R.string.cancel);
        sureExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                // Confirming exit closes the dialog and finishes the host activity.
                getActivity().finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });


        // 隐藏评分提示
        view.findViewById(R.id.rate_prompt_layout).setVisibility(View.GONE);
        // getArguments is non-null when the fragment was built with newInstance.
        String adUnitId = getArguments().getString("adUnitId");

        if (!TextUtils.isEmpty(adUnitId)) {
            // Precedence is facebook network first, then the xiaomi channel, then the qq network,
            // else AdManager's default. For example, adNetwork "facebook" on the xiaomi channel
            // (code 2) gives "facebook". With no network set, channel codes 1, 7, 8 and 9 also
            // count as facebook.
            String platform = AdManager.getInstance().getDefaultPlatform();
            if (AppConfig.getInstance().isFacebookNetwork()) {
                platform = "facebook";
            } else if (AppConfig.getInstance().isXiaomiChannel()) {
                platform = "xiaomi";
            } else if (AppConfig.getInstance().isQqNetwork()) {
                platform = "qq";
            }

            try {
                nativeAd = AdManager.getInstance().createNativeAd(platform, getActivity(), adUnitId);
                this.nativeAd.setPlacement("exit_menu");
                ViewGroup container = this.adContainer;
                // A missing container is thrown into the catch below, so the ad is created but
                // never loaded and the dialog shows no ad.
                if (container == null) {
                    throw new Exception("mNativeAdContainer is null, you need setNativeAdContainer");
                }
                // The ad gets only a weak reference to the container.
                nativeAd.loadAd(new WeakReference<>(container));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void onDestroy() {
        if (nativeAd != null) {
            // Releases the ad before the fragment's own teardown.
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width fills the screen and the height wraps the content, anchored at the
                // bottom centre.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // No title bar, requested before any content is set on the dialog.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }


    @Override
    public final int getTheme() {
        // Returning the style here makes super.onCreateDialog build the dialog with it.
        return R.style.ActionSheetDialogStyle;
    }
}
