/*
 * Callback the result presenter uses to deliver the recommended tool list; ResultActivity fills
 * its adapter from it.
 */
package com.cynelin.weather.tools.result;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.FunInfo;

import java.util.List;

public interface ResultUiInterface extends BaseUiInterface {
    /**
     * 结果页推荐功能列表的初始化
     */
    void initResultFunInfo(List<FunInfo> funInfoList);
}
