/*
 * Static helpers that open the app's feature screens, mostly by building an explicit Intent for
 * the target Activity and starting it from the caller's context. jumpActivityByFunId maps a
 * numeric feature id to one of these starters. startResultActivity carries such an id on to the
 * result screen and finishes the caller. No state is kept between calls, and startAddSoftActivity
 * is the only helper that asks for a reply, using request code 1000.
 */
package com.cynelin.weather.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cynelin.weather.tools.app.AppManagerActivity;
import com.cynelin.weather.tools.battery.BatteryActivity;
import com.cynelin.weather.tools.cpu.CpuActivity;
import com.cynelin.weather.tools.garbage.GarbageActivity;
import com.cynelin.weather.tools.largefile.LargerFileActivity;
import com.cynelin.weather.tools.memory.MemoryActivity;
import com.cynelin.weather.tools.net.NetworkActivity;
import com.cynelin.weather.tools.qq.QQCleanActivity;
import com.cynelin.weather.tools.result.ResultActivity;
import com.cynelin.weather.tools.soft.AddSoftActivity;
import com.cynelin.weather.tools.soft.SoftSpeedActivity;
import com.cynelin.weather.tools.virus.VirusActivity;
import com.cynelin.weather.tools.wechat.WeChatCleanActivity;

public class JumpUtil {

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context, and none
     * of the Context-based starters add it, so the context passed in should be an Activity.
     */
    public static void startCpuActivity(Context context){
        Intent intent = new Intent(context, CpuActivity.class);
        context.startActivity(intent);
    }

    public static void startNetworkOptimizationActivity(Activity activity){
        Intent intent = new Intent(activity, NetworkActivity.class);
        activity.startActivity(intent);
    }

    public static void startBatteryActivity(Context context){
        Intent intent = new Intent(context, BatteryActivity.class);
        context.startActivity(intent);
    }

    public static void startMemoryActivity(Context context){
        Intent intent = new Intent(context, MemoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes false for the isClean extra; only the two-argument overload can send true.
     */
    public static void startGarbageActivity(Context context){
        startGarbageActivity(context,false);
    }

    public static void startGarbageActivity(Context context, boolean startClean){
        Intent intent = new Intent(context, GarbageActivity.class);
        // The extra matters only if GarbageActivity reads the same "isClean" key, so a rename has
        // to be made on both sides.
        intent.putExtra("isClean", startClean);
        context.startActivity(intent);
    }

    public static void startLargerFileActivity(Context context){
        Intent intent = new Intent(context, LargerFileActivity.class);
        context.startActivity(intent);
    }

    public static void startAppManagerActivity(Context context){
        Intent intent = new Intent(context, AppManagerActivity.class);
        context.startActivity(intent);
    }

    public static void startQQCleanActivity(Context context){
        Intent intent = new Intent(context, QQCleanActivity.class);
        context.startActivity(intent);
    }

    public static void startWeChatCleanActivity(Context context){
        Intent intent = new Intent(context, WeChatCleanActivity.class);
        context.startActivity(intent);
    }

    public static void startClipboardActivity(Context context){

    }

    public static void startSimilarImgActivity(Context context){

    }

    public static void startNoticeManagerActivity(Context context){

    }

    public static void startResultActivity(Activity activity, int funId){
        // The jump finishes the screen, so a screen already left, by the user or by an earlier
        // jump (a late ad's close after the fallback), opens no result.
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, ResultActivity.class);
        // The id is handed to the result screen only through this "funId" extra.
        intent.putExtra("funId",funId);
        activity.startActivity(intent);
        // finish() comes after startActivity, so the result screen replaces the caller in the back
        // stack and pressing back from it skips the finished screen.
        activity.finish();
    }

    public static void startVirusActivity(Context context){
        Intent intent = new Intent(context,VirusActivity.class);
        context.startActivity(intent);
    }

    public static void startGameActivity(Activity activity){
        Intent intent = new Intent(activity, SoftSpeedActivity.class);
        activity.startActivity(intent);
    }

    /**
     * getLaunchIntentForPackage returns null for a package that is not installed or has no
     * launcher entry; startActivity then fails, and the catch only prints the stack trace, so the
     * caller gets no sign that nothing opened.
     */
    public static void startActivityByPkg(Context context, String pkg){
        try {
            PackageManager pkgManager = context.getPackageManager();
            Intent it = pkgManager.getLaunchIntentForPackage(pkg);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAddSoftActivity(Activity activity, String title){
        Intent intent = new Intent(activity, AddSoftActivity.class);
        intent.putExtra("title",title);
        // The calling Activity's onActivityResult gets request code 1000 back for this screen; the
        // title travels under the "title" key.
        activity.startActivityForResult(intent,1000);
    }

    /**
     * Each id from 0 to 13 has its own branch, and an id outside that range matches none, so the
     * method returns without starting anything; for example, funId 9 reaches
     * startLargerFileActivity with the Activity passed on as its Context.
     */
    public static void jumpActivityByFunId(Activity activity, int funId){
        if(funId == 0){//内存
            startMemoryActivity(activity);
        }else if(1 == funId){//电量
            startBatteryActivity(activity);
        }else if(2 == funId){//CPU
            startCpuActivity(activity);
        }else if(3 == funId){//清理
            startGarbageActivity(activity);
        }else if(4 == funId){//剪切板
            startClipboardActivity(activity);
        }else if(5 == funId){//微刷

        }else if(6 == funId){//微信瘦身
            startWeChatCleanActivity(activity);
        }else if(7 == funId){  //QQ瘦身
            startQQCleanActivity(activity);
        }else if(8 == funId){ //应用管理器
            startAppManagerActivity(activity);
        }else if(9 == funId){//大文件清理
            startLargerFileActivity(activity);
        }else if(10 == funId){//相似图片清理
            startSimilarImgActivity(activity);
        }else if(11 == funId){//通知管理器
            startNoticeManagerActivity(activity);
        }else if(12 == funId){//游戏加速
            startGameActivity(activity);
        }else if(13 == funId){//病毒查杀
            startVirusActivity(activity);
        }
    }
}
