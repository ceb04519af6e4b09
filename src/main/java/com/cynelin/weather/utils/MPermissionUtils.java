/*
 * Wraps runtime permission requests for an Activity, a framework Fragment or a support Fragment,
 * and reports the outcome through an OnPermissionListener. A caller creates an instance, calls one
 * of the requestPermissionsResult overloads, and must forward the host's
 * onRequestPermissionsResult to this instance's method of the same name. Below API 23 (M) the
 * listener is told "granted" at once. Otherwise requestPermissions stores the listener and reports
 * granted immediately if every permission is already held; if not, it asks the system only for the
 * denied ones and remembers the request code. The later result callback checks that code and
 * reports granted only if every entry was granted.
 */
package com.cynelin.weather.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MPermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Listener and request code from the most recent request. A new request overwrites both, so
     * one instance tracks one pending request at a time. The code starts at -1, so results
     * arriving before any system request are ignored unless their code is also -1.
     */
    private OnPermissionListener mOnPermissionListener;
    private int mRequestCode = -1;

    private static String[] locationPermission = { Manifest.permission.ACCESS_FINE_LOCATION };

    public static String[] getLocationPermission() {
    	return locationPermission;
    }

    private static String[] permissionsList = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static String[] getPermissionsList() {
        return permissionsList;
    }

    /**
     * Builds a new two-entry array on each call, holding the storage permissions that
     * permissionsList also contains.
     */
    public static String[] getPermissionsExclude() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        return permissions;
    }

    public void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (onPermissionListener != null) {
                onPermissionListener.onPermissionGranted();
            }
            return;
        }

        requestPermissions(activity, requestCode, permissions, onPermissionListener);
    }

    public void requestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (onPermissionListener != null) {
                onPermissionListener.onPermissionGranted();
            }
            return;
        }

        requestPermissions(fragment, requestCode, permissions, onPermissionListener);
    }

    public void requestPermissionsResult(android.support.v4.app.Fragment fragment, int version, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (onPermissionListener != null) {
                onPermissionListener.onPermissionGranted();
            }
            return;
        }

        requestPermissions(fragment, requestCode, permissions, onPermissionListener);
    }

    /**
     * The API-level check has already passed by this point. A null or non-host object throws here
     * before the listener or request code is changed.
     */
    private void requestPermissions(Object o, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {

        checkCallingObjectSuitability(o);

        mOnPermissionListener = onPermissionListener;

        if (checkPermissions(getContext(o), permissions)) {
            if (mOnPermissionListener != null) {
                mOnPermissionListener.onPermissionGranted();
            }
        } else {
            List<String> deniedPermissions = getDeniedPermissions(getContext(o), permissions);
            // The size check covers permissions that became granted between the two lookups. If
            // the list is empty, nothing is requested and the listener is not called.
            if (deniedPermissions.size() > 0) {
                mRequestCode = requestCode;
                // The system dialog's result goes to the host's own onRequestPermissionsResult,
                // not to this class, which is why the host must forward it.
                if (o instanceof Activity) {
                    ((Activity) o).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (o instanceof Fragment) {
                    ((Fragment) o).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (o instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment) o).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                }
            }
        }
    }

    /**
     * Returns true below API 23 and for an empty permissions array. Otherwise it stops at the
     * first permission reported as denied; for example, {A, B} with A denied returns false without
     * checking B.
     */
    public boolean checkPermissions(Context context, String... permissions) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                result = ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_DENIED;
                if (!result) {
                    break;
                }
            }
        }

        return result;
    }

    private List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == mRequestCode) {
            if (verifyPermissions(grantResults)) {
                if (mOnPermissionListener != null) {
                    mOnPermissionListener.onPermissionGranted();
                }
            } else {
                if (mOnPermissionListener != null) {
                    mOnPermissionListener.onPermissionDenied();
                }
            }
        }
    }

    private boolean verifyPermissions(int[] grantResults) {
        // An empty results array counts as denied.
        if (grantResults.length <= 0) {
            return false;
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * For either fragment type this returns its host Activity from getActivity(). Any other object
     * is cast to Activity, which is why checkCallingObjectSuitability must run first.
     */
    private Context getContext(Object o) {
        return (o instanceof Fragment) ? ((Fragment) o).getActivity() :
                ((o instanceof android.support.v4.app.Fragment ?
                        ((android.support.v4.app.Fragment) o).getActivity()
                        : (Activity) o));
    }

    private void checkCallingObjectSuitability(Object o) {
        Objects.requireNonNull(o, "Activity or Fragment should not be null");

        boolean isActivity = o instanceof Activity;
        boolean isSupportFragment = o instanceof android.support.v4.app.Fragment;
        boolean isAppFragment = o instanceof android.app.Fragment;

        if (!(isSupportFragment || isActivity || isAppFragment)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment");
        }
    }

    /**
     * Opens this app's system details screen, where permissions can be changed by hand. The host's
     * onActivityResult receives request code 1000 when the user comes back.
     */
    public void startAppSettings(Activity context){
        Intent intent = new Intent (Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        intent.setData (Uri.parse ("package:" + context.getPackageName()));
        context.startActivityForResult(intent,1000);
    }
}
