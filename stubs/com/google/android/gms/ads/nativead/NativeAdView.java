// Stand-in for Google Mobile Ads' NativeAdView (com.google.android.gms:play-services-ads; the real
// SDK needs Google's ad servers): a plain FrameLayout holding the ad's asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Only stores the ad and its asset views; the Mobile Ads SDK's setNativeAd also hooks them up for
 * click and impression tracking.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View headlineView, bodyView, callToActionView, iconView, advertiserView, storeView, priceView, starRatingView;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }
}
