package com.selvelor.advertising;

import android.view.View;

import com.selvelor.advertising.error.ErrorType;

/**
 * Callbacks for an ad's lifecycle; each receives the view concerned.
 */
public interface SelveLorAdListener {

    /**
     * Triggered when an ad fails to load
     */
    public void failureLoadingAd(View view, ErrorType errorType);

    /**
     * Called just before the ad is about to show
     */
    public void adWillShow(View view);

    /**
     * Called when the ad has been presented
     */
    public void adDidShow(View view);

    /**
     * Called before the ad is dismissed
     */
    public void adWillClose(View view);

    /**
     * Called just after the ad has been dismissed.
     */
    public void adDidClose(View view);

    /**
     * Called when the user taps the ad.
     */
    public void adClicked(View view);

}
