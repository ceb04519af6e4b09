/*
 * Links mini-game login to the host's AbsLoginService and reads user details from
 * EPUserInfoManager. Opening the login screen and handling its activity result are both passed to
 * the service, with the MICROGAME login type. When the service is null, both methods return false.
 * getUserInfo builds a new GameUserInfo on every call, copying fields from the UserInfo stored in
 * EPUserInfoManager.
 */
package com.bytedance.pangolin.game.luckycat;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.bytedance.pangolin.game.user.EPUserInfoManager;
import com.bytedance.pangolin.game.user.UserInfo;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsLoginService;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType;
import com.GameUserInfo;
import com.AccountProvider;

import java.util.HashMap;

public class GameAccountProvider implements AccountProvider {

    /**
     * May be null; both login methods check it and return false instead of failing.
     */
    private AbsLoginService loginService;

    public GameAccountProvider(AbsLoginService loginService) {
        this.loginService = loginService;
    }

    @Override
    public boolean openLoginActivity(@NonNull Activity context, HashMap<String, Object> param) {
        if (loginService != null) {
            return loginService.login(context, PangrowthLoginType.MICROGAME, param);
        }
        return false;
    }

    @Override
    public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
        if (loginService != null) {
            return loginService.handleMicroGameActivityLoginResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public GameUserInfo getUserInfo() {
        // Built fresh on each call. If no user info has been stored yet, this object is returned
        // with its default field values.
        GameUserInfo userInfo = new GameUserInfo();
        UserInfo storedUserInfo = EPUserInfoManager.getInstance().getUserInfo();
        if (storedUserInfo == null) {
            return userInfo;
        }
        // Fields are copied one by one, so a field added to UserInfo reaches the game only if it
        // is also copied here.
        userInfo.avatarUrl = storedUserInfo.avatarUrl;
        userInfo.nickName = storedUserInfo.nickName;
        userInfo.gender = storedUserInfo.gender;
        userInfo.language = storedUserInfo.language;
        userInfo.country = storedUserInfo.country;
        userInfo.isLogin = storedUserInfo.isLogin;
        userInfo.userId = storedUserInfo.userId;
        userInfo.sessionId = storedUserInfo.sessionId;
        userInfo.did = storedUserInfo.did;
        return userInfo;
    }


}
