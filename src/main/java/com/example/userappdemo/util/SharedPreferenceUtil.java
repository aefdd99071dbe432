/*
 * Reads and writes app settings in one private SharedPreferences file. Each method fetches the
 * file from the given Context, and each write commits a single key synchronously. isLogin reads
 * the is_login flag and returns false when the flag was never stored.
 */
package com.example.userappdemo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    public static boolean isLogin(Context context)
    {
        boolean isLogin=getUserSharePrerences(context).getBoolean("is_login",false);
        return  isLogin;
    }
    /*获取SharedPreferences对象*/
    public static SharedPreferences getUserSharePrerences(Context context)
    {
        return context.getSharedPreferences("sharedpreference_id", Context.MODE_PRIVATE);
    }
    public static void putInfoString(Context context,String key,String value)
    {
        SharedPreferences sharedPreferences=getUserSharePrerences(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key,value);
        // commit writes to disk before returning and blocks the calling thread until then.
        editor.commit();
    }
    public static int getInfoInt(Context context,String key)
    {
        SharedPreferences sharedPreferences=getUserSharePrerences(context);
        // Returns 0 when the key is absent.
        return sharedPreferences.getInt(key,0);
    }
    public static void putInfoInt(Context context,String key,String value)
    {
        SharedPreferences sharedPreferences=getUserSharePrerences(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // The value is stored with putString, so it is read back with getInfoString, not with
        // getInfoInt.
        editor.putString(key,value);
        editor.commit();
    }
    public static String getInfoString(Context context,String key)
    {
        SharedPreferences sharedPreferences=getUserSharePrerences(context);
        return sharedPreferences.getString(key,"");
    }
    public static void putInfoBoolean(Context context,String key,boolean value)
    {
        SharedPreferences sharedPreferences=getUserSharePrerences(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
    public static boolean getInfoBoolean(Context context,String key,boolean defValue)
    {
        SharedPreferences sharedPreferences=getUserSharePrerences(context);
        // The caller chooses the value returned for a missing key.
        return sharedPreferences.getBoolean(key,defValue);
    }
}
