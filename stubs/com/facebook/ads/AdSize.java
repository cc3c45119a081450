package com.facebook.ads;

/**
 * Stand-in for the ad network's banner size (the network is not rebuilt here): only the size the
 * app uses, a banner 50dp high.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
