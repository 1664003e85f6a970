/*
 * Checks the recordings list built from the record folder: entries newest first, each shown by its
 * .jpg thumbnail when there is one. It also covers deleting several selected entries after a
 * confirm dialog, tapping an entry to play it in MyVideoPlayer, and the empty state.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;

import com.fenmebex.activity.MyVideoPlayer;
import com.fenmebex.activity.VideoActivity;
import com.fenmebex.adapter.VideoAdapter;
import com.zenvevan.utils.FileManageSys;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The recordings list: a.mp4 (oldest, with a.jpg), b.mp4, c.mp4 (newest, with c.jpg). */
public class VideoActivityTest extends AppTest {
    /**
     * File names are appended to this directly, so the record path must end in a separator.
     */
    private final String dir = FileManageSys.get_record_path();

    @Before
    public void recordings() throws Exception {
        camera(true);
        // The thumbnails hold the real JPEG at CAMERA_FRAME so that they decode; each recording
        // needs only one byte.
        byte[] jpeg = Files.readAllBytes(new File(System.getenv("CAMERA_FRAME")).toPath());
        String[] names = {"a.mp4", "a.jpg", "b.mp4", "c.mp4", "c.jpg"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir + names[i]);
            Files.write(f.toPath(), names[i].endsWith(".jpg") ? jpeg : new byte[1]);
            // Modified times are 1,000,000 ms apart in array order, from a.mp4 at 1e6 to c.jpg at
            // 5e6, so c is the newest recording.
            f.setLastModified(1000000L * (i + 1));
        }
    }

    private VideoAdapter list(VideoActivity activity) throws Exception {
        GridView grid = activity.findViewById(R.id.gridview);
        // Expects three entries, one per .mp4, since the .jpg files are not listed on their own;
        // the wait is there because the list fills asynchronously.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // Measure and layout create the grid's child views; without them getChildAt returns null
        // and tap has no view to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return (VideoAdapter) grid.getAdapter();
    }

    private static void tap(VideoActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridview);
        // The position is passed as the row id as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void listsNewestFirstWithThumbnailsAndDeletesTheSelection() throws Exception {
        VideoActivity activity = open(VideoActivity.class);
        VideoAdapter adapter = list(activity);
        // An entry takes the thumbnail's name when one exists (c.jpg, a.jpg), and otherwise the
        // .mp4's name with a null bitmap, as for b.
        assertEquals(dir + "c.jpg", adapter.getItemL(0).getFileName());
        assertNotNull(adapter.getItemL(0).getBitmap());
        assertEquals(dir + "b.mp4", adapter.getItemL(1).getFileName());
        assertNull(adapter.getItemL(1).getBitmap());
        assertEquals(dir + "a.jpg", adapter.getItemL(2).getFileName());

        activity.findViewById(R.id.selector).performClick();
        tap(activity, 0);
        tap(activity, 2);
        activity.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Deleting a and c removed both their .mp4 and .jpg files, taking the folder from five
        // files down to b.mp4 alone.
        assertEquals(1, adapter.getCount());
        assertEquals(1, new File(dir).list().length);
        assertTrue(new File(dir + "b.mp4").exists());
    }

    @Test
    public void tappingARecordingPlaysIt() throws Exception {
        VideoActivity activity = open(VideoActivity.class);
        list(activity);
        tap(activity, 1);
        assertEquals(MyVideoPlayer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(dir + "b.mp4", MyVideoPlayer.uri);
    }

    @Test
    public void emptyFolderShowsNoVideo() throws Exception {
        // Called again after @Before wrote the recordings; the screen is then expected to show its
        // empty state, with the No Video toast and the selector and delete buttons disabled.
        camera(true);
        VideoActivity activity = open(VideoActivity.class);
        waitFor(() -> "No Video".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.selector).isEnabled());
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
    }
}
