/*
 * Provides a base for fragments that inflate their layout once and reuse it when the view is
 * recreated. onCreateView inflates getLayoutRes() only while mContentView is null, and
 * onViewCreated passes that view to the subclass's init. onDestroyView detaches the view from its
 * parent so it can be returned again, and onDestroy empties and drops it. The class also wraps a
 * storage permission request that opens a screen picked by a function id, and can make the host
 * window's status bar transparent.
 */
package com.cynelin.weather;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.utils.MPermissionUtils;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
    private MPermissionUtils mPermissionUtils;
    /**
     * Shared with subclasses. It is null before the first onCreateView and again after onDestroy.
     */
    protected View mContentView;
    private String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private final int REQUEST_PERMISSION_CODE = 1000;

    protected abstract int getLayoutRes();
    public abstract void init(View content);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mContentView) {
            mContentView = inflater.inflate(getLayoutRes(), null);
        }
        // A new helper is made on each view creation. requestPermissions needs this to have run
        // first, because the field is null until then.
        mPermissionUtils =  new MPermissionUtils();
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(mContentView);
    }
    
    public View getContentView(){
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A view still attached to the old container could not be added again, since a view
            // can have only one parent.
            if (null != mContentView && mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the children and the field makes a later creation of this instance inflate a
        // fresh layout.
        if (null != mContentView && mContentView instanceof ViewGroup) {
            ((ViewGroup) mContentView).removeAllViewsInLayout();
        }
        mContentView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to null the support Fragment's private child manager field. If the
            // library has no such field, detaching throws a RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Subclasses return true to ask for dark status bar text. MainActivity reads this value when
     * it shows the home tab.
     */
    public boolean isBlackTitle(){
        return false;
    }

    public void requestPermissions(int funId){
        // funId reaches JumpUtil only after both storage permissions are granted. A denial does
        // nothing.
        mPermissionUtils.requestPermissionsResult(BaseFragment.this, funId, REQUEST_PERMISSION_CODE, PERMISSIONS, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                JumpUtil.jumpActivityByFunId(getActivity(),funId);
            }

            @Override
            public void onPermissionDenied() {
                
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the result before super, so its listener runs first.
        mPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void transparentStatusBar(){
        // Needs the fragment to be attached, because getActivity() is used directly. Below KitKat
        // the status bar is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Keeps the existing UI flags and adds layout-stable and layout-fullscreen, so content
            // draws under the now transparent bar.
            int option = getActivity().getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {//4.4到5.0
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
