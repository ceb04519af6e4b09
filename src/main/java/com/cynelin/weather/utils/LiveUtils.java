/*
 * Picks the icon for a life-index entry. The key selects which index, and value, a level code
 * given as a string, selects between two variants of that index's icon. Each recognised key starts
 * from the variant whose name ends in 2 and switches to the one ending in 1 only for its listed
 * levels.
 */
package com.cynelin.weather.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cynelin.weather.R;

public class LiveUtils {

    /**
     * context is not read. key must be non-null because it is switched on. value may be null,
     * since TextUtils.equals then returns false and the default variant is kept. Any key other
     * than the nine listed returns 0.
     */
    public static int getLiveIcon(Context context, String key, String value) {
        //"1","2","3","4","5","6","7","9","15"
        int iconRes = 0;
        switch (key) {
            case "1":
                iconRes = R.mipmap.icon_live_spt2;
                if (TextUtils.equals(value, "1") ||
                        TextUtils.equals(value, "2")) {
                    iconRes = R.mipmap.icon_live_spt1;
                }
                break;
            case "2":
                iconRes = R.mipmap.icon_live_cw2;
                if (TextUtils.equals(value, "1") ||
                        TextUtils.equals(value, "2")) {
                    iconRes = R.mipmap.icon_live_cw1;
                }
                break;
            case "3":
                // Key "3" works the other way round: levels "4" and "5", not "1" and "2", select
                // the first variant. For example, value "4" gives icon_live_drsg1 and value "1"
                // gives icon_live_drsg2.
                iconRes = R.mipmap.icon_live_drsg2;
                if (TextUtils.equals(value, "4") ||
                        TextUtils.equals(value, "5")) {
                    iconRes = R.mipmap.icon_live_drsg1;
                }
                break;
            case "4":
                iconRes = R.mipmap.icon_live_fis2;
                if (TextUtils.equals(value, "1") ||
                        TextUtils.equals(value, "2")) {
                    iconRes = R.mipmap.icon_live_fis1;
                }
                break;
            case "5":
                iconRes = R.mipmap.icon_live_uv2;
                if (TextUtils.equals(value, "1") ||
                        TextUtils.equals(value, "2")) {
                    iconRes = R.mipmap.icon_live_uv1;
                }
                break;
            case "6":
                iconRes = R.mipmap.icon_live_trav2;
                if (TextUtils.equals(value, "1") ||
                        TextUtils.equals(value, "2")) {
                    iconRes = R.mipmap.icon_live_trav1;
                }
                break;
            case "7":
                iconRes = R.mipmap.icon_live_ag2;
                if (TextUtils.equals(value, "1") ||
                        TextUtils.equals(value, "2")) {
                    iconRes = R.mipmap.icon_live_ag1;
                }
                break;
            case "9":
                iconRes = R.mipmap.icon_live_flu2;
                // Key "9" switches only on level "1", so level "2" keeps icon_live_flu2.
                if (TextUtils.equals(value, "1")) {
                    iconRes = R.mipmap.icon_live_flu1;
                }
                break;
            case "15":
                iconRes = R.mipmap.icon_live_ptfc2;
                if (TextUtils.equals(value, "1") ||
                        TextUtils.equals(value, "2")) {
                    iconRes = R.mipmap.icon_live_ptfc1;
                }
                break;
        }
        return iconRes;
    }

}
