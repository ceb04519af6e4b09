package com.cynelin.weather.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link span for text the caller colours itself: callers override onClick, and the link is
 * drawn without the default underline or link colour.
 */
public abstract class CustomClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
