/*
 * Static helpers that read device and app facts, such as network type, screen size class, app
 * version, time and Android ID, URL-encode values, and fit sizes into a box. Most take a Context
 * and query system services or resources on each call. None of them keep state.
 */
package com.selvelor.advertising.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.net.URLEncoder;
import java.util.Locale;

public class Tools
{
    /**
     * Keeps the source aspect ratio by first filling the full width, and falls back to the full
     * height if the scaled height overflows. E.g. 200x100 into 300x100 gives 300x150 first, which
     * is too tall, so it returns 200x100.
     */
    public static int[] scale(int srcWidth, int srcHeight, int dstWidth, int dstHeight)
    {
        int[] size;

        size       = new int[2];
        size[0]    = dstWidth;
        size[1]    = (int) ((((float) srcHeight / (float) srcWidth) * (float) dstWidth));

        if(size[1] > dstHeight)
        {
            size[0] = (int) ((float) srcWidth * (float) dstHeight / (float) srcHeight);
            size[1] = dstHeight;
        }

        return size;
    }

    /**
     * 10 dp at density 2.0 give 20 px.
     */
    public static int dp2px(int dp, float density)
    {
        // The cast truncates, so 3 dp at 1.5 give 4 px, not 5.
        return (int) (dp * density);
    }

    public static boolean isOnline(Context ctx)
    {
        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo    = conMgr.getActiveNetworkInfo();

        // No active network gives null, which counts as offline. A network that is still
        // connecting counts as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static String getAndroidID(Context ctx)
    {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A missing ID yields an empty string, never null.
        if(android_id == null)
            android_id = "";

        return android_id;
    }

    public static String getTimeStamp()
    {
        // Unix time in whole seconds, not milliseconds.
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    public static float getDensity(Context ctx)
    {
        // The cast requires ctx to be an Activity; any other Context throws ClassCastException.
        return ((Activity) ctx).getResources().getDisplayMetrics().density;
    }

    public static String getOSVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context ctx)
    {
        String packageName = ctx.getPackageName();

        if(packageName == null)
            packageName = "";

        return packageName;
    }

    public static int getPackageVersion(Context ctx)
    {
        String packageName = ctx.getPackageName();
        PackageInfo pi     = null;

        try
        {
            pi = ctx.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch(PackageManager.NameNotFoundException ex)
        {
            ex.printStackTrace();
        }

        // 0 is returned when the package lookup fails.
        return (pi != null) ? pi.versionCode : 0;
    }

    public static String getLocale(Context ctx)
    {
        // Only the language code, e.g. fr, with no country part.
        return Locale.getDefault().getLanguage();
    }

    public static String escape(String value)
    {
        String result = "";

        try
        {
            result = URLEncoder.encode(value, "UTF-8");
        }
        catch(Exception ignored) { }

        // On any encoding error the result stays empty.
        return result;
    }

    public static boolean checkPermission(Context ctx, String permission)
    {
        PackageManager pm = ctx.getPackageManager();
        int ret           = pm.checkPermission(permission, getPackageName(ctx));
        return (ret == PackageManager.PERMISSION_GRANTED);
    }

    public static String getNetwork(Context ctx, boolean admob)
    {
        String typeName  = "unknown";
        ConnectivityManager conMgr;
        NetworkInfo activeNetworkInfo;

        conMgr            = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = conMgr.getActiveNetworkInfo();

        if(activeNetworkInfo != null)
        {
            int type = activeNetworkInfo.getType();

            switch(type)
            {
                case ConnectivityManager.TYPE_MOBILE:
                    // admob selects short two-letter codes instead of the plain names. Other
                    // network types stay unknown.
                    typeName = admob ? "ed" : "3G";
                break;

                case ConnectivityManager.TYPE_WIFI:
                    typeName = admob ? "wi" : "wifi";
                break;
            }
        }

        return typeName;
    }

    /**
     * SCREENLAYOUT_SIZE_LARGE and XLARGE screens count as tablets.
     */
    public static boolean isTablet(Context ctx)
    {
        // The mask keeps only the size bits, and the size constants rise with screen size.
        return (ctx.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
