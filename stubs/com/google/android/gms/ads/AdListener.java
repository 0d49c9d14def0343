package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the one event that the
 * app listens to.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
