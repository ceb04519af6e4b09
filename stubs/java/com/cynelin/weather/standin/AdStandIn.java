// Shared by the stand-ins for the GDT (com.qq.e), Pangle (com.bytedance.sdk.openadsdk) and Kuaishou
// (com.kwad.sdk.api) ad SDKs, which no registry serves: the placeholder look of every stand-in ad
// and main-thread delivery of their callbacks. Not part of any SDK's API.
package com.cynelin.weather.standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStandIn {

    /** How long a splash counts down and a stand-in "video" plays, in milliseconds. */
    public static final long PLAY_MS = 5000;

    private AdStandIn() {
    }

    /** A handler on the main thread: every stand-in callback is delivered there. */
    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable r) {
        mainHandler().post(r);
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * One solid box in the given colour with the word "广告" in the middle and a small close mark
     * (contentDescription "关闭") in the top right corner. A tap on the box runs onClick, a tap on
     * the mark runs onClose.
     */
    public static FrameLayout box(Context context, int color, int minHeightDp,
                                  View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        box.setMinimumHeight(dp(context, minHeightDp));
        box.setOnClickListener(onClick);
        box.addView(label(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(16);
        close.setContentDescription("关闭");
        int pad = dp(context, 6);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(onClose);
        box.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return box;
    }

    /** The word "广告" as the boxes show it. */
    public static TextView label(Context context) {
        TextView text = new TextView(context);
        text.setText("广告");
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * Shows a box full screen over the activity until its close mark or Back is pressed; onClosed
     * runs once then.
     */
    public static Dialog fullScreen(Activity activity, int color, View.OnClickListener onClick, final Runnable onClosed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(box(activity, color, 0, onClick, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClosed.run();
            }
        });
        dialog.show();
        return dialog;
    }

    /** Runs r on the main thread once, the first time v is on screen (attached to a window). */
    public static void onFirstShown(final View v, final Runnable r) {
        if (v.getWindowToken() != null) {
            post(r);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }
}
