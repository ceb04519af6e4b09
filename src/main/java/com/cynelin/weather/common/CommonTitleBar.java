/*
 * Static helpers that fill a shared title bar in the given activity: the title text, an optional
 * back icon that finishes the activity, and, in two overloads, a right-hand icon with its own
 * click listener. Each view is looked up by id and skipped when the activity's layout lacks it,
 * and a null activity returns at once. Exceptions are caught: the first three overloads print
 * them, while the icon overloads drop them without output.
 */
package com.cynelin.weather.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.weather.R;

public class CommonTitleBar {
    public static void setTitle(Activity ctx, int resId, boolean showBack, boolean showSearch) {
        if (ctx == null)  return;

        try {
            TextView tvTitle = ctx.findViewById(R.id.common_title);
            if (tvTitle != null) {
                tvTitle.setText(resId);
            }

            if (showBack) {
                setBack(ctx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null title goes straight to setText, which shows an empty title.
     */
    public static void setTitle(Activity ctx, String title, boolean showBack, boolean showSearch) {
        if (ctx == null)  return;

        try {
            TextView tvTitle = ctx.findViewById(R.id.common_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }

            if (showBack) {
                setBack(ctx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setTitle(Activity ctx, boolean showBack, boolean showSearch) {
        if (ctx == null) return;

        try {
            TextView tvTitle = ctx.findViewById(R.id.common_title);
            if (tvTitle != null) {
                // Clears any title already shown, leaving only the back icon if requested.
                tvTitle.setText("");
            }

            if (showBack) {
                setBack(ctx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setTitle(Activity ctx, int titleId, boolean showBack, int iconId, View.OnClickListener lister) {
        if (ctx == null) return;

        try {
            TextView tvTitle = ctx.findViewById(R.id.common_title);
            if (tvTitle != null) {
                tvTitle.setText(titleId);
            }

            if (showBack) {
                setBack(ctx);
            }

            // Only the icon overloads touch common_search; the others leave it at whatever
            // visibility the layout gives it.
            ImageView ivSearch = ctx.findViewById(R.id.common_search);
            if (ivSearch != null) {
                ivSearch.setVisibility(View.VISIBLE);
                ivSearch.setImageResource(iconId);
                ivSearch.setOnClickListener(lister);
            }

        } catch (Exception e) {

        }
    }

    public static void setTitle(Activity ctx, String title, boolean showBack, int iconId, View.OnClickListener lister) {
        if (ctx == null) return;

        try {
            TextView tvTitle = ctx.findViewById(R.id.common_title);
            // Unlike the String overload above, a null title here leaves the current text in
            // place.
            if (tvTitle != null && title != null) {
                tvTitle.setText(title);
            }

            if (showBack) {
                setBack(ctx);
            }

            ImageView ivSearch = ctx.findViewById(R.id.common_search);
            if (ivSearch != null) {
                ivSearch.setVisibility(View.VISIBLE);
                ivSearch.setImageResource(iconId);
                ivSearch.setOnClickListener(lister);
            }

        } catch (Exception e) {

        }
    }


    /**
     * Does not check ctx for null; the setTitle overloads check it before calling here. The icon
     * becomes visible only if the layout contains common_back, and a tap on it finishes ctx.
     */
    public static void setBack(final Activity ctx) {
        ImageView ivBack = ctx.findViewById(R.id.common_back);
        if (ivBack != null) {
            ivBack.setVisibility(View.VISIBLE);

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ctx.finish();
                }
            });
        }
    }

}
