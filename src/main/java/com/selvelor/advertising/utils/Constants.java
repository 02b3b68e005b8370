package com.selvelor.advertising.utils;

public final class Constants
{
    public static final String API_URL = "http://api.adserver.example/advertising/mobile.json/";

    /**
     * The query of the ad request: SelvelorAdView replaces each #{NAME}# marker with a value; os
     * and sdk are fixed in the text.
     */
    public static final String API_URL_PARAMS_TEMPLATE = "slot=#{SLOT}#" +
            "&bundle=#{BUNDLE}#" +
            "&bundle_version=#{BUNDLE_VERSION}#" +
            "&language=#{LANG}#" +
            "&network=#{NETWORK}#" +
            "&os=android" +
            "&version=#{VERSION}#" +
            "&emei=#{EMEI}#" +
            "&sdk=1.2" +
            "&time=#{TIMESTAMP}#" +
            "&isTablet=#{IS_TABLET}#" +
            "&x=#{X}#&y=#{Y}#";

    public static final String TAG = "SelveLorAdView";

    /**
     * In seconds, as the refresh times below.
     */
    public static final double MIN_TIME_BEFORE_CLOSE = 3;
    public static final long REFRESH_TIME_IS_NULL = 30;
    /**
     * REFRESH_TIME_IS_NULL (30) is larger than this floor of 10.
     */
    public static final long MIN_REFRESH_TIME = 10;
    public static final String username = "apiuser";
    public static final String password = "PASSWORD_PLACEHOLDER";
}
