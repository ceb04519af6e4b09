/*
 * Holds lists of cleanable items for the whole process through a lazily created singleton: one
 * list set from a cache scan, one built from apk, log and temp lists, and a merged list rebuilt on
 * each read whose sizes are summed. clearGarbage empties all three and can zero a saved size that
 * getDefaultSize otherwise fills with a random value.
 */
package com.cynelin.weather.tools;

import android.content.Context;

import com.cynelin.weather.tools.bean.GarbageCacheInfo;
import com.cynelin.weather.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CacheManager {

    private static volatile CacheManager instance;

    private List<GarbageCacheInfo> mGarbageCacheInfoList = new ArrayList<>();

    private List<GarbageCacheInfo> mGarbageFileInfoList = new ArrayList<>();

    private List<GarbageCacheInfo> mAllGarbageInfoList = new ArrayList<>();

    private CacheManager() {
    }

    /**
     * Double-checked locking; the volatile field lets threads that read without the lock see the
     * instance built inside it.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike addGarbageFileList, a null or empty argument keeps the previous entries instead of
     * clearing them.
     */
    public void addGarbageCacheList(List<GarbageCacheInfo> cacheList) {
        if (cacheList != null && cacheList.size() > 0) {
            this.mGarbageCacheInfoList.clear();
            this.mGarbageCacheInfoList.addAll(cacheList);
        }
    }

    /**
     * Always clears first, so null or empty arguments leave no entries; order is apkList,
     * logList, tempList.
     */
    public void addGarbageFileList(List<GarbageCacheInfo> apkList,List<GarbageCacheInfo> logList,List<GarbageCacheInfo> tempList) {
        this.mGarbageFileInfoList.clear();
        if (apkList != null && apkList.size() > 0) {
            this.mGarbageFileInfoList.addAll(apkList);
        }
        if (logList != null && logList.size() > 0) {
            this.mGarbageFileInfoList.addAll(logList);
        }
        if (tempList != null && tempList.size() > 0) {
            this.mGarbageFileInfoList.addAll(tempList);
        }
    }

    /**
     * Rebuilds the merged list with cache entries first, then returns the field itself, so the
     * next call or clearGarbage changes a list a caller still holds.
     */
    public List<GarbageCacheInfo> getGarbageCacheList() {
        mAllGarbageInfoList.clear();
        mAllGarbageInfoList.addAll(mGarbageCacheInfoList);
        mAllGarbageInfoList.addAll(mGarbageFileInfoList);

        return mAllGarbageInfoList;
    }

    public long getAllGarbageSize() {
        long allSize = 0;
        List<GarbageCacheInfo> list = getGarbageCacheList();
        for (int i = 0; i < list.size(); i++) {
            allSize += list.get(i).getTotalSize();
        }
        return allSize;
    }

    /**
     * With isClean false only the in-memory lists are emptied and the saved size stays.
     */
    public void clearGarbage(Context context, boolean isClean) {
        if (isClean){
            //清理成功后将缓存数据保存为0
            PreferenceUtil.putLong(context, PreferenceUtil.getGarbageSizeKey(), 0L);
        }
        mGarbageCacheInfoList.clear();
        mGarbageFileInfoList.clear();
        mAllGarbageInfoList.clear();
    }

    /**
     * 返回已保存的垃圾大小，没有时生成一个1GB~3GB的随机值并保存
     */
    public long getDefaultSize(Context context) {
        long lastSize = PreferenceUtil.getLong(context, PreferenceUtil.getGarbageSizeKey(),0l);
        if (lastSize > 0){
            return lastSize;
        }
        // nextInt(2049) gives 0 to 2048, so a draw of 500 yields 1524 * 1024 * 1024 =
        // 1,598,029,824 bytes; the first product stays an int (at most 3,145,728) and the trailing
        // L widens it before the last multiply.
        long curSize = (1024 + new Random().nextInt(2048 + 1)) * 1024 * 1024L;
        PreferenceUtil.putLong(context, PreferenceUtil.getGarbageSizeKey(), curSize);
        return curSize;
    }
}
