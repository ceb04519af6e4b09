/*
 * Feeds the tools screen: start pulls the recommended and other tool lists from FunManager and
 * passes them to the UI given to init. If no UI is set, it returns without doing anything.
 */
package com.cynelin.weather.tools;

import com.cynelin.weather.tools.base.BasePresenter;

public class ToolsPresenter extends BasePresenter {

    private FunManager funManager;

    public ToolsPresenter() {
        funManager = new FunManager();
    }

    private ToolsUiInterface getUiInterface() {
        return (ToolsUiInterface) getBaseUiInterface();
    }

    /**
     * init must be called with a ToolsUiInterface before start, because getUiInterface casts the
     * stored interface to that type.
     */
    public void start() {
        ToolsUiInterface uiInterface = getUiInterface();
        if (uiInterface == null) {
            return;
        }
        uiInterface.initRecommend(funManager.initRecommend());
        uiInterface.initOther(funManager.initOtherFun());
    }

}
