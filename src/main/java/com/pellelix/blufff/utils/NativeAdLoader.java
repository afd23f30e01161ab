package com.pellelix.blufff.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import ui.nativead.NativeStartScreenBinding;

/**
 * Loads one native ad into a feed slot. The ad unit is the one the server gave (sp_native_ad_id);
 * "0" (set for verified users) or none means no ad. The shimmer placeholder shows while the ad
 * loads; when no ad comes, the placeholder and the slot are hidden.
 */
public class NativeAdLoader {

    private static final String TAG = "NativeAdLoader";

    public static void loadNativeAd(Activity activity, FrameLayout container, ShimmerFrameLayout shimmer) {
        String adUnitId = PrefsHelper.getString("sp_native_ad_id");
        if (adUnitId.isEmpty() || adUnitId.equals("0")) {
            hide(container, shimmer);
            return;
        }
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(nativeAd -> {
                    if (activity.isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }
                    NativeStartScreenBinding binding = NativeStartScreenBinding.inflate(activity.getLayoutInflater());
                    NativeAdView adView = binding.getRoot();
                    binding.adHeadline.setText(nativeAd.getHeadline());
                    binding.adBody.setText(nativeAd.getBody());
                    binding.adCallToAction.setText(nativeAd.getCallToAction());
                    binding.adAdvertiser.setText(nativeAd.getAdvertiser());
                    adView.setHeadlineView(binding.adHeadline);
                    adView.setBodyView(binding.adBody);
                    adView.setCallToActionView(binding.adCallToAction);
                    adView.setAdvertiserView(binding.adAdvertiser);
                    adView.setMediaView(binding.adMedia);
                    adView.setNativeAd(nativeAd);
                    container.removeAllViews();
                    container.addView(adView);
                    container.setVisibility(View.VISIBLE);
                    shimmer.stopShimmer();
                    shimmer.setVisibility(View.GONE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.d(TAG, "no ad: " + error.getMessage());
                        hide(container, shimmer);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private static void hide(FrameLayout container, ShimmerFrameLayout shimmer) {
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
