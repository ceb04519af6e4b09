/*
 * Sets up the app's third-party SDKs from one entry point, initSDK, which runs the ad SDKs, the
 * weather SDK, the WebView data directory, and the local ad config parse in that order. Several
 * steps look up the current process name through getAppProcessName and act only in the process
 * whose name equals the package name. initWebView acts only in the other processes. No state is
 * kept between calls.
 */
package com.cynelin.weather.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.cynelin.weather.adhelper.AdSDKInitUtil;
import com.cynelin.weather.common.BusinessUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qweather.sdk.view.HeConfig;

import java.util.List;

public final class SDKInitUtil {

    public static void initSDK(Application application) {
        // All steps share one try, so an exception escaping one step skips every later step.
        // initTencent, initTodayNews and initAdConfig catch their own exceptions, but initKsAdSDK
        // and initWeather let theirs through.
        try {
            initTodayNews(application);
            initKsAdSDK(application);
            initTencent(application);
            initWeather(application);
            initWebView(application);
            initAdConfig(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initWeather(Application application) {
        HeConfig.init(Utility.getPublicId(),Utility.getPublicKey());
        // This runs after HeConfig.init has received the public id and key. When
        // Utility.isBuildDate() is true the SDK uses its dev service, otherwise its biz service.
        if(Utility.isBuildDate()){
            HeConfig.switchToDevService();
        }else{
            HeConfig.switchToBizService();
        }
    }

    private static void initKsAdSDK(Application application){
        // getAppProcessName returns null when no running process matches this pid, and
        // equals(null) is false, so that case also returns early.
        String processName = getAppProcessName(application);
        if (!application.getPackageName().equals(processName)) {//判断不等于默认进程名称
            return;
        }
        AdSDKInitUtil.initSDK(application);
    }

    /**
     * 腾讯广告
     * @param application
     */
    private static void initTencent(Application application) {
        try {
            // This compares the package name, not the process name, so it passes in every process
            // of the app whenever the package is com.cynelin.weather.
            if (!TextUtils.equals(application.getPackageName(), "com.cynelin.weather")) {//判断不等于默认进程名称
                return;
            }
            GDTAdSdk.init(application, ConstantsUtil.GDT_APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void initTodayNews(Application application) {
        try {
            // This compares the package name, not the process name, so it passes in every process
            // of the app whenever the package is com.cynelin.weather.
            if (!TextUtils.equals(application.getPackageName(), "com.cynelin.weather")) {//判断不等于默认进程名称
                return;
            }
            // The built TTAdConfig goes with an InitCallback to TTAdSdk.init. Because asyncInit is
            // true, initSDK moves on without waiting for the result.
            TTAdSdk.init(application,
                    new TTAdConfig.Builder()
                            .appId(ConstantsUtil.TT_APP_ID)
                            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(application.getString(com.cynelin.weather.R.string.weather_name))
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .debug(false)
                            .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                            .supportMultiProcess(false)//是否支持多进程
                            .asyncInit(true)
                            .customController(new TTCustomController(){
                                @Override
                                public String getMacAddress() {
                                    // The three identifier callbacks all return the same
                                    // Utility.getAndroidID value, while isCanUseAndroidId and
                                    // isCanUsePhoneState both return false.
                                    return Utility.getAndroidID(application);
                                }

                                @Override
                                public String getDevImei() {
                                    return Utility.getAndroidID(application);
                                }

                                @Override
                                public String getAndroidId() {
                                    return Utility.getAndroidID(application);
                                }

                                @Override
                                public boolean isCanUseAndroidId() {
                                    return false;
                                }

                                @Override
                                public boolean isCanUsePhoneState() {
                                    return false;
                                }
                            })
                            .build(), new TTAdSdk.InitCallback() {
                        // Both callbacks are empty, so neither success nor failure changes
                        // anything here.
                        @Override
                        public void success() {
                        }
                        @Override
                        public void fail(int code, String msg) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get application process name
     *
     * @param application application
     * @return process name, or null if the current process is not found
     */
    public static String getAppProcessName(Application application) {
        // Scans this app's running processes for the entry whose pid equals
        // android.os.Process.myPid() and returns its name. In the main process that name is the
        // package name.
        ActivityManager manager = (ActivityManager)application. getSystemService(Context. ACTIVITY_SERVICE);
        //Get all running process of current application
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }



    public static void initWebView(Application application) {
        // setDataDirectorySuffix exists only from Android P (API 28), so older versions return at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = getAppProcessName(application);
        // The main process keeps the default WebView data directory, and every other process gets
        // a suffix equal to its own process name. From Android P one data directory cannot be
        // shared by several processes.
        if (application.getPackageName().equals(processName)) {
            return;
        }
        try {
            WebView.setDataDirectorySuffix(processName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void initAdConfig(Application application) {
        String processName = getAppProcessName(application);
        if (!application.getPackageName().equals(processName)) {//判断不等于默认进程名称
            return;
        }
        try {
            BusinessUtils.parseLocalAdConfig(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
