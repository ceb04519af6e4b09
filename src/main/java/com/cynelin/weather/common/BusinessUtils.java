/*
 * Loads the ad configuration and records whether ads may show. getAdConfigData asks HttpUtils for
 * the config; on success it sets the isShowAd preference by channel, stores the weather
 * parameters, decrypts and parses the ad config, and writes each ad slot to DbBusiness on a worker
 * thread. A null result, or any error except HttpUtils.CODE_ADS_OFF, falls back to
 * handleGetAdConfigFail. That fallback keeps ads on and, when no splash slot is stored yet,
 * decrypts the bundled adConfig.json asset in the same way. The caller's AdConfigCallback runs
 * through a Handler once a save finishes, or at once when stored config already exists.
 */
package com.cynelin.weather.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynelin.weather.adhelper.adconfig.AdConfigBean;
import com.cynelin.weather.adhelper.adconfig.AdConfigResult;
import com.cynelin.weather.adhelper.adconfig.AdInfoBean;
import com.cynelin.weather.adhelper.adconfig.WeatherParamBean;
import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.http.HttpUtils;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.TelephoneUtil;
import com.cynelin.weather.utils.Utility;
import com.cynelin.weather.utils.encrypt.EncryptUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class BusinessUtils {

    /**
     * adChannelCallback is never called on the CODE_ADS_OFF path, nor when decrypting or parsing
     * the remote config throws and the stack trace is only printed.
     */
    public static void getAdConfigData(final Context context, final AdConfigCallback adChannelCallback) {
        HttpUtils.getInstance().getAdConfigData(new HttpUtils.AdConfigCallBack() {
            @Override
            public void onSuccess(AdConfigResult adConfigResult) {
                if (adConfigResult == null) {
                    handleGetAdConfigFail(context, adChannelCallback);
                    return;
                }
                String channel = TelephoneUtil.getChannel(context, UmConstant.CHANNEL_DEFAULT_KEY);
                String channelStrs = adConfigResult.getAdChannel();
                // adChannel lists channels with commas: with adChannel "a,b" and channel "b", ads are
                // turned off. "isShowAd" is true in every other case, including a null adChannel.
                if (channelStrs != null && Arrays.asList(channelStrs.split(",")).contains(channel)) {
                    PreferenceUtil.putBoolean(context, "isShowAd", false);
                } else {
                    PreferenceUtil.putBoolean(context, "isShowAd", true);
                }

                // The weather parameters are stored before the decrypt step, so they are saved
                // even if the ad config later fails to decrypt or parse.
                WeatherParamBean weatherParam = adConfigResult.getWeahterParam();
                DbBusiness.getInstance().insertObject("weatherParam", weatherParam);

                try {
                    // The key is derived from the app id and the package name; parseLocalAdConfig
                    // derives it the same way, so remote and bundled configs are decrypted with
                    // one key.
                    String key = EncryptUtils.generateKey(ConstantsUtil.WEATHER_APP_ID, Utility.getPackageName(context));
                    String decodeStr = EncryptUtils.decrypt(key, adConfigResult.getAdConfig());
                    AdConfigBean adConfigBean = JSON.parseObject(decodeStr, AdConfigBean.class);
                    // The Handler is created on the thread running this HTTP callback and binds to
                    // that thread's Looper, so the callback runs there once the worker thread has
                    // stored the slots.
                    addAdConfigToDb(adConfigBean, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (adChannelCallback != null) {
                                adChannelCallback.callback();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                // CODE_ADS_OFF only turns ads off; no fallback load and no callback follow.
                if (errorCode == HttpUtils.CODE_ADS_OFF) {
                    PreferenceUtil.putBoolean(context, "isShowAd", false);
                } else {
                    handleGetAdConfigFail(context, adChannelCallback);
                }
            }
        });
    }

    /**
     * A stored splash slot is taken as a sign that config was saved before. In that case the
     * callback runs right away on the calling thread; otherwise the bundled asset is parsed first.
     */
    private static void handleGetAdConfigFail(Context context, final AdConfigCallback adChannelCallback) {
        AdInfoBean adInfoBean = DbBusiness.getInstance().getObject("splash", AdInfoBean.class);
        // Ads are switched on in every fallback case, whatever the channel.
        PreferenceUtil.putBoolean(context, "isShowAd", true);
        if (adInfoBean == null) {
            parseLocalAdConfig(context, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (adChannelCallback != null) {
                        adChannelCallback.callback();
                    }
                }
            });
        } else if (adChannelCallback != null) {
            adChannelCallback.callback();
        }
    }

    /**
     * Public entry that parses the bundled config and sends no notice when it is done.
     */
    public static void parseLocalAdConfig(Context context) {
        parseLocalAdConfig(context, null);
    }

    /**
     * Runs on a new thread: it reads the asset, decrypts and stores it, then sends one empty
     * message to handler if one was given.
     */
    private static void parseLocalAdConfig(final Context context, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                InputStream inputStream = null;
                BufferedReader reader = null;
                try {
                    inputStream = context.getAssets().open("adConfig.json");
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line asset is decrypted as one
                        // unbroken string.
                        stringBuilder.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                String jsonString = stringBuilder.toString();
                // A missing or empty asset returns here without messaging handler, so a waiting
                // callback is not called.
                if (TextUtils.isEmpty(jsonString)) {
                    return;
                }

                try {
                    String key = EncryptUtils.generateKey(ConstantsUtil.WEATHER_APP_ID, Utility.getPackageName(context));
                    String decodeStr = EncryptUtils.decrypt(key, jsonString);
                    AdConfigBean adConfigBean = JSON.parseObject(decodeStr, AdConfigBean.class);
                    // Uses the direct overload because this code already runs on its own worker
                    // thread.
                    addAdConfigToDb(adConfigBean);
                } catch (Exception e) {
                    // A decrypt or parse failure is rethrown on this worker thread, and handler
                    // then receives no message.
                    throw new RuntimeException(e);
                }
                if (handler != null) {
                    handler.sendMessage(new Message());
                }
            }
        }).start();
    }

    /**
     * 在子线程中保存广告配置，完成后通知 handler
     */
    private static void addAdConfigToDb(final AdConfigBean adConfigBean, final Handler handler) {
        // handler gets its message even when adConfigBean is null and nothing was stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addAdConfigToDb(adConfigBean);
                if (handler != null) {
                    handler.sendMessage(new Message());
                }
            }
        }).start();
    }

    /**
     * Writes each non-null ad slot under its own DbBusiness key; a null slot makes no call, so
     * whatever is stored under that key stays. getHomeNative5 is written under the key
     * homeNative3.
     */
    private static void addAdConfigToDb(AdConfigBean adConfigBean) {
        if (adConfigBean == null) {
            return;
        }
        if (adConfigBean.getSplash() != null) {
            DbBusiness.getInstance().insertObject("splash", adConfigBean.getSplash());
        }
        if (adConfigBean.getAirNative() != null) {
            DbBusiness.getInstance().insertObject("airNative", adConfigBean.getAirNative());
        }
        if (adConfigBean.getMintelyNative() != null) {
            DbBusiness.getInstance().insertObject("mintelyNative", adConfigBean.getMintelyNative());
        }
        if (adConfigBean.getWarinNative() != null) {
            DbBusiness.getInstance().insertObject("warinNative", adConfigBean.getWarinNative());
        }
        if (adConfigBean.getWebViewBanner() != null) {
            DbBusiness.getInstance().insertObject("webViewBanner", adConfigBean.getWebViewBanner());
        }
        if (adConfigBean.getHomeNative1() != null) {
            DbBusiness.getInstance().insertObject("homeNative1", adConfigBean.getHomeNative1());
        }
        if (adConfigBean.getHomeNative2() != null) {
            DbBusiness.getInstance().insertObject("homeNative2", adConfigBean.getHomeNative2());
        }
        if (adConfigBean.getEveryDayNative() != null) {
            DbBusiness.getInstance().insertObject("everyDayNative", adConfigBean.getEveryDayNative());
        }
        if (adConfigBean.getResultNative() != null) {
            DbBusiness.getInstance().insertObject("resultNative", adConfigBean.getResultNative());
        }
        if (adConfigBean.getResultIns() != null) {
            DbBusiness.getInstance().insertObject("resultIns", adConfigBean.getResultIns());
        }
        if (adConfigBean.getTitleNative() != null) {
            DbBusiness.getInstance().insertObject("titleNative", adConfigBean.getTitleNative());
        }
        if (adConfigBean.getCalendarNative() != null) {//日历
            DbBusiness.getInstance().insertObject("calendarNative", adConfigBean.getCalendarNative());
        }
        if (adConfigBean.getHomeNative4() != null) {
            DbBusiness.getInstance().insertObject("homeNative4", adConfigBean.getHomeNative4());
        }
        if (adConfigBean.getHomeIns() != null) { //插屏广告
            DbBusiness.getInstance().insertObject("homeIns", adConfigBean.getHomeIns());
        }
        if (adConfigBean.getAddCityNative() != null) { //添加城市原生广告
            DbBusiness.getInstance().insertObject("addCityNative", adConfigBean.getAddCityNative());
        }
        if (adConfigBean.getAirNative2() != null) { //空气质量
            DbBusiness.getInstance().insertObject("airNative2", adConfigBean.getAirNative2());
        }
        if (adConfigBean.getMintelyNative2() != null) {
            DbBusiness.getInstance().insertObject("mintelyNative2", adConfigBean.getMintelyNative2());
        }
        if (adConfigBean.getHomeNative5() != null) {
            DbBusiness.getInstance().insertObject("homeNative3", adConfigBean.getHomeNative5());
        }

        if (adConfigBean.getKsCusNative() != null) {
            DbBusiness.getInstance().insertObject("ksCusNative", adConfigBean.getKsCusNative());
        }
    }

    /**
     * Takes no arguments, so callers learn only that loading finished, not whether remote, stored
     * or bundled config was used.
     */
    public interface AdConfigCallback {
        void callback();
    }
}
