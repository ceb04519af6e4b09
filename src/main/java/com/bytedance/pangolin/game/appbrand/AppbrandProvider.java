/*
 * Connects the mini-game host interfaces to this SDK's services for ads, device id, event
 * reporting, sharing and images. initAdDepend sets up InstallChecker with the instance held in
 * GameSdkHolder, and createGameAdManager later asks the same checker which ad SDK is present
 * before building a manager. Device ids and events go through PangrowthGameSDK. Share and image
 * calls are forwarded to the wrapped AbstractGameProvider. When no provider is given, those calls
 * do nothing and return false.
 */
package com.bytedance.pangolin.game.appbrand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.bytedance.pangolin.game.PangrowthGameSDK;
import com.bytedance.pangolin.game.GameSdkHolder;
import com.bytedance.pangolin.game.ad.common.EpGameAdManager;
import com.bytedance.pangolin.game.ad.oppo.VfGameAdManager;
import com.bytedance.pangolin.game.luckycat.AbstractGameProvider;
import com.tt.miniapp.ad.model.AdType;
import com.tt.option.share.ShareDialogParams;
import com.tt.option.share.ShareInfoModel;
import com.DeviceIdProvider;
import com.EventListener;
import com.GameAdManager;
import com.GameHost;
import com.ImageProvider;
import com.ImageRequest;
import com.InstallChecker;
import com.ShareCallback;
import com.ShareProvider;

import java.util.List;

import org.json.JSONObject;

public class AppbrandProvider implements GameHost, DeviceIdProvider, EventListener, ImageProvider, ShareProvider {

    /**
     * Supplied by the host and may be null; every share and image method checks it before
     * forwarding.
     */
    private AbstractGameProvider provider;

    public AppbrandProvider(AbstractGameProvider provider) {
        this.provider = provider;
    }

    @Override
    public void initAdDepend() {
        Logger.d("tma_empower_ad", "initAdDepend 准备开始初始化");
        // Runs before any ad manager is requested, so that the installed-SDK checks in
        // createGameAdManager have been set up.
        InstallChecker.init(GameSdkHolder.instance.get());
    }

    //类型支持情况
    @Override
    public boolean isSupportAd(AdType type) {
        // Only the two exciting-video types are supported; every other AdType falls through to
        // false.
        switch (type) {
            case APP_EXCITING_VIDEO:
            case GAME_EXCITING_VIDEO:
                return true;
            default:
                break;
        }
        return false;
    }

    //创建游戏广告管理器
    @Nullable
    @Override
    public GameAdManager createGameAdManager(GameAdManager.Config config) {
        // The first SDK found wins, so if both are installed the Ep manager is used. If neither is
        // installed the method returns null and callers must cope with having no manager. Both
        // managers get the same video event callback from the held SDK instance.
        if (InstallChecker.isTtSdkInstalled()) {
            Logger.e("tma_empower_ad", "createGameAdManager() EPGameAdManagerImpl");
            return new EpGameAdManager(config, GameSdkHolder.instance.get().getAdVideoEventCallback());
        } else if (InstallChecker.isVfSdkInstalled()) {
            Logger.e("tma_empower_ad", "createGameAdManager() VFGameAdManagerImpl");
            return new VfGameAdManager(config, GameSdkHolder.instance.get().getAdVideoEventCallback());
        } else {
            Logger.e("tma_empower_ad", "createGameAdManager() == null");
        }
        return null;
    }

    //获取did
    @Override
    public String getDeviceId() {
        // The raw device id from the held SDK instance goes through PangrowthGameSDK.amendDeviceId
        // before it is logged and returned.
        String did = PangrowthGameSDK.amendDeviceId(GameSdkHolder.instance.get().getDeviceId());
        Logger.d("tma_empower_applog", "gameDid:" + did);
        return did;
    }

    //日志上报
    @Override
    public void onEvent(String eventTag, JSONObject properties) {
        // The tag and properties are passed on unchanged to the SDK's v3 event reporting.
        PangrowthGameSDK.onEventV3(eventTag, properties);
    }

    //分享
    @Override
    public boolean share(@NonNull Activity context, ShareInfoModel shareInfoModel, ShareCallback callback) {
        if (provider != null) {
            // The provider's return value is passed back, so a host that does not override share
            // reports false.
            return provider.share(context, shareInfoModel, callback);
        }
        return false;

    }

    @NonNull
    @Override
    public boolean handleActivityShareResult(int requestCode, int resultCode, Intent data) {
        // The provider's answer is passed on; with no provider the result is not handled.
        if (provider != null) {
            return provider.handleActivityShareResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void showShareDialog(@NonNull Activity activity, ShareDialogParams shareDialogParams) {
        if (provider != null) {
            provider.showShareDialog(activity, shareDialogParams);
        }
    }

    //大图预览
    @Override
    public boolean startImagePreviewActivity(@NonNull Activity activity, @Nullable List<String> images, int position) {
        // With no provider, false tells the caller that no preview activity was started.
        if (provider != null) {
            return provider.startImagePreviewActivity(activity, images, position);
        }
        return false;
    }


    @Override
    public void loadImage(@NonNull Context context, ImageRequest imageRequest) {
        if (provider != null) {
            provider.loadImage(context, imageRequest);
        }
    }

}
