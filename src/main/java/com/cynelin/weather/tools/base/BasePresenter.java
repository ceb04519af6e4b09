/*
 * Holds the UI passed to init for subclasses to cast; it stays null until init runs.
 */
package com.cynelin.weather.tools.base;

public class BasePresenter {
    public BaseUiInterface baseUiInterface;

    public void init(BaseUiInterface uiInterface) {
        this.baseUiInterface = uiInterface;
    }

    public BaseUiInterface getBaseUiInterface() {
        return baseUiInterface;
    }
}
