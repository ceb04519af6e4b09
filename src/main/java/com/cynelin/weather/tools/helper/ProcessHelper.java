/*
 * Supplies the list of running apps to show, emitted once on the io scheduler. getObservable calls
 * getUserRunningProcesses, which takes each process from getAllRunningProcesses and drops system
 * processes and this app's own package. If nothing is left, it falls back to getFakeRunningList,
 * which turns installed apps from AppHelper into RunningAppInfo entries with pid 0 and keeps a
 * shuffled, randomly sized subset. Entries carry a label, an icon, a size in bytes and a system
 * flag.
 */
package com.cynelin.weather.tools.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.bean.RunningAppInfo;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Describe: 正在运行的进程管理
 */

public class ProcessHelper {

    /**
     * Lower bound on the number of entries getFakeRunningList takes when more apps than this are
     * installed.
     */
    private final int MIN_COUNT = 6;

    public Observable<List<RunningAppInfo>> getObservable(final Context context) {
        return Observable
                .create(new ObservableOnSubscribe<List<RunningAppInfo>>() {
                    @Override
                    public void subscribe(
                            ObservableEmitter<List<RunningAppInfo>> emitter)
                            throws Exception {
                        List<RunningAppInfo> runningAppInfoList = new ArrayList<>();

                        List<RunningAppInfo> appInfoList = getUserRunningProcesses(context);
                        //如果空了，我们就直接把应用集合作为数据源
                        if (appInfoList == null || appInfoList.isEmpty()) {
                            appInfoList = getFakeRunningList(context);
                        }

                        // getFakeRunningList returns null when AppHelper gives no list, so the
                        // emitted list is then empty instead of null.
                        if (appInfoList != null) {
                            runningAppInfoList.addAll(appInfoList);
                        }
                        emitter.onNext(runningAppInfoList);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private List<RunningAppInfo> getFakeRunningList(Context context) {
        AppHelper appHelper = new AppHelper();
        List<AppInfo> userInfoList = appHelper.getInstalledAppInfo(context);
        List<RunningAppInfo> infoList = null;
        if (userInfoList != null) {
            infoList = new ArrayList<>();
            List<RunningAppInfo> randomUserAppInfoList = new ArrayList<>();
            for (AppInfo appInfo : userInfoList) {
                RunningAppInfo runningAppInfo = new RunningAppInfo();
                runningAppInfo.setName(appInfo.getName());
                runningAppInfo.setIcon(appInfo.getIcon());
                runningAppInfo.setSystemProcesses(false);
                runningAppInfo.setSize(appInfo.getSize());
                runningAppInfo.setPackageName(appInfo.getPackageName());
                // The process name is set to the package name, matching getAllRunningProcesses,
                // where both fields hold the process name.
                runningAppInfo.setProcessName(appInfo.getPackageName());
                runningAppInfo.setPid(0);

                randomUserAppInfoList.add(runningAppInfo);
            }

            // The list is shuffled before its prefix is taken, so the apps chosen change on each
            // call. With more than MIN_COUNT apps, nextInt's bound is exclusive: 10 apps give 6 +
            // nextInt(4), which is 6 to 9 entries, and 7 apps always give 6. Six or fewer apps are
            // all taken.
            Collections.shuffle(randomUserAppInfoList);
            Random random = new Random();
            // 应用数量不足时全部取用
            int num = randomUserAppInfoList.size() <= MIN_COUNT
                    ? randomUserAppInfoList.size()
                    : MIN_COUNT + random.nextInt(randomUserAppInfoList.size() - MIN_COUNT);
            for (int i = 0; i < num; i++) {
                infoList.add(randomUserAppInfoList.get(i));
            }
        }
        return infoList;
    }

    /**
     * 获取正在运行的用户进程
     */
    private List<RunningAppInfo> getUserRunningProcesses(Context context) {
        List<RunningAppInfo> runningAppInfoList = getAllRunningProcesses(context);
        List<RunningAppInfo> userProcessesList = new ArrayList<RunningAppInfo>();

        for (RunningAppInfo appInfo : runningAppInfoList) {
            if (appInfo.isSystemProcesses()) {
                continue;
            }
            // The package name field holds the process name, so only a process named exactly like
            // this app's package is skipped. A suffixed secondary process name does not match.
            if (appInfo.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            userProcessesList.add(appInfo);
        }

        return userProcessesList;
    }

    /**
     * 获取正在运行的系统进程
     */
    private List<RunningAppInfo> getSystemRunningProcesses(Context context) {
        // Keeps only the processes flagged as system, the complement of getUserRunningProcesses
        // apart from the own-package exclusion.
        List<RunningAppInfo> runningAppInfoList = getAllRunningProcesses(context);
        List<RunningAppInfo> systemProcessesList = new ArrayList<RunningAppInfo>();

        for (RunningAppInfo appInfo : runningAppInfoList) {
            if (!appInfo.isSystemProcesses()) {
                continue;
            }
            systemProcessesList.add(appInfo);
        }

        return systemProcessesList;
    }

    /**
     * 获取所有正在运行的进程
     */
    private List<RunningAppInfo> getAllRunningProcesses(Context context) {
        // 得到进程管理,getRunningAppProcesses()取得所有正在运行的进程
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am
                .getRunningAppProcesses();
        PackageManager pm = context.getPackageManager();
        ArrayList<RunningAppInfo> runningAppLists = new ArrayList<RunningAppInfo>();
        // Each process costs its own getProcessMemoryInfo call and a PackageManager lookup, so the
        // loop's cost grows with the number of running processes.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            RunningAppInfo appInfo = new RunningAppInfo();
            appInfo.setPackageName(info.processName);

            int pid = info.pid;
            String processName = info.processName;

            android.os.Debug.MemoryInfo mi = am.getProcessMemoryInfo(new int[]{pid})[0];
            // getTotalPrivateDirty reports kB, and multiplying by 1024 stores bytes, so 2,048 kB
            // becomes 2,097,152.
            appInfo.setSize(mi.getTotalPrivateDirty() * 1024);
            appInfo.setProcessName(processName);

            try {
                // The lookup uses the process name as a package name, so it succeeds only when the
                // two are identical, as for an app's main process.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(
                        processName, 0);
                String label = applicationInfo.loadLabel(pm).toString();

                Drawable drawable = applicationInfo.loadIcon(pm);
                appInfo.setName(label);
                appInfo.setIcon(drawable);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    // 系统进程
                    appInfo.setSystemProcesses(true);
                } else {
                    appInfo.setSystemProcesses(false);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // When no package matches the process name, the entry falls back to the raw
                // process name, the app's launcher icon and a non-system flag, so it passes the
                // user-process filter.
                appInfo.setName(processName);
                appInfo.setIcon(context.getResources().getDrawable(
                        R.mipmap.ic_launcher));
                appInfo.setSystemProcesses(false);
                e.printStackTrace();
            }

            runningAppLists.add(appInfo);
        }
        return runningAppLists;
    }
}
