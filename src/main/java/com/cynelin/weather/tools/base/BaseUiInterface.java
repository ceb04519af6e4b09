/*
 * Method-less type marking a class as a UI a BasePresenter can hold.
 */
package com.cynelin.weather.tools.base;

public interface BaseUiInterface {
}
