/*
 * Tests the album page end to end under Robolectric. media() fills FakeMediaProvider with three
 * videos backed by real temp files and gives every media player one fixed duration. open() starts
 * the page through MainActivity's route and waits for the grid to fill. Each test then taps grid
 * items, the album picker, the preview and the select buttons, and checks texts, toasts and
 * whether the page finishes. FakeMediaProvider.rows is static and shared by every test, so media()
 * must run before open() each time.
 */
package com.quavetix.wallpaper.localwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beckonandroid.server.ctseligib.a.R;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** The device's media store as the album reads it: rows newest first. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test code share one list;
         * each entry follows the slot order in the trailing comment, with ids and durations as
         * Long.
         */
        static final List<Object[]> rows = new ArrayList<>(); // id, path, name, album, duration

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Builds each row in the caller's projection order, copying known media-store columns
            // from the matching slot and leaving any other requested column null; selection,
            // arguments and sort are ignored, so rows always come back in list order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_id": values[i] = row[0]; break;
                        case "_data": values[i] = row[1]; break;
                        case "_display_name": values[i] = row[2]; break;
                        case "bucket_display_name": values[i] = row[3]; break;
                        case "duration": values[i] = row[4]; break;
                        default: values[i] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes the given number of zero bytes, so size checks on the page read a real file length.
     */
    private static String file(String name, int bytes) throws Exception {
        File f = File.createTempFile("album-" + name, ".mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f.getPath();
    }

    private static void media(int fileBytes) throws Exception {
        // Clearing first keeps rows from earlier tests out; the add order gives grid positions 0,
        // 1 and 2 to c, b and a.
        FakeMediaProvider.rows.clear();
        FakeMediaProvider.rows.add(new Object[]{3L, file("c", fileBytes), "c.mp4", "Camera", 65000L});
        FakeMediaProvider.rows.add(new Object[]{2L, file("b", fileBytes), "b.mp4", "Download", 3725000L});
        FakeMediaProvider.rows.add(new Object[]{1L, file("a", fileBytes), "a.mp4", "Camera", 1000L});
        // Registering under media, the MediaStore authority, routes the page's media-store queries
        // to FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // Every source reports a 65000 ms duration with no preparation delay, which the preview
        // test reads back from the player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    /** Opens the album from MainActivity's entry, with the given extras added to its intent. */
    private static AlbumActivity open(Intent extras) {
        // The album is reached the way the app reaches it, through MainActivity's route; only the
        // started intent is kept, and the page is then built from it separately.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.openRoute(main, "AlbumActivity", MainViewModel.ROUTES.get("AlbumActivity"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        // Extras go onto the route's intent before the page is built, so the page reads them at
        // creation.
        intent.putExtras(extras);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().visible().get();
        RecyclerView grid = album.findViewById(R.id.rv_album);
        // The grid fills only after the page's posted work runs; this idles the main looper for up
        // to 200 rounds of about 10 ms each and gives up without failing, leaving an empty grid to
        // the caller's assertions.
        for (int i = 0; i < 200 && (grid.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // findViewHolderForAdapterPosition returns holders only for bound, laid-out positions, so
        // the grid is laid out before any test looks one up.
        layout(grid);
        return album;
    }

    private static void layout(RecyclerView grid) {
        // The tests rely on this 1080 by 1920 box to get holders for positions 0 through 2.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
    }

    private static void tapSelect(RecyclerView grid, int position) {
        // Laid out again because a selection change can rebind items, and a holder must exist for
        // the position being tapped.
        layout(grid);
        // Taps the item's select mark; tapping the item view itself opens the preview instead.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The latest toast's text; ToastUtils shows its text in a view of its own. */
    private static String toast() {
        // Idles first so a toast posted by the last click has been shown.
        ShadowLooper.idleMainLooper();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A plain text toast is read directly; otherwise the text is searched for in the toast's
        // own view.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return findText(t.getView());
    }

    /**
     * Depth-first search that returns the first TextView's text, or null when the tree holds none.
     */
    private static String findText(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String s = findText(g.getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private static String text(AlbumActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDevicesVideosGroupedByAlbum() throws Exception {
        media(10);
        AlbumActivity album = open(new Intent());
        RecyclerView grid = album.findViewById(R.id.rv_album);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 0 is c at 65000 ms, which is 1 min 5 s, shown as 01:05; position 1 is b at
        // 3725000 ms, which is 3725 s or 1 h 2 min 5 s, so an hours field is added: 01:02:05.
        TextView duration = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_duration);
        assertEquals("01:05", duration.getText().toString());
        TextView longer = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_duration);
        assertEquals("01:02:05", longer.getText().toString());

        // Tapping the album name opens a popup with three rows; index 1 is Camera, counting its
        // two videos, c and a.
        album.findViewById(R.id.tv_album_name).performClick();
        android.widget.PopupWindow popup = shadowOf(album.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup rows = (android.view.ViewGroup) popup.getContentView();
        assertEquals(3, rows.getChildCount());
        assertEquals("Camera (2)", ((TextView) rows.getChildAt(1)).getText().toString());
        // Choosing Camera narrows the grid to those two videos, puts the album name in the title
        // and closes the popup.
        rows.getChildAt(1).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Camera", text(album, R.id.tv_album_name));
        assertFalse(popup.isShowing());
    }

    @Test
    public void nextButtonsFollowTheSelection() throws Exception {
        media(10);
        AlbumActivity album = open(new Intent());
        RecyclerView grid = album.findViewById(R.id.rv_album);
        // With nothing selected the select button shows its prompt text, and one selection
        // switches it to the next-step text.
        assertEquals("请选择照片", text(album, R.id.tv_select));
        tapSelect(grid, 0);
        assertEquals("下一步", text(album, R.id.tv_select));
        // Selection is single-choice: tapping 1 after 0 moves the selection rather than adding to
        // it, so tapping 1 again leaves nothing selected and the prompt returns.
        tapSelect(grid, 1);
        assertEquals("下一步", text(album, R.id.tv_select));
        tapSelect(grid, 1);
        assertEquals("请选择照片", text(album, R.id.tv_select));

        // the preview's upload button shows the tapped item's own state
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(android.view.View.VISIBLE, album.findViewById(R.id.cl_preview).getVisibility());
        assertEquals("请选择照片", text(album, R.id.tv_upload));
        // Selecting from inside the preview also marks the grid item, so both buttons switch
        // together.
        album.findViewById(R.id.iv_preview_select).performClick();
        assertEquals("下一步", text(album, R.id.tv_upload));
        assertEquals("下一步", text(album, R.id.tv_select));
    }

    @Test
    public void thePreviewPlaysTheVideoUntilThePageLeaves() throws Exception {
        media(10);
        AlbumActivity album = open(new Intent());
        RecyclerView grid = album.findViewById(R.id.rv_album);
        // Tapping an item opens its preview, which places a VideoPlayView as the first child of
        // the video container.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup parent = album.findViewById(R.id.view_video_item_video_parent);
        com.wk.wallpaper.realpage.details.view.VideoPlayView player =
                (com.wk.wallpaper.realpage.details.view.VideoPlayView) parent.getChildAt(0);
        // 65000 comes from the media info media() set, so the player has prepared its source.
        assertEquals(65000, player.getDuration());
        // The underlying MediaPlayer is reached by reflection through its player field, so its
        // playing state and later its shadow state can be checked.
        android.media.MediaPlayer media = (android.media.MediaPlayer) org.robolectric.util.ReflectionHelpers.getField(
                com.wk.wallpaper.realpage.details.view.VideoPlayView.getMediaPlayer(player), "player");
        assertTrue(media.isPlaying());

        // Pausing the page ends the player, leaving its shadow in the END state.
        album.onPause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());

        // While the preview is open, back closes only the preview and the page stays.
        album.onBackPressed();
        assertEquals(android.view.View.GONE, album.findViewById(R.id.cl_preview).getVisibility());
        assertFalse(album.isFinishing());
    }

    @Test
    public void aFileOverTheSizeLimitIsRefused() throws Exception {
        // Each file is 2 MiB, which is 2097152 bytes, against a maxFileSize of 1 MiB, which is
        // 1048576 bytes, so any selected file is over the limit.
        media(2 * 1024 * 1024);
        Intent extras = new Intent().putExtra("selectFile", true).putExtra("maxFileSize", 1024L * 1024);
        AlbumActivity album = open(extras);
        RecyclerView grid = album.findViewById(R.id.rv_album);

        // Pressing select with nothing selected only shows a toast asking for an item.
        album.findViewById(R.id.tv_select).performClick();
        assertEquals("请选择素材", toast());

        tapSelect(grid, 0);
        // The oversize file is refused with a toast, and the page stays open without handing
        // anything back.
        album.findViewById(R.id.tv_select).performClick();
        assertEquals("图片超过1M无法上传", toast());
        assertFalse(album.isFinishing());
    }

    @Test
    public void aFileWithinTheLimitIsHandedBack() throws Exception {
        // Files of 10 bytes fit well within the 1 MiB limit.
        media(10);
        Intent extras = new Intent().putExtra("selectFile", true).putExtra("maxFileSize", 1024L * 1024);
        AlbumActivity album = open(extras);
        RecyclerView grid = album.findViewById(R.id.rv_album);
        tapSelect(grid, 0);
        // the preview of another, unselected item doesn't hand back the selected one
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The upload button acts on the previewed item, b, which is unselected, so it shows the
        // choose prompt and the page does not finish.
        album.findViewById(R.id.tv_upload).performClick();
        assertEquals("请选择素材", toast());
        assertFalse(album.isFinishing());
        // The select button acts on the grid selection, c, which is within the limit, so the page
        // finishes to hand it back.
        album.findViewById(R.id.tv_select).performClick();
        assertTrue(album.isFinishing());
    }
}
