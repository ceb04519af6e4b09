/*
 * Static entry point that starts the mini-game platform and forwards events and user data to their
 * helpers. init checks the config, sets the Logger level in debug mode, stores values in
 * ConfigStore, starts AppLog and then builds and initializes the PlatformManager, in that order.
 * The other methods are thin gates or pass-throughs: opening a schema needs the install check to
 * pass, preloading needs the so to be ready, and events, headers and user info go straight to
 * AppLogUtils or EPUserInfoManager.
 */
package com.bytedance.pangolin.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.bdp.bdpplatform.PlatformConfig;
import com.bytedance.bdp.bdpplatform.PlatformManager;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.common.utility.Logger;
import com.bytedance.pangolin.game.appbrand.AppbrandProvider;
import com.bytedance.pangolin.game.appbrand.AppbrandUtils;
import com.bytedance.pangolin.game.applog.AppLogUtils;
import com.bytedance.pangolin.game.luckycat.GameAccountProvider;
import com.bytedance.pangolin.game.user.EPUserInfoManager;
import com.bytedance.pangolin.game.user.UserInfo;
import com.bytedance.pangrowthsdk.base.AssertUtils;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsLoginService;
import com.MiniProcessHelper;
import com.InstallChecker;

import java.util.HashMap;

import org.json.JSONObject;

public class PangrowthGameSDK {

    /**
     * Returns the given id when non-empty, otherwise the AppLog device id when AppLogUtils reports
     * it initialized, and otherwise an empty string.
     */
    public static String amendDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else if (AppLogUtils.isInitialized()) {
            return AppLog.getDid();
        }
        return "";
    }

    /**
     * True at once when no so download is needed; otherwise readiness comes from
     * AppbrandUtils.isSoReady.
     */
    public static boolean appbrandSoReady() {
        if (!AppbrandUtils.needsSoDownload()) {
            return true;
        } else {
            return AppbrandUtils.isSoReady();
        }
    }

    /**
     * Each check passes either the object itself or a condition that is true when a value is
     * missing (an empty string or a versionCode of 0); what a failed check does is decided by
     * AssertUtils.
     */
    private static void check(PangrowthGameConfig pangrowthGameConfig) {
        Logger.e("tma_empower", "============check start================");
        AssertUtils.assertParams(pangrowthGameConfig, "pangrowthGameConfig can not be null");
        AssertUtils.assertHelper(TextUtils.isEmpty(pangrowthGameConfig.getAppId()),
                "appId can not be null");
        AssertUtils.assertHelper(
                TextUtils.isEmpty(pangrowthGameConfig.getExcitingVideoId()),
                "excitingVideoId can not be null");
        AssertUtils.assertParams(pangrowthGameConfig.getLoginService(),
                "absLoginService can not be null");
        AssertUtils.assertParams(TextUtils.isEmpty(pangrowthGameConfig.getSiteId()),
                "siteId can not be null");
        AssertUtils.assertParams(TextUtils.isEmpty(pangrowthGameConfig.getHostAppName()),
                "hostAppName can not be null");
        AssertUtils.assertParams(pangrowthGameConfig.getVersionCode() == 0,
                "versionCode should be set");
        AssertUtils.assertParams(TextUtils.isEmpty(pangrowthGameConfig.getVersionName()),
                "versionName can not be null");
        AssertUtils.assertHelper(TextUtils.isEmpty(pangrowthGameConfig.getChannel()),
                "channel can not be null");
        Logger.e("tma_empower", "=============check end==============");
    }

    /**
     * Needs AppLog to be available and either the process or the plugin install; a failure is
     * logged at error level and returned as false.
     */
    private static boolean checkInstall() {
        boolean installed = AppLogUtils.isAvailable()
                && (InstallChecker.isProcessInstalled() || InstallChecker.isPluginInstalled());
        if (!installed) {
            Logger
                    .e("tma_empower_ad", "applog或者穿山甲未找到");
        }
        return installed;
    }

    public static void exitMiniProcess() {
        MiniProcessHelper.exit();
    }

    public static void header(HashMap<String, Object> header) {
        AppLogUtils.addHeader(header);
    }

    /**
     * check runs first so the checks happen before anything is stored; AppLogUtils.init runs
     * before initAppbrandSDk so amendDeviceId can fall back to the AppLog device id when the
     * config has none.
     */
    public static void init(Application app, PangrowthGameConfig pangrowthGameConfig) {
        check(pangrowthGameConfig);
        openDebug(pangrowthGameConfig);
        saveConfig(pangrowthGameConfig, pangrowthGameConfig.getLoginService(), app);
        AppLogUtils.init(pangrowthGameConfig);
        initAppbrandSDk(app, pangrowthGameConfig, pangrowthGameConfig.getLoginService());
    }

    private static void initAppbrandSDk(Application application,
                                        PangrowthGameConfig pangrowthGameConfig,
                                        AbsLoginService loginService) {
        // One AppbrandProvider fills the app, host, route, UI and game provider slots below, while
        // accounts go through a GameAccountProvider built on the login service.
        AppbrandProvider appbrandProvider = new AppbrandProvider(
                pangrowthGameConfig.getAbsGameProvider());
        GameAccountProvider accountProvider = new GameAccountProvider(loginService);
        // Each base config value is copied into the platform builder; the device id goes through
        // amendDeviceId, so an empty one is replaced when AppLog can supply it.
        PlatformConfig.Builder builder = new PlatformConfig.Builder()
                .appId(pangrowthGameConfig.getAppId())
                .appName(pangrowthGameConfig.getAppName())
                .debug(pangrowthGameConfig.isDebug())
                .hostAppName(pangrowthGameConfig.getHostAppName())
                .channel(pangrowthGameConfig.getChannel())
                .hideFeedbackMenu(pangrowthGameConfig.isHideFeedbackMenu())
                .hideShareMenu(pangrowthGameConfig.isHideShareMenu())
                .versionCode(pangrowthGameConfig.getVersionCode())
                .versionName(pangrowthGameConfig.getVersionName())
                .deviceId(amendDeviceId(pangrowthGameConfig.getDeviceId()))
                .hostAbi(pangrowthGameConfig.getHostAbi())
                .fileProviderAuthority(pangrowthGameConfig.getFileProviderAuthority());

        builder.setAppProvider(appbrandProvider);
        builder.setAccountProvider(accountProvider);
        builder.setHostProvider(appbrandProvider);
        builder.setRouteProvider(appbrandProvider);
        builder.setUiProvider(appbrandProvider);
        builder.setGameProvider(appbrandProvider);

        PlatformConfig platformConfig = builder.build();
        PlatformManager bdpPlatformManager = PlatformManager.getInstance();
        // Application and config are set on the shared PlatformManager before initialize() is
        // called.
        bdpPlatformManager.setApplication(application);

        bdpPlatformManager.setConfig(platformConfig);
        bdpPlatformManager.initialize();
    }

    public static void onEventV3(String event, JSONObject params) {
        AppLogUtils.sendEventV3(event, params);
    }

    /**
     * Only a debug config changes the Logger level; otherwise the level is left as it is.
     */
    private static void openDebug(PangrowthGameConfig pangrowthGameConfig) {
        if (pangrowthGameConfig.isDebug()) {
            Logger.setLogLevel(2);
        }
    }

    /**
     * When checkInstall fails the schema is dropped with only a log entry and no error for the
     * caller.
     */
    public static void openFromSchema(Activity activity, String schema) {
        if (checkInstall()) {
            MiniProcessHelper.openSchema(activity, schema);
        }
    }

    public static void preloadEmptyProcess() {
        // Checks isSoReady directly, so unlike appbrandSoReady it does not count a build that
        // needs no so download as ready.
        if (AppbrandUtils.isSoReady()) {
            MiniProcessHelper.preload();
        }
    }

    /**
     * Stores the whole config as well as selected fields read from it at init time in the
     * ConfigStore singleton.
     */
    private static void saveConfig(PangrowthGameConfig pangrowthGameConfig,
                                   AbsLoginService loginService,
                                   Application application) {
        ConfigStore.INSTANCE.setApplication(application);
        ConfigStore.INSTANCE.setConfig(pangrowthGameConfig);
        ConfigStore.INSTANCE.setLoginService(loginService);
        ConfigStore.INSTANCE.setEnableEvent(pangrowthGameConfig.isEnableEvent());
        ConfigStore.INSTANCE.setAppId(pangrowthGameConfig.getAppId());
        ConfigStore.INSTANCE.setDebug(pangrowthGameConfig.isDebug());
        ConfigStore.INSTANCE.setExpressViewAcceptedHeight(
                pangrowthGameConfig.getExpressViewAcceptedHeight());
        ConfigStore.INSTANCE.setExpressViewAcceptedWidth(
                pangrowthGameConfig.getExpressViewAcceptedWidth());
        ConfigStore.INSTANCE.setImageAcceptedWith(
                pangrowthGameConfig.getImageAcceptedWith());
        ConfigStore.INSTANCE.setImageAcceptedHeight(
                pangrowthGameConfig.getImageAcceptedHeight());
        ConfigStore.INSTANCE.setExcitingVideoId(
                pangrowthGameConfig.getExcitingVideoId());
        ConfigStore.INSTANCE.setSiteId(pangrowthGameConfig.getSiteId());
    }

    public static void tryDownloadSo(InstallStatusCallback callback) {
        // A null callback means no download is started.
        if (callback == null) {
            return;
        }
        AppbrandUtils.downloadSo(callback);
    }

    public static void updateUserInfo(UserInfo userInfo) {
        EPUserInfoManager.getInstance().updateUserInfo(userInfo);
    }
    /**
     * Returns a fixed version string rather than reading it from the config.
     */
    public static String getVersion() {
        return "3.3.2";
    }

    /**
     * Same forwarding as the JSONObject overload, for callers holding a Bundle.
     */
    public static void onEventV3(String eventName, Bundle event) {
        AppLogUtils.sendEventV3(eventName, event);
    }
}
