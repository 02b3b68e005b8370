/*
 * Static wrappers over android.util.Log that write every message under the shared Constants.TAG,
 * each only when Log.isLoggable reports that level enabled.
 */
package com.selvelor.advertising.utils;

import android.util.Log;

public class Logger
{
    private final static String tag = Constants.TAG;

    public static void d(String msg)
    {
        // The default tag level is INFO, so d and v print nothing unless the level is raised.
        if(Log.isLoggable(tag, Log.DEBUG))
            Log.d(tag, msg);
    }

    public static void i(String msg)
    {
        if(Log.isLoggable(tag, Log.INFO))
            Log.i(tag, msg);
    }

    public static void e(String msg)
    {
        if(Log.isLoggable(tag, Log.ERROR))
            Log.e(tag, msg);
    }

    public static void v(String msg)
    {
        if(Log.isLoggable(tag, Log.VERBOSE))
            Log.v(tag, msg);
    }

    public static void w(String msg)
    {
        if(Log.isLoggable(tag, Log.WARN))
            Log.w(tag, msg);
    }
}
