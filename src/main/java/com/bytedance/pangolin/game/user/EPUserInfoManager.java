/*
 * Holds the current user's info in a single lazily created instance and spreads each change to
 * other parts of the app. updateUserInfo stores the new value first. It then sends the user id as
 * external_uid to whichever ad SDK is installed, and to the AppLog header when AppLog has been
 * initialized. Last, it calls every registered observer. The observer list is static and created
 * on the first add, so adding goes through the instance while removing is a static call.
 */
package com.bytedance.pangolin.game.user;

import android.text.TextUtils;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.applog.AppLog;
import com.bytedance.common.utility.Logger;
import com.bytedance.pangolin.game.applog.AppLogHelper;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.InstallChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPUserInfoManager {
    private UserInfo userInfo;
    /**
     * Null until the first observer is added, which is why the loop in updateUserInfo and
     * removeUserInfoObserver check for null. Duplicates are not filtered, so an observer added
     * twice is called twice.
     */
    private static List<UserInfoObserver> observers;

    private EPUserInfoManager() {
    }

    public static EPUserInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addUserInfoObserver(UserInfoObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    public static void removeUserInfoObserver(UserInfoObserver observer) {
        if (observers != null && observer != null) {
            observers.remove(observer);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void updateUserInfo(UserInfo userInfo) {
        // Stored before the observers run, so an observer that calls getUserInfo sees the new
        // value.
        this.userInfo = userInfo;
        //更新广告SDK的 external_uid
        updateUidConfig(userInfo == null ? null : userInfo.userId);
        //回调到外部
        if (observers != null) {
            for (UserInfoObserver observer : observers) {
                observer.onUserInfoUpdate(userInfo);
            }
        }
    }

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches Holder, and JVM class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static EPUserInfoManager INSTANCE = new EPUserInfoManager();
    }

    /**
     * Builds a one-element JSON array. For uid "u1" the result is
     * [{"name":"external_uid","value":"u1"}]. For a null or empty uid the element is an empty
     * object, giving [{}].
     */
    private static String getData(String externalUid) {
        try {
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(externalUid)) {
                obj.put("name", "external_uid");
                obj.put("value", externalUid);
            }
            array.put(obj);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void updateUidConfig(String uid) {
        // Only whether the uid is empty is logged, never the uid itself.
        Logger.d("tma_empower_ad", "updateUidConfig:" + TextUtils.isEmpty(uid));
        // The TT SDK is checked first, so if both SDKs are present only it gets the updated
        // config.
        if (InstallChecker.isTtSdkInstalled()) {
            //穿山甲的环境，走的穿山甲的sdk
            TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(uid)).build());
        } else if (InstallChecker.isVfSdkInstalled()) {
            //O包环境，走O包sdk
            TTVfSdk.updateAdConfig(new TTVfConfig.Builder().data(getData(uid)).build());
        }

        //applog 同步 external_uid 信息
        if (AppLogHelper.isInitialized()) {
            HashMap<String, Object> headerInfo = new HashMap<>();
            // For an empty uid the map stays empty, so the header is set with no external_uid key.
            if (!TextUtils.isEmpty(uid)) {
                headerInfo.put("external_uid", uid);
            }
            AppLog.setHeaderInfo(headerInfo);
        }
    }
}
