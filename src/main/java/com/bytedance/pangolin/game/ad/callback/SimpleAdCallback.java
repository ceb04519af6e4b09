/*
 * Overrides the four AdCallback callbacks with empty bodies, so success, unsupported, failure and
 * context-exception results are all ignored.
 */
package com.bytedance.pangolin.game.ad.callback;

import com.AdCallback;

public class SimpleAdCallback extends AdCallback {
    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onNotSupported() {

    }

    @Override
    public void onFailure(int code, String msg, Throwable e) {

    }

    @Override
    public void onContextException() {

    }

}
