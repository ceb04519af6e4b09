/*
 * Gives default versions of the host's image and share hooks: each one does nothing, and the ones
 * that return a value return false. A host subclass overrides only the features it actually
 * handles. AppbrandProvider forwards its share, share-result, dialog, preview and image-loading
 * calls to an instance of this class.
 */
package com.bytedance.pangolin.game.luckycat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tt.option.share.ShareDialogParams;
import com.tt.option.share.ShareInfoModel;
import com.ImageProvider;
import com.ImageRequest;
import com.ShareCallback;
import com.ShareProvider;

import java.util.List;

public abstract class AbstractGameProvider implements ImageProvider, ShareProvider {

    @Override
    public void loadImage(@NonNull Context context, ImageRequest imageRequest) {
        //宿主自己处理
    }

    /**
     * False means no share took place. AppbrandProvider.share passes this value back to its
     * caller.
     */
    @Override
    public boolean share(@NonNull Activity context, ShareInfoModel shareInfoModel, ShareCallback callback) {
        //宿主自己处理
        return false;
    }

    @Override
    public void showShareDialog(@NonNull Activity context, ShareDialogParams shareChannelAction) {
        //宿主自己处理
    }

    /**
     * Returning false means the activity result was not consumed as a share result.
     */
    @NonNull
    @Override
    public boolean handleActivityShareResult(int requestCode, int resultCode, Intent data) {
        //宿主自己处理
        return false;
    }

    @Override
    public boolean startImagePreviewActivity(@NonNull Activity activity, @Nullable List<String> images, int position) {
        //宿主自己处理
        return false;
    }
}
