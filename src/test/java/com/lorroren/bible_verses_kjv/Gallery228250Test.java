/*
 * Robolectric tests that drive the gallery from the app's launcher entry. They cover the thumbnail
 * grid, opening a photo and going Up, sharing a photo through the asset provider, copying a photo
 * to the public Pictures folder for a set-as chooser, the storage permission flow, and setting the
 * wallpaper directly. Images arrive from ImageCache's background thread, so awaitBitmap polls
 * while draining the main looper. Shadow state such as granted permissions, cursors and registered
 * activities is set before the action that reads it.
 */
package com.lorroren.bible_verses_kjv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Gallery228250Test {
    /**
     * Asset folder of the full photos, the same prefix Gallery228250_Content reads from.
     */
    private static final String PHOTO_DIR = "Gallery228250/gallery_0/";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as the launcher does. */
    private Gallery228250 openGallery() throws ClassNotFoundException {
        // The package manager resolves the manifest's launcher activity, so these tests exercise
        // the real entry point rather than naming the gallery class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume. The cast fails if the
        // launcher is not the gallery.
        return (Gallery228250) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds. Each pass idles the main looper so
     * callbacks posted by ImageCache run.
     */
    private static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no image loaded", view.getDrawable());
        // The cast relies on ImageCache delivering BitmapDrawable instances.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static ImageView thumbnail(Gallery228250 gallery, int position) {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // position must be on screen after setup.
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Long-presses the thumbnail at position and picks the given entry of its context menu. */
    private static AlertDialog longPressAndChoose(Gallery228250 gallery, int position, int entry) {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The long press shows the context menu as an alert dialog, which is the latest one
        // created.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(entry);
        // Idling runs work the menu choice posted to the main thread before the caller inspects
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and closes it, so the contents can be
     * compared as byte arrays.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 once the stream is exhausted, which ends the loop.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(String name) throws IOException {
        return read(app.getAssets().open(PHOTO_DIR + name));
    }

    @Test
    public void galleryShowsTitleAndOneLoadedThumbnailPerIndexFile() throws Exception {
        Gallery228250 gallery = openGallery();
        assertEquals(gallery.getString(R.string.Gallery228250_activity_title), gallery.getSupportActionBar().getTitle());
        // The top-level gallery shows no Up arrow.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        // The grid needs exactly one cell per index file.
        String[] files = gallery.getResources().getStringArray(R.array.Gallery228250_photo_index_files);
        assertEquals(files.length, grid.getAdapter().getItemCount());
        // Widths of the three thumbnail images in grid order. The loop indexes this array, so it
        // expects exactly three index files.
        int[] widths = {240, 200, 180};
        for (int i = 0; i < files.length; i++) {
            assertEquals(widths[i], awaitBitmap(thumbnail(gallery, i)).getWidth());
        }
    }

    @Test
    public void tapOpensThePhotoAndUpReturns() throws Exception {
        Gallery228250 gallery = openGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery228250_Content.class.getName(), started.getComponent().getClassName());
        // The default -1 makes a missing extra fail instead of passing as position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery228250_Content detail = Robolectric.buildActivity(Gallery228250_Content.class, started).setup().get();
        // The content view's only child is the ImageView that Gallery228250_Content passes to
        // setContentView.
        Bitmap photo = awaitBitmap((ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
        // The full photo at position 1 is 200 pixels square, unlike its 200-wide thumbnail only in
        // height.
        assertEquals(200, photo.getWidth());
        assertEquals(200, photo.getHeight());
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Selecting home goes through AndromoActivity, which finishes the screen.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void longPressMenuSharesTheAssetThroughTheProvider() throws Exception {
        Gallery228250 gallery = openGallery();
        // Third thumbnail, second menu entry, which is the share action.
        AlertDialog menu = longPressAndChoose(gallery, 2, 1);
        assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        // Entry 0 of the same menu is the wallpaper action.
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getListView().getAdapter().getItem(0).toString());

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The share intent travels wrapped inside the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI reads back through FileAssetProvider with the same bytes as photo3.jpg,
        // the third asset.
        assertArrayEquals(asset("photo3.jpg"), read(app.getContentResolver().openInputStream(stream)));
        // The MIME type comes from getType, derived from the .jpg extension.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        try {
            // Appending a segment names an asset that does not exist. The provider's openAssetFile
            // must then raise FileNotFoundException.
            app.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "missing.jpg"));
            // Reaching here means the open succeeded, which fails the test.
            throw new AssertionError("opened an asset that does not exist");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersTheSetAsChooser() throws Exception {
        // Granting the permission first lets the copy run without a prompt.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Gallery228250 gallery = openGallery();
        // An empty cursor makes the MediaStore lookup find no existing row for the copied file.
        RoboCursor notIndexed = new RoboCursor();
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, notIndexed);
        longPressAndChoose(gallery, 0, 0);
        // The gallery must close the cursor it queried.
        assertTrue(notIndexed.getCloseWasCalled());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bible Verses KJV");
        // The first copy is named wallpaper.jpg and holds photo1.jpg's bytes, matching position 0.
        assertArrayEquals(asset("photo1.jpg"), read(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Even with no row found, the set-as data must still be a MediaStore content URI.
        assertTrue(attach.getData().toString().startsWith("content://media/"));

        // One row with _id 7 makes the copied file look already indexed.
        RoboCursor indexed = new RoboCursor();
        indexed.setColumnNames(Arrays.asList("_id"));
        indexed.setResults(new Object[][]{{7}});
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, indexed);
        longPressAndChoose(gallery, 1, 0);
        // wallpaper.jpg already exists, so the second copy is expected under the new name
        // wallpaper1.jpg.
        assertArrayEquals(asset("photo2.jpg"), read(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
        Intent indexedChooser = shadowOf(gallery).getNextStartedActivity();
        // The attached URI must be built from the found row's id, 7.
        assertEquals("7", ((Intent) indexedChooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getLastPathSegment());
        // This cursor must be closed too.
        assertTrue(indexed.getCloseWasCalled());
    }

    @Test
    public void aCopyThatCannotBeWrittenIsToldAndStartsNoChooser() throws Exception {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder must exist before a plain file can be created inside it.
        pictures.mkdirs();
        // A plain file stands where the app's folder goes, so the copy cannot be written.
        assertTrue(new File(pictures, "Bible Verses KJV").createNewFile());
        Gallery228250 gallery = openGallery();
        longPressAndChoose(gallery, 0, 0);
        // The failure is reported with a toast.
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // No chooser is started after a failed copy.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionItIsAskedForAndOnlyAGrantGoesOn() throws Exception {
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        Gallery228250 gallery = openGallery();
        longPressAndChoose(gallery, 0, 0);
        // With no grant, choosing the wallpaper entry requests the storage permission with request
        // code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Clearing started activities means only those started after the permission result are
        // counted.
        shadowOf(gallery).clearNextStartedActivities();
        gallery.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant resumes the pending action and starts the set-as chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());

        // Asking for a rationale makes the gallery show an explanation dialog before requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // A fresh gallery starts with no recorded permission request.
        Gallery228250 asked = openGallery();
        longPressAndChoose(asked, 0, 0);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // While the rationale dialog is up, no permission has been requested yet.
        assertNull(shadowOf(asked).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button dismisses the dialog without requesting.
        assertNull(shadowOf(asked).getLastRequestedPermission());
        longPressAndChoose(asked, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button goes on to request the permission with the same code 2.
        assertEquals(2, shadowOf(asked).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() throws Exception {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Robolectric now checks that each started intent resolves to an activity, and no set-as
        // app is registered here.
        shadowOf(app).checkActivities(true);
        Gallery228250 gallery = openGallery();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change the gallery did not cause shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        longPressAndChoose(gallery, 1, 0);
        // The system wallpaper is now the 200-wide photo from position 1, set without a chooser.
        assertEquals(200, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        app.sendBroadcast(changed);
        // The change is announced twice, but only one toast may follow.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        // Registers an activity for ACTION_SET_WALLPAPER, so WallpaperSupport.hasFallbackHandler
        // now finds a handler.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        longPressAndChoose(gallery, 2, 0);
        // With a handler present, the system wallpaper picker is started.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        // The wallpaper bitmap is still 200 wide, as set by the earlier step.
        assertEquals(200, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }
}
