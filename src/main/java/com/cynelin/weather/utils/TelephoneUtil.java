/*
 * Static helpers that read device and app facts: the locale language tag, a manifest meta-data
 * value, the CPU ABI list, the screen size, the API level and the version code. Each call queries
 * the system afresh, and no state is kept.
 */
package com.cynelin.weather.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Locale;

public class TelephoneUtil {
    public static String getLocalLanguage(){
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        // Only Chinese locales get a region suffix: zh with TW gives "zh-TW", and zh with HK gives
        // "zh-HK". Any other zh locale stays "zh", and other languages return their bare code such
        // as "en". The country is lowercased first so that "TW" matches.
        if("zh".equals(language)){
            if("tw".equals(country)){
                language = "zh-TW";
            }else if("hk".equals(country)){
                language = "zh-HK";
            }
        }
        return language;
    }
    public static String getChannel(Context context,String key){
        String value = "";
        ApplicationInfo appInfo=null;
        try {
            PackageManager pm=context.getPackageManager();
            appInfo= pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null for an absent key. A missing meta-data Bundle throws
            // instead, and the catch turns that into "".
            value=appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    //获取手机的CPU信息
    public static String getCPUABI() {
        String abi = Build.CPU_ABI;
        try {
            // Build.CPU_ABI is kept only if running getprop fails. Otherwise the first output line
            // replaces it, and a null or blank line ends as "".
            Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            abi = input.readLine();
            input.close();
            process.destroy();
        } catch (Exception e) {
        }
        if (abi == null || abi.trim().length() == 0) {
            abi = "";
        }

        try {
            Field field = Build.class.getField("CPU_ABI2");
            String abi2 = null;
            String value = field.get(null).toString();
            if (value != null && value.trim().length() != 0)
                abi2 = value;

            // A non-blank CPU_ABI2 is appended after a comma, so "arm64-v8a" and "armeabi" give
            // "arm64-v8a,armeabi".
            if (abi2 != null) {
                abi += "," + abi2;
            }
        } catch (Exception e) {
        }

        return abi;
    }
    public static String getScreenResolution(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // The shorter side always comes first, so a 2340x1080 landscape display and a 1080x2340
        // portrait display both give "1080*2340".
        return (dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels) + "*" + (dm.widthPixels < dm.heightPixels ? dm.heightPixels: dm.widthPixels);
    }
    public static int[] getScreenResolutionXY(Context ctx){
        int[] xy = new int[2];
        if(xy[0] != 0){
            return xy;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Index 0 holds the shorter side and index 1 the longer, matching getScreenResolution.
        xy[0] = (dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels);
        xy[1] = (dm.widthPixels < dm.heightPixels ? dm.heightPixels: dm.widthPixels);
        return xy;
    }
    public static int getApiLevel(){
        int api = 9;
        try{
            // Build.VERSION.SDK is text, and if it fails to parse the default 9 is returned.
            api = Integer.parseInt(Build.VERSION.SDK);
        }catch (Exception e){
            e.printStackTrace();
        }
        return api;
    }

    public static int getVersionCode(Context context) {
        int versionCode;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 16).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 0;
        }

        return versionCode;
    }
}
