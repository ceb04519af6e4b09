/*
 * Keeps a static reference to the application for getContext and prepares the database. It
 * installs a global RxJava error handler that only prints, records the first-use date once, and
 * initializes SDKs only after the agreement preference is set.
 */
package com.cynelin.weather;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.cynelin.weather.db.DbBusiness;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.SDKInitUtil;
import com.cynelin.weather.utils.TimeUtils;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 自定义Application，用于管理APP全局相关的信息
 */
public class WeatherApp extends MultiDexApplication {
	private static WeatherApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		//初始化数据库
		DbBusiness.getInstance().initDatabase(this);

		// 防止崩溃
		androidRxErrorHandler();

		// 首次使用保存时间
		saveFirstUse();

		initSdkUtils();
	}

	private void initSdkUtils() {
		if(PreferenceUtil.getBoolean(this, "isAgree")){
			SDKInitUtil.initSDK(this);
		}
	}

	private void saveFirstUse() {
		// Written only while empty, so it keeps the first launch's date. EntranceActivity compares
		// it with today.
		if(TextUtils.isEmpty(PreferenceUtil.getString(this, "firstUseTime",""))){
			PreferenceUtil.putString(this, "firstUseTime", TimeUtils.getCurrentDate());
		}
	}

	private void androidRxErrorHandler() {
		RxJavaPlugins.setErrorHandler(throwable -> {
			//这里只打印一下当前得到的异常
			throwable.printStackTrace();

		});
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		if(PreferenceUtil.getBoolean(this, "isAgree")){
			SDKInitUtil.initWebView(this);
		}
	}

	public static WeatherApp getInstance() {
		return instance;
	}
	
	public static Context getContext() {
		// Throws a NullPointerException if called before onCreate has set instance.
		return getInstance().getApplicationContext();
	}
}
