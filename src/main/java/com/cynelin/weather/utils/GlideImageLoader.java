/*
 * A lazily created singleton that forwards image loading to Glide, either plain or with a
 * RoundedCorners transform. It also guards Glide's memory clearing and request pause and resume
 * behind isLoad, which requires the main thread and a context that is not a destroyed or finishing
 * Activity. When isLoad fails, those three calls do nothing; the load methods have no such guard.
 */
package com.cynelin.weather.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;

public class GlideImageLoader {
    /**
     * volatile together with the double-checked lock below means only one instance is created, and
     * no thread sees a partly built one.
     */
    private volatile static GlideImageLoader mInstance;

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        if (mInstance == null) {
            synchronized (GlideImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new GlideImageLoader();
                }
            }
        }
        return mInstance;
    }

    public void loadImage(Context context,  final ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public void loadRoundImage(Context context, final ImageView imageView, String url, final int round) {
        // round is the corner radius in pixels, applied as a transform to the loaded image.
        RequestOptions mOptions = new RequestOptions().transform(new RoundedCorners(round));
        Glide.with(context)
                .load(url)
                .apply(mOptions)
                .into(imageView);
    }

    /**
     * 判断Activity是否Destroy
     * @return  true is finish
     */
    private boolean isDestroy(Context mContext) {
        if(mContext == null){
            return true;
        }
        if (mContext instanceof Activity){
            // isDestroyed exists only from API 17, so older versions rely on isFinishing alone; a
            // non-Activity context such as the application context counts as alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) mContext).isDestroyed()) {
                return true;
            }
            return ((Activity) mContext).isFinishing();
        }
        return false;
    }

    public void clearMemory(Context context) {
        if (isLoad(context)){
            Glide.get(context).clearMemory();
        }
    }

    public void pauseRequests(Context context){
        if (isLoad(context)){
            Glide.with(context).pauseRequests();
        }
    }

    public void resumeRequests(Context context){
        if (isLoad(context)){
            Glide.with(context).resumeRequests();
        }
    }

    private boolean isLoad(Context mContext) {
        return Util.isOnMainThread() && !isDestroy(mContext);
    }
}
