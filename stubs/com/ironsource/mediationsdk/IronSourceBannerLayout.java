package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Stand-in for the IronSource ad network SDK: the view a banner is shown in. It draws no ad; a
 * click on it is reported as a banner click.
 */
public class IronSourceBannerLayout extends FrameLayout {
    BannerListener mBannerListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setOnClickListener(v -> {
            if (mBannerListener != null) {
                mBannerListener.onBannerAdClicked();
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }
}
