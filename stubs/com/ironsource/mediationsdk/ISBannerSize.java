package com.ironsource.mediationsdk;

/**
 * Stand-in for the IronSource ad network SDK: a banner's size in dp.
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    final int mWidth;
    final int mHeight;

    private ISBannerSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
