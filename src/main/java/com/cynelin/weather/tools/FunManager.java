/*
 * Builds a new ArrayList of function entries for each screen that lists them, each entry pairing a
 * FunIdEnum id with an icon and a name resource. Some entries also get a second string resource
 * from the go_ set. initResultFun alone takes an argument, and uses it to drop entries whose id
 * matches.
 */
package com.cynelin.weather.tools;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.bean.FunInfo;
import com.cynelin.weather.tools.bean.FunInfo.FunIdEnum;

import java.util.ArrayList;
import java.util.List;

public class FunManager {

    /**
     * Three entries; only the VIRUS one gets the extra string resource.
     */
    public List<FunInfo> initRecommend() {
        List<FunInfo> list = new ArrayList<>();
        // Here CPU and BATTERY use the icon_tools_ variants, while initResultFun and initMemoryFun
        // use icon_cpu and icon_battery.
        list.add(FunInfo.getInstance(FunIdEnum.CPU, R.mipmap.icon_tools_cpu, R.string.fun_cpu));
        list.add(FunInfo.getInstance(FunIdEnum.BATTERY, R.mipmap.icon_tools_battery, R.string.fun_battery));
        list.add(FunInfo.getInstance(FunIdEnum.VIRUS, R.mipmap.icon_tools_virus, R.string.fun_virus, R.string.go_virus));
        return list;
    }

    /**
     * Six entries, none with the extra string resource.
     */
    public List<FunInfo> initOtherFun() {
        List<FunInfo> list = new ArrayList<>();
        list.add(FunInfo.getInstance(FunIdEnum.NET, R.mipmap.icon_net_jiasu, R.string.fun_net_jiasu));
        list.add(FunInfo.getInstance(FunIdEnum.LARGER_FILE, R.mipmap.icon_larger_file, R.string.fun_larger_file));
        list.add(FunInfo.getInstance(FunIdEnum.QQ, R.mipmap.icon_qq, R.string.fun_qq));
        list.add(FunInfo.getInstance(FunIdEnum.WX, R.mipmap.icon_weixin, R.string.fun_wx));
        list.add(FunInfo.getInstance(FunIdEnum.MEMORY, R.mipmap.icon_memory, R.string.fun_memory));
        list.add(FunInfo.getInstance(FunIdEnum.GAME_SPEED, R.mipmap.icon_tools_game, R.string.fun_game_speed));
        return list;
    }

    /**
     * Starts from ten entries and removes those whose id equals funId; if exactly one matches,
     * nine are returned, and an id that matches none returns all ten.
     */
    public List<FunInfo> initResultFun(int funId) {
        List<FunInfo> list = new ArrayList<>();
        // The fourth argument sorts entries into go_optimized, go_clean, go_virus or go_speed.
        list.add(FunInfo.getInstance(FunIdEnum.CPU, R.mipmap.icon_cpu, R.string.fun_cpu, R.string.go_optimized));
        list.add(FunInfo.getInstance(FunIdEnum.BATTERY, R.mipmap.icon_battery, R.string.fun_battery, R.string.go_optimized));
        list.add(FunInfo.getInstance(FunIdEnum.MEMORY, R.mipmap.icon_memory, R.string.fun_memory, R.string.go_optimized));
        list.add(FunInfo.getInstance(FunIdEnum.GARBAGE, R.mipmap.icon_garbage, R.string.fun_garbage, R.string.go_clean));
        list.add(FunInfo.getInstance(FunIdEnum.QQ, R.mipmap.icon_qq, R.string.fun_qq, R.string.go_clean));
        list.add(FunInfo.getInstance(FunIdEnum.WX, R.mipmap.icon_weixin, R.string.fun_wx, R.string.go_clean));
        list.add(FunInfo.getInstance(FunIdEnum.LARGER_FILE, R.mipmap.icon_larger_file, R.string.fun_larger_file, R.string.go_clean));
        list.add(FunInfo.getInstance(FunIdEnum.VIRUS, R.mipmap.icon_result_virus, R.string.fun_virus, R.string.go_virus));
        list.add(FunInfo.getInstance(FunIdEnum.NET, R.mipmap.icon_net_jiasu, R.string.fun_net_jiasu, R.string.go_speed));
        list.add(FunInfo.getInstance(FunIdEnum.GAME_SPEED, R.mipmap.icon_tools_game, R.string.fun_game_speed, R.string.go_speed));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFunId() == funId){
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Eight entries; unlike initResultFun it leaves out MEMORY and GAME_SPEED and takes no id to
     * exclude.
     */
    public List<FunInfo> initMemoryFun() {
        List<FunInfo> list = new ArrayList<>();
        list.add(FunInfo.getInstance(FunIdEnum.GARBAGE, R.mipmap.icon_garbage, R.string.fun_garbage, R.string.go_clean));
        list.add(FunInfo.getInstance(FunIdEnum.QQ, R.mipmap.icon_qq, R.string.fun_qq, R.string.go_clean));
        list.add(FunInfo.getInstance(FunIdEnum.WX, R.mipmap.icon_weixin, R.string.fun_wx, R.string.go_clean));
        list.add(FunInfo.getInstance(FunIdEnum.CPU, R.mipmap.icon_cpu, R.string.fun_cpu, R.string.go_optimized));
        list.add(FunInfo.getInstance(FunIdEnum.BATTERY, R.mipmap.icon_battery, R.string.fun_battery, R.string.go_optimized));
        list.add(FunInfo.getInstance(FunIdEnum.LARGER_FILE, R.mipmap.icon_larger_file, R.string.fun_larger_file, R.string.go_clean));
        list.add(FunInfo.getInstance(FunIdEnum.VIRUS, R.mipmap.icon_result_virus, R.string.fun_virus, R.string.go_virus));
        list.add(FunInfo.getInstance(FunIdEnum.NET, R.mipmap.icon_net_jiasu, R.string.fun_net_jiasu, R.string.go_speed));
        return list;
    }
}
