/*
 * Builds a reusable page header by inflating one layout into this LinearLayout, and every
 * constructor runs the same setup. That setup adds the inflated view, sizes a status-bar spacer
 * and caches the child views that the other methods use. Callers then use showDefaultHeader to put
 * a back icon, a title and a back listener in place, and to hide the right-hand text and image.
 * visibilityContent hides the bar under the spacer, and the getters hand out child views for
 * further changes.
 */
package com.cynelin.weather.tools.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynelin.weather.R;
import com.cynelin.weather.tools.utils.BarUtils;

public class HeaderView extends LinearLayout {

    private View headerStatusBar;
    private RelativeLayout headerContent;

    private ImageView headerLeft, headerIvRight;
    private TextView headerTitle,headerRight;


    public HeaderView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With a null root the inflater ignores the layout_ attributes of the XML root, so width
        // and height are set explicitly before the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.header_view, null);
        view.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view);

        headerStatusBar = view.findViewById(R.id.header_status_bar);
        // Must run after headerStatusBar is found, because initStatusBar dereferences it straight
        // away.
        initStatusBar();

        headerContent = view.findViewById(R.id.header_content);
        headerLeft = view.findViewById(R.id.header_left);
        headerRight = view.findViewById(R.id.header_right);
        headerIvRight = view.findViewById(R.id.header_iv_right);
        headerTitle = view.findViewById(R.id.header_title);

    }

    /**
     * 状态栏
     */
        private void initStatusBar() {
            // From KitKat on, the spacer is shown and given the system status bar height, so the
            // header reserves that space; the cast below requires the spacer's parent in
            // header_view to be a LinearLayout, or it throws ClassCastException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                headerStatusBar.setVisibility(View.VISIBLE);
                int height = BarUtils.getStatusBarHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerStatusBar.getLayoutParams();
                layoutParams.height = height;
                headerStatusBar.setLayoutParams(layoutParams);
            } else {
                headerStatusBar.setVisibility(View.GONE);
            }
        }

    /**
     * 导航条是否可见
     **/
    public void visibilityContent(boolean visible) {
        // Only the content bar is toggled; GONE also frees its space, so the header shrinks to the
        // status-bar spacer.
        headerContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The right text becomes GONE and takes no space, while the right image becomes INVISIBLE and
     * keeps its space; any earlier click listener on the left icon is replaced.
     */
    public void showDefaultHeader(int titleResId, OnClickListener onBackClickListener) {
        headerLeft.setImageResource(R.mipmap.icon_back);
        headerRight.setVisibility(View.GONE);
        headerIvRight.setVisibility(View.INVISIBLE);
        headerTitle.setVisibility(View.VISIBLE);
        headerTitle.setText(titleResId);
        headerLeft.setOnClickListener(onBackClickListener);
    }

    /**
     * Same steps as the resource-id overload, but it takes the title text directly.
     */
    public void showDefaultHeader(String title, OnClickListener onBackClickListener) {
        headerLeft.setImageResource(R.mipmap.icon_back);
        headerRight.setVisibility(View.GONE);
        headerIvRight.setVisibility(View.INVISIBLE);
        headerTitle.setVisibility(View.VISIBLE);
        headerTitle.setText(title);
        headerLeft.setOnClickListener(onBackClickListener);
    }

    /**
     * 返回控件
     **/
    public ImageView getHeaderLeft() {
        // The getters return the live views, so changes made through them last until the next
        // showDefaultHeader call resets icon, visibility and listener.
        return headerLeft;
    }

    public TextView getHeaderTitle() {
        return headerTitle;
    }
    public TextView getHeaderRight() {
        return headerRight;
    }
}
