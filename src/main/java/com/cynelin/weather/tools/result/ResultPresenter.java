/*
 * Builds the recommended tool list for a finished funId through FunManager and hands it to the
 * attached UI before start returns.
 */
package com.cynelin.weather.tools.result;

import android.app.Activity;

import com.cynelin.weather.tools.FunManager;
import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.FunInfo;

import java.util.List;

public class ResultPresenter extends BasePresenter {
    private FunManager funManager;

    public ResultPresenter() {
        funManager = new FunManager();
    }

    private ResultUiInterface getUiInterface() {
        // The UI attached through init must implement ResultUiInterface or this cast fails.
        return (ResultUiInterface) getBaseUiInterface();
    }

    public void start(Activity context, int funId) {
        ResultUiInterface uiInterface = getUiInterface();
        List<FunInfo> list = funManager.initResultFun(funId);
        // Without an attached UI the list is built and then dropped.
        if (uiInterface != null) {
            uiInterface.initResultFunInfo(list);
        }
    }

    public void destroy() {

    }
}
