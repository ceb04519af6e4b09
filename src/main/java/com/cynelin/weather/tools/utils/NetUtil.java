/*
 * Network helpers that read and switch mobile data through reflection on hidden
 * ConnectivityManager members, check for a ready SIM and an available active network, and produce
 * speed figures. getNetSpeed turns the device's received-byte counter into KB/s. It does this by
 * differencing against the counter and time kept in two static fields from the previous call, so
 * its result depends on call order and is shared by every caller. getCurrentNetworkSpeed reads the
 * active network's type and subtype and returns a random value from a range picked for that type,
 * wrapped in a NetSpeed.
 */
package com.cynelin.weather.tools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class NetUtil {
    /**
     * Received KB and wall-clock ms as of the previous getNetSpeed call; both start at 0 and are
     * shared process-wide.
     */
    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;

    /**
     * When no SIM is ready this returns false without reading any setting. Otherwise it calls
     * getMobileDataEnabled by reflection on the manager's runtime class, and if that lookup or
     * call throws, the exception is printed and the initial false is returned.
     */
    public static boolean getNetEnableStatus(Context context){
        if(!isCanUseSim(context)){
            return false;
        }
        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class conMgrClazz= conn.getClass();
        Boolean isOpen=false;
        try {
            Method m= conMgrClazz.getMethod("getMobileDataEnabled");
            isOpen=(Boolean)m.invoke(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * 判断是否有数据sim卡
     */
    public static boolean isCanUseSim(Context context) {
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts; absent, PIN- or PUK-locked and unknown states all give
            // false, as does any exception from the service lookup.
            return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Reads the private mService field of ConnectivityManager and invokes setMobileDataEnabled on
     * that object. Every failure is caught and printed, whether a missing field or method, or an
     * exception thrown by the invoked method and wrapped as InvocationTargetException, so callers
     * cannot tell whether the switch happened.
     */
    public static void setNetEnable(Context context, boolean enable){
        try {
            ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Class conMgrClazz = Class.forName(conn.getClass().getName());
            Field iConMgrField = conMgrClazz.getDeclaredField("mService");
            iConMgrField.setAccessible(true);
            Object iConMgr = iConMgrField.get(conn);
            Class iConMgrClazz = iConMgr.getClass();
            Method setMobileDataEnabled = null;
            try {
                // The one-argument form is tried first, and only NoSuchMethodException moves to
                // the two-argument form; a failure inside the invoked method goes straight to the
                // outer catches.
                setMobileDataEnabled = iConMgrClazz.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                setMobileDataEnabled.setAccessible(true);
                setMobileDataEnabled.invoke(iConMgr, enable);
            }catch ( NoSuchMethodException e){
                // fall back to the variant that also takes the calling package name
                setMobileDataEnabled = iConMgrClazz.getDeclaredMethod("setMobileDataEnabled", new Class[]{String.class,boolean.class});
                setMobileDataEnabled.setAccessible(true);
                setMobileDataEnabled.invoke(iConMgr, context.getPackageName(), enable);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null context and a missing active network both give false; otherwise the answer is the
     * active network's isAvailable(), not isConnected().
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * The rate is the KB received times 1000 over the elapsed ms. For example, 500 KB over 2000 ms
     * gives 250 KB/s. Calls less than 1 ms apart count as 1 ms apart.
     */
    public static String getNetSpeed(int uid) { // 根据两次调用之间的接收字节数计算下载速度
        long total = getTotalRxBytes(uid);

        long time = System.currentTimeMillis();

        // Long division truncates: 100 KB over 3000 ms gives 100000 / 3000 = 33 KB/s.
        long diff = ((total - lastTotalRxBytes) * 1000 / Math.max(1, time - lastTimeStamp));// 速度。

        // The stored pair is replaced only after the rate is computed, so the next call measures
        // from this moment.
        lastTimeStamp = time;
        lastTotalRxBytes = total;

            return String.valueOf(diff) + " KB/s";
    }

    /**
     * The uid only decides the fallback: when its per-uid counter is UNSUPPORTED the result is 0.
     * Otherwise the result is the device-wide bytes received since boot, cut to whole KB by
     * dividing by 1024, so 5000 bytes gives 4.
     */
    public static long getTotalRxBytes(int uid) {

        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);
    }

    /**
     * Mutable pair of a speed and the unit it is expressed in; getRandomSpeed fills it, and speed
     * 0 with an empty unit marks the cases where no range applies.
     */
    public static class NetSpeed{
        float mSpeed;
        String mUnit;

        public NetSpeed(float speed, String unit){
            mSpeed = speed;
            mUnit = unit;
        }

        public float getSpeed() {
            return mSpeed;
        }

        public void setSpeed(float speed) {
            this.mSpeed = speed;
        }

        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            this.mUnit = unit;
        }
    }

    /**
     * A missing ConnectivityManager and a missing active network both return speed 0 with an empty
     * unit, the same value getRandomSpeed returns for types it does not handle.
     */
    public static NetSpeed getCurrentNetworkSpeed(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager == null){
            Log.e("Test11111","NetWork null ");
            return new NetSpeed(0,"");
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null) {
            return getRandomSpeed(activeNetInfo.getType(),
                    activeNetInfo.getSubtype());
        }else{
            Log.e("Test11111","networkInfo null ");
            return  new NetSpeed(0,"");
        }
    }

    // Returns a random speed within a range chosen by network type and subtype
    private static NetSpeed getRandomSpeed(int type, int subType){
        // Each speed is nextInt(n) plus a base, plus a random fraction rounded to one decimal.
        // That fraction can round up to 1.0. For example, UMTS gives 400.0 to 7000.0 KB/s. The
        // fraction is formatted with a dot, the only decimal separator Float.parseFloat accepts.
        if (type == ConnectivityManager.TYPE_MOBILE) {
            Log.e("Test11111","getRandomSpeed "+subType);
            // Cases are TelephonyManager subtypes, each with its own base, span and unit. For
            // example, LTE is nextInt(600) + 400, which is 400 to 999, plus 0.0 to 1.0, so 400.0
            // to 1000.0 KB/s.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    // GPRS has no base, so nextInt(100) gives 0 to 99 and the result is 0.0 to
                    // 100.0 KB/s; the int and the parsed float add as a float.
                    return new NetSpeed(new Random().nextInt(100) + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return new NetSpeed(new Random().nextInt(50) + 50 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return new NetSpeed(new Random().nextInt(6600) + 400 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return new NetSpeed(new Random().nextInt(50) + 14 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return new NetSpeed(new Random().nextInt(25) + 10 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return new NetSpeed(new Random().nextInt(800) + 600 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return new NetSpeed(new Random().nextInt(50) + 50 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    // HSDPA switches to MB/s: nextInt(12) + 2 spans 2 to 13, giving 2.0 to 14.0
                    // MB/s.
                    return new NetSpeed(new Random().nextInt(12) + 2 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "MB/s");
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return new NetSpeed(new Random().nextInt(22) + 1 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "MB/s");
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return new NetSpeed(new Random().nextInt(1000) + 700 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return new NetSpeed(new Random().nextInt(90) + 10 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "MB/s");
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return new NetSpeed(new Random().nextInt(4) + 1 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "MB/s");
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return new NetSpeed(new Random().nextInt(600) + 400 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "KB/s");
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    // nextInt(1) is always 0, so EHRPD always lands in 1.0 to 2.0 MB/s.
                    return new NetSpeed(new Random().nextInt(1) + 1 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "MB/s");
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return new NetSpeed(new Random().nextInt(10) + 10 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "MB/s");
                // Any mobile subtype without a case gets speed 0 with an empty unit.
                default:
                    return new NetSpeed(0,"");
            }
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi ignores the subtype: nextInt(20) + 1 spans 1 to 20, giving 1.0 to 21.0 MB/s.
            return new NetSpeed(new Random().nextInt(20)+1 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat())), "MB/s");
        }
        // Connection types other than mobile and Wi-Fi, such as Ethernet, get speed 0 with an
        // empty unit.
        return new NetSpeed(0,"");
    }

}
