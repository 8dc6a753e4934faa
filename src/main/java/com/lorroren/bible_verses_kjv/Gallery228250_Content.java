/*
 * Shows one full-size gallery photo. onCreate picks the file at the "index_position" extra from
 * the photo list, tags the view with that asset path and asks the shared ImageCache for it. A
 * cached image is set at once. Otherwise ImageLoadCallback sets it after the background decode,
 * but only while the tag still matches.
 */
package com.lorroren.bible_verses_kjv;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows one photo of the gallery in full, the one at the extra "index_position". */
public class Gallery228250_Content extends AndromoActivity {
    private ImageView photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call runs setContentView(), which creates photo, so it must come before any
        // use of that field.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery228250_activity_title);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery228250_photo_files);
        // A missing extra gives index 0, the first file, and position 1 gives the second file.
        String assetPath = "Gallery228250/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // The tag records which asset this view waits for, and the callback compares against it.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        photo = new ImageView(this);
        setContentView(photo);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery228250_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
