package com.lorroren.bible_verses_kjv;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded image on its view unless the view has since been bound to another asset. */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
