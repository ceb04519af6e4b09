// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: the error handed to a listener
// when a stand-in load fails (an empty ad id).
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AdError(" + errorCode + ", " + errorMsg + ")";
    }
}
