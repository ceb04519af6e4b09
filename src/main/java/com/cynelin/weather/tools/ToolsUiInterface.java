/*
 * UI side that receives the recommended and other tool lists from ToolsPresenter.
 */
package com.cynelin.weather.tools;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.FunInfo;

import java.util.List;

public interface ToolsUiInterface extends BaseUiInterface {

    void initRecommend(List<FunInfo> list);

    void initOther(List<FunInfo> list);
}
