/*
 * Creates the drawable for an image shown inline in text and starts loading its picture through
 * the shared ImageLoaderHolder loader. Mode and source are kept in fields, so they may be set
 * before or after l() creates the drawable, which then picks up the stored mode and triggers a
 * load.
 */
package com.bytedance.lynx.tasm.ui.imageloader;

import android.support.annotation.Nullable;

import com.lynx.tasm.behavior.shadow.f;
import com.lynx.tasm.behavior.shadow.text.AbsInlineImageShadowNode;
import com.lynx.tasm.behavior.ui.text.a_2;

import java.io.IOException;

public class InlineImageShadowNode extends AbsInlineImageShadowNode {
    String source;
    String mode;
    InlineImageDrawable inlineImage;

    @Override
    public a_2 l() {
        // load and set inline image
        float width = b().c();
        float height = b().a();
        int[] size = b().b();

        // Sizes are rounded up, so 20.3 by 15.0 gives a 21 by 15 drawable.
        inlineImage =
                new InlineImageDrawable((int) Math.ceil(width), (int) Math.ceil(height), size);
        f offset = h();

        if (offset != null) {
            inlineImage.a(offset.a, offset.b);
        }

        inlineImage.drawable.setMode(mode);
        loadImage();
        return inlineImage;
    }

    private void loadImage() {
        final float width = b().c();
        final float height = b().a();

        // Without a source or with a non-positive size nothing loads; l() calls this again after
        // creating the drawable.
        if (source == null || width <= 0 || height <= 0) {
            return;
        }

        ImageLoaderHolder.Loader loader = ImageLoaderHolder.loader;
        if (loader == null) {
            return;
        }

        // With width 20, height 15 and mode m the key is InlineImage_20.0 15.0m; a null mode
        // appends the text null.
        String key = "InlineImage_" + width + " " + height + mode;

        loader.load(
                g(),
                key,
                source,
                width,
                height,
                null,
                new ImageLoaderHolder.Callback() {

                });
    }

    @Override
    public void setMode(String mode) {
        this.mode = mode;
        if (inlineImage != null) {
            inlineImage.drawable.setMode(mode);
        }
    }

    @Override
    public void setSource(@Nullable String src) throws IOException {
        source = com.lynx.tasm.behavior.ui.image.a_2.a(g(), src);

        loadImage();
    }
}
