/*
 * Drives Videos_Player under Robolectric with a fake media store. MediaStoreProvider, registered
 * before each test under the media authority, answers every query with the rows of its static
 * videos table. Each row points to a temp file of a set length. Tests cover the grid's text
 * formats, the empty-store toast, the refused-permission prompt, the static player set up by a
 * tap, the ad overlay's timeout and Back leading to ExitActivity. The last test checks the
 * duration and size formatting directly.
 */
package media.mixer.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import cn.refactor.lib.colordialog.PromptDialog;
import media.mixer.adsplashexit.activity.ExitActivity;
import media.mixer.hdvideoplayer.Utilities.AppUtils;
import media.mixer.hdvideoplayer.VideoAdapters.VideoListAdapter;

@RunWith(RobolectricTestRunner.class)
public class VideosPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The host's media store: the videos the test wrote. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The table is static because Robolectric creates the provider itself. Each row is path,
         * display name and duration in milliseconds.
         */
        static Object[][] videos;

        @Override public boolean onCreate() { return true; }
        /**
         * The URI, projection, selection and order are all ignored, so every query gets all rows
         * in these three columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_display_name", "duration"});
            for (Object[] video : videos) cursor.addRow(video);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private String video(String name, long size) throws Exception {
        File file = folder.newFile(name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any data, so the grid reads 2048
            // bytes or 3 MiB.
            raf.setLength(size);
        }
        return file.getPath();
    }

    private Videos_Player start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Videos_Player activity = Robolectric.buildActivity(Videos_Player.class).setup().get();
        // Idling runs work posted during setup, such as filling the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Before
    public void mediaStore() throws Exception {
        // A duration of 65000 ms shows as 01:05, and 3723000 ms is 1:02:03.
        MediaStoreProvider.videos = new Object[][]{{video("a.mp4", 2048), "Holiday at the beach.mp4", 65000L},
                {video("b.mp4", 3 * 1024 * 1024), "clip.mp4", 3723000L}};
        // media is the authority that MediaStore content URIs use, so the activity's queries reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Test
    public void gridShowsEveryVideoOfTheMediaStore() {
        RecyclerView grid = (RecyclerView) start(true).findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        View card = grid.findViewHolderForAdapterPosition(0).itemView;
        // The expected title is the display name cut to its first 15 characters, "Holiday at the
        // ", followed by three dots.
        assertEquals("Holiday at the ...", ((TextView) card.findViewById(R.id.txtTitle)).getText().toString());
        // 65000 ms is 65 s, which is 1 min 5 s, with both fields padded to two digits.
        assertEquals("01:05", ((TextView) card.findViewById(R.id.llDetail)).getText().toString());
        // 2048 / 1024 = 2.0, so the size shows one decimal and KB.
        assertEquals("2.0 KB", ((TextView) card.findViewById(R.id.txtSize)).getText().toString());
    }

    @Test
    public void emptyMediaStoreToasts() {
        // An empty array, not null, so the query returns a cursor with no rows.
        MediaStoreProvider.videos = new Object[0][];
        start(true);
        assertEquals("Videos Not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionPromptsAndOpensSettings() {
        Videos_Player activity = start(false);
        // The permission was not granted, so the activity asked for it. The request is read back
        // so it can be answered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request is denied. ActivityManagePermission sends this to permissionDenied or
        // permissionForeverDenied, depending on the rationale check.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.pdialog_title),
                ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        // button1 is the dialog's positive button. It must open this app's details page in
        // Settings and close the dialog.
        dialog.findViewById(android.R.id.button1).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:media.mixer.hdvideoplayer", settings.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappedCardSetsThePlayerUp() {
        RecyclerView grid = (RecyclerView) start(true).findViewById(R.id.recyclerview);
        // Position 1 is clip.mp4, the second row of the table.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // jcVideoPlayer and videoItemList are static, so they are read from the class, not from
        // the activity.
        assertEquals(View.VISIBLE, Videos_Player.jcVideoPlayer.getVisibility());
        assertEquals(Videos_Player.videoItemList.get(1).getDATA(), Videos_Player.jcVideoPlayer.url);
        assertEquals("clip.mp4", Videos_Player.jcVideoPlayer.titleTextView.getText().toString());
    }

    @Test
    public void adOverlayHidesTwoSecondsAfterTheAdError() {
        Videos_Player activity = start(true);
        View overlay = activity.findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The ad's no-fill error arrives on the first idle. Moving the looper clock on 2000 ms
        // runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void backOpensTheExitScreenAndItsExitClosesThisOne() {
        Videos_Player activity = start(true);
        activity.onBackPressed();
        // The exit screen is started for a result, so whether this activity closes depends on that
        // result.
        Intent exit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // RESULT_OK is what the exit dialog's exit button sets.
        shadowOf(activity).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void durationsAndSizesAreFormatted() {
        // 9999 ms is 9.999 s, which shows as 00:09, so seconds are cut, not rounded. 3723000 ms is
        // 1 h 2 min 3 s, and the hours are not padded.
        assertEquals("00:09", AppUtils.FormatTimeForDisplay(9999));
        assertEquals("1:02:03", AppUtils.FormatTimeForDisplay(3723000));
        // The nulls are harmless here because only the formatting method is called.
        VideoListAdapter adapter = new VideoListAdapter(null, null);
        // Sizes step by 1024 and always keep one decimal, even in bytes.
        assertEquals("512.0 B", adapter.humanReadableByteCount(512));
        assertEquals("1.5 KB", adapter.humanReadableByteCount(1536));
        assertEquals("3.0 MB", adapter.humanReadableByteCount(3L << 20));
        assertEquals("2.0 GB", adapter.humanReadableByteCount(2L << 30));
        // 3 << 39 is 1.5 × 2^40, which shows as 1.5 TB.
        assertEquals("1.5 TB", adapter.humanReadableByteCount(3L << 39));
    }
}
