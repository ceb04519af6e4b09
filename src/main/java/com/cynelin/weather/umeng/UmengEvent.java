/*
 * Gives the app one static facade for analytics calls: lifecycle, plain events, durations and ad
 * actions. Each method only writes an info log under the tag "umengevent" through LogUtil. Only
 * the int-ID onEvent overload that takes a map logs the map's entries. The other methods log just
 * the event ID, or a fixed word for lifecycle, and make no use of their context, map or duration
 * arguments.
 */
package com.cynelin.weather.umeng;

import android.content.Context;

import com.cynelin.weather.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UmengEvent {

    public static void onResume(Context context) {
        LogUtil.i("umengevent",
                "onResume");
    }

    public static void onPause(Context context) {
        LogUtil.i("umengevent",
                "onPause");
    }

    public static void  onEvent(Context context, String eventId){
        LogUtil.i("umengevent",
                "eventId="+eventId);
    }

    public static void  onEvent(Context context, int eventId){
        LogUtil.i("umengevent",
                "eventId="+eventId);
    }

    public static void  onEvent(Context context, String eventId, Map<String,String> map){
        LogUtil.i("umengevent",
                "eventId="+eventId);
    }

    /**
     * A null map is skipped; otherwise each entry is logged as key=value on its own line, in the
     * map's iteration order.
     */
    public static void  onEvent(Context context, int eventId, Map<String,String> map){
        LogUtil.i("umengevent",
                "eventId="+eventId);
        if (map != null){
            for (Map.Entry<String, String> entry : map.entrySet()) {
                LogUtil.i("umengevent",
                        entry.getKey()+"="+entry.getValue());
            }
        }
    }


    public static void  onEventDuration(Context context, String eventId, int milliseconds){
        LogUtil.i("umengevent",
                "eventId="+eventId);
    }

    public static void  onEventDuration(Context context, String eventId, long milliseconds){
        LogUtil.i("umengevent",
                "eventId="+eventId);
    }

    public static void  onEventDuration(Context context, String eventId, Map<String,String> map,long milliseconds){
        LogUtil.i("umengevent",
                "eventId="+eventId);
    }

    public static void onEventRequestDuration(Context context, String eventId, long milliseconds){
        LogUtil.i("umengevent",
                "eventId="+eventId);
        milliseconds = milliseconds /100;
    }

    /**
     * The type is stored under the key "action" and passed to the String-ID overload, which logs
     * only eventId, so the action value does not appear in the log.
     */
    public static void onEventAd(Context context, String eventId, String type){
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", type);
        onEvent(context, eventId, map);
    }

}
