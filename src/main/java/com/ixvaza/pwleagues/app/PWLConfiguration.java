package com.ixvaza.pwleagues.app;

/**
 * The app's settings that the ad widgets read.
 */
public class PWLConfiguration {

    /**
     * MADVERTISE_DE, MADVERTISE_IT or ADGAGE for Smart, null for no banner, any other value for
     * AdMob.
     */
    public static String AD_NETWORK = "ADMOB";

    /**
     * The ad-config server that AsyncWebAds asks which network to use.
     */
    public static String ADS_SERVER = "http://www.adconfig.example";
}
