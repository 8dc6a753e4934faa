/*
 * Shows a grid of photo thumbnails loaded from app assets and lets the user open a photo's detail
 * screen, set it as wallpaper or share it. onCreate sizes the thumbnails, registers a
 * wallpaper-change receiver and builds ThumbnailAdapter, whose holders send taps to openDetail and
 * build a long-press menu that onContextItemSelected handles by group id. The wallpaper action
 * first checks the storage-write permission, keeping the chosen position in selectedPosition
 * across the request. It then either copies the asset into the public Pictures folder and offers
 * it to a "set as" chooser through a MediaStore URI, or streams it straight into WallpaperManager.
 * The shared wallpaperPending flag links a direct wallpaper set to the receiver's success toast,
 * and the receiver is unregistered in onDestroy.
 */
package com.lorroren.bible_verses_kjv;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery228250 extends AndromoActivity implements ItemClickListener {
    /**
     * Static because the static nested ThumbnailHolder reads it to decide which menu entries to
     * offer; it is fixed once from BuildFlags when the class loads.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * Shared by all instances; isParentReachable asks it whether the "material" feature is on.
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();

    ThumbnailAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means the theme color has not been resolved yet; onCreate resolves it only while it still
     * holds -1.
     */
    int colorTheme = -1;

    private int pendingPosition = -1;
    /**
     * Set true just before a direct WallpaperManager write and cleared on failure or by
     * WallpaperSetReceiver, so the success toast follows a set made from this screen and not just
     * any wallpaper change.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * thumbnailSize and spanCount start at 0 and get their real values in onCreate.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value selects a plain vertical list.
     */
    private int layoutType = 1;

    /**
     * Returns the destination URI of the written copy, or null when the copy failed.
     */
    private Uri copyImageToPictures(int position, boolean isWallpaper) {
        Uri destUri;
        File destFile;
        // An empty array entry gives an empty path, and nothing is copied.
        String photoAssetPath = getPhotoAssetPath(position);
        if (photoAssetPath == "") {
            return null;
        }
        Uri srcUri = Uri.parse(photoAssetPath);
        if (srcUri == null) {
            return null;
        }
        String fileExt = "";
        String title = "";
        // The file name is the last URI segment, and the extension is taken from its last dot, dot
        // included, so "rose.png" gives ".png".
        String srcName = srcUri.getLastPathSegment();
        String srcExt = srcName.substring(srcName.lastIndexOf("."));
        // Wallpaper copies are titled "wallpaper" plus the source extension; other copies pass the
        // whole source name as title and its extension as fileExt to uniqueFilePath.
        if (isWallpaper) {
            if (srcName == null || "".equals(srcName)) {
                title = "wallpaper";
                fileExt = ".jpg";
            } else {
                title = "wallpaper";
                fileExt = srcName.substring(srcName.lastIndexOf("."));
            }
        } else if (srcName == null || "".equals(srcName)) {
            title = "image";
            fileExt = ".jpg";
        } else {
            fileExt = srcExt;
            title = srcName;
        }
        // The copy goes into a "Bible Verses KJV" folder under the public Pictures directory;
        // before FROYO that path is built by hand from the storage root. The folder is created
        // when missing.
        File storageDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bible Verses KJV") :
                new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bible Verses KJV");
        if (!storageDirectory.exists()) {
            storageDirectory.mkdirs();
        }
        String path = storageDirectory.getAbsolutePath();
        String fullPath = path != null ? uniqueFilePath(path, title, fileExt) : null;
        if (fullPath != null) {
            destUri = Uri.parse(fullPath);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            } else {
                destFile = null;
            }
        } else {
            destFile = null;
            destUri = null;
        }
        AssetFileDescriptor afd = null;
        if (destFile != null) {
            try {
                // openFd works only for assets stored uncompressed; otherwise it throws an
                // IOException, and the method returns null.
                afd = getResources().getAssets().openFd(photoAssetPath);
                copyAssetToFile(afd, destFile);
                // The media scanner broadcast asks the system to index the new file so gallery
                // apps can see it.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destUri));
            } catch (IOException e) {
                e.printStackTrace();
                destUri = null;
            }
        }
        return destUri;
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content URI, e.g. row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. If
     * there is no row but the file exists, it inserts a row holding only _data and returns the new
     * URI; otherwise it returns null. The cursor is closed on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        }
        int idColIndex = c.getColumnIndex("_id");
        int id = c.getInt(idColIndex);
        c.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    private static String uniqueFilePath(String path, String title, String extension) {
        String baseName = title + extension;
        File candidateFile = new File(path, baseName);
        int postfix = 0;
        while (candidateFile.exists()) {
            postfix++;
            baseName = title + postfix + extension;
            candidateFile = new File(path, baseName);
        }
        return "file://" + path + File.separator + baseName;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. The return inside the loop still runs
     * the finally block, which closes both streams. Errors are logged and rethrown so
     * copyImageToPictures can drop the destination URI.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcAfd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            try {
                byte[] buffer = new byte[8192];
                is = new BufferedInputStream(srcAfd.createInputStream());
                os = new BufferedOutputStream(new FileOutputStream(destFile));
                while (true) {
                    int read = is.read(buffer);
                    if (read != -1) {
                        os.write(buffer, 0, read);
                    } else {
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under Gallery228250/gallery_0/ using the photo_files
     * array, while the adapter draws thumbnails from photo_index_files, so the two arrays must
     * list photos in the same order. An empty entry yields "", and a position past the array's end
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery228250_photo_files);
        if (fileNames[position] != "") {
            return "Gallery228250/gallery_0/" + fileNames[position];
        }
        return "";
    }

    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // From GINGERBREAD on, or when WallpaperSupport asks for it, the "set as" chooser is used;
        // only older systems stream the asset straight into WallpaperManager below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser()) {
            openSetAsChooser(position);
            return;
        }
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            try {
                // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast that
                // follows finds it set; the stream is closed in finally even when setStream
                // throws.
                wallpaperPending = true;
                InputStream inputStream = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                } finally {
                    inputStream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException ioe) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the photo into Pictures, resolves a MediaStore content URI for the copy and offers it
     * through an ATTACH_DATA chooser. A failed copy shows the failure toast, while a missing media
     * URI returns without a message. If no activity can take the chooser, WallpaperSupport's
     * fallback is shown when one exists; otherwise the asset is written straight to
     * WallpaperManager, as in setWallpaper.
     */
    private void openSetAsChooser(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") {
            return;
        }
        // wallpaperEnabled is always true at this point because of the early return, so the copy
        // is named as a wallpaper.
        Uri copiedUri = copyImageToPictures(position, wallpaperEnabled);
        if (copiedUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        Uri mediaUri = findOrInsertMediaUri(this, new File(copiedUri.getPath()));
        if (mediaUri == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // The read and write grants let the receiving app open the media URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // The chooser starts in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (WallpaperSupport.hasFallbackHandler(this)) {
                WallpaperSupport.showFallback(this);
                return;
            }
            // No "set as" handler: set the wallpaper directly
            try {
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e3) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NullPointerException e4) {
            }
        }
    }

    @Override
    public final void openDetail(int position) {
        try {
            Class cls = Class.forName("com.lorroren.bible_verses_kjv.Gallery228250_Content");
            Intent intent = new Intent(this, cls);
            // An existing detail screen in the stack is reused rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery228250_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The up/parent navigation is offered only when the "material" feature is enabled.
        return featureChecker.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps the chosen item across the asynchronous permission request, so
     * onRequestPermissionsResult can use it after a grant.
     */
    private int selectedPosition;
    /**
     * Set to 2 before the rationale dialog is shown; the dialog's listener reads it when it
     * re-requests the permission.
     */
    int permissionRequestCode;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    // Unless the permission is granted, it is requested with code 2, which
                    // onRequestPermissionsResult matches before it retries setWallpaper.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // When the system reports that the user denied the permission before, a
                        // dialog explains why it is needed before asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String text = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button re-requests the permission.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery228250.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery228250.this.permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, retryListener).setNegativeButton(android.R.string.cancel, retryListener).create().show();
                            break;
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            break;
                        }
                    } else {
                        // With the permission already granted, the wallpaper is set at once.
                        setWallpaper(selectedPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                // Builds a SEND intent of type image/jpeg whose stream is the app's
                // FileAssetProvider URI followed by the asset path. An empty asset path leaves
                // intent null, and nothing is started.
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("image/jpeg");
                        String assetPath = getPhotoAssetPath(position);
                        if (assetPath != "") {
                            shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.lorroren.bible_verses_kjv.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregisterReceiver call in onDestroy; the receiver only acts while
        // wallpaperPending is set.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, intentFilter);
        if (colorTheme == -1) {
            colorTheme = ThemeResolver.resolveColor(this);
        }
        setToolbarTitle(R.string.Gallery228250_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Worked example: on a 1000x1600 display the first size is min(333, 533) = 333, 1000 /
            // 333 = 3 columns, and 3 < 3.003 rounds up to 4, so thumbnails become 1000 / 4 = 250
            // pixels. A thumbnail is at most a third of the width, so there are at least three
            // columns.
            Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // round the column count up when the width is not an exact multiple
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // The size is recomputed so that spanCount square cells fill the display width.
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // The spacing decoration is added only for the grid; the list layout has none.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The banner is loaded here and again in onDelayedAdLoad into the same container.
        AdBanner.load(this, adView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper request, is handled here. A denial, or the empty
        // result array of a cancelled request, does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(selectedPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending flag; it shows the
     * success toast once and then clears the flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of photo_index_files and hands taps and long presses
     * to ThumbnailHolder.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        int fileArrayRes = R.array.Gallery228250_photo_index_files;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public ThumbnailAdapter(Context ctx, int width, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(ctx);
            this.imageLoader = ImageCache.getInstance(ctx);
            this.resources = ctx.getResources();
            this.photoFiles = resources.getStringArray(fileArrayRes);
            this.thumbnailSize = width;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The ImageView is tagged with the path it waits for before the cache is asked. If
                // the cache returns a drawable at once, it is shown and the tag cleared; otherwise
                // loadCallback, built with the same view and path, gets the later result.
                String assetPath = "Gallery228250/gallery_0/" + photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(viewHolder.thumbnail, assetPath);
                viewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = imageLoader.getDrawable(assetPath, loadCallback);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder receives the square size computed in onCreate and the activity as
            // its click listener.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        /**
         * A tap sends the adapter position to openDetail. The long-press menu is registered only
         * when wallpaper or sharing is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View v, int thumbSize, ItemClickListener clickListener) {
                super(v);
                listener = clickListener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced to a thumbSize by thumbSize square.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.openDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry uses the adapter position as its item id and its group id as the
                // action code (1 for wallpaper, 3 for share), which onContextItemSelected reads
                // back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
