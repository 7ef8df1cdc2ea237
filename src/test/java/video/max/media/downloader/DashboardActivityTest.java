/*
 * Robolectric tests of dashboardActivity against data served by VideoSitesServer. They cover the
 * trending rows and their paging, the thumbnail opening download_activity, Go's empty check, the
 * offline path and NumberUtils.coolFormat. open runs before each test and waits up to ten seconds
 * for the first rows.
 */
package video.max.media.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.VideoSitesServer;
import video.max.media.downloader.dailymotion.DmVideo;
import video.max.media.downloader.video_downloader.MainActivity;
import video.max.media.downloader.video_downloader.dashboardActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private dashboardActivity dashboard;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        VideoSitesServer.start();
        dashboard = Robolectric.buildActivity(dashboardActivity.class).setup().get();
        list = dashboard.findViewById(R.id.rvTrending);
        // The wait's result is ignored. When no rows come, as in the offline test, it just uses
        // the full ten seconds.
        Host.waitFor(10000, () -> list.getAdapter().getItemCount() > 0);
    }

    /**
     * Binds a fresh holder instead of reading on-screen views, so any position can be checked.
     * Returns the title, views, likes and duration texts.
     */
    private List<String> row(int position) {
        TrendingVideoAdapter adapter = (TrendingVideoAdapter) list.getAdapter();
        TrendingVideoAdapter.MyViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tvVideoTitleItemVideo, R.id.tvTotalViewsItemVideo, R.id.tvTotalLikesItemVideo, R.id.duaration})
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void trendingListShowsTenRowsInTrendingOrderAndTheRestAtTheEnd() throws Exception {
        assertEquals(10, list.getAdapter().getItemCount());
        // 15.3m comes from coolFormat: 15300000 is divided twice to 15.3 at iteration 2, which
        // picks the suffix 'm'.
        assertEquals(List.of("Mountain bike downhill", "15.3m", "1.2k", "1 min 15 sec"), row(0));
        // 999 is below 1000 and prints as is. 1k shows that the 0.# pattern drops a zero decimal.
        assertEquals(List.of("Street food tour", "999", "1k", "45 sec"), row(1));
        assertEquals(List.of("Chess endgame lesson", "2.5b", "87", "1 h 2 min 5 sec"), row(2));
        // Durations keep a zero seconds part after minutes ("3 min 0 sec"), but a duration under a
        // minute shows seconds only ("45 sec").
        assertEquals(List.of("Guitar cover live", "48.2k", "3.1k", "3 min 0 sec"), row(3));

        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // Scrolling to the tenth row hits the dashboard's end-of-list check. The other two rows
        // must then arrive.
        list.scrollToPosition(9);
        assertTrue(Host.waitFor(10000, () -> list.getAdapter().getItemCount() == 12));
        // "10+2" means start 10, count 2: one range insertion after the shown rows, not a full
        // data-set change.
        assertEquals(List.of("10+2"), inserted);
        assertEquals(View.GONE, dashboard.findViewById(R.id.pbLoadMore).getVisibility());
    }

    @Test
    public void tappingAThumbnailOpensItsDownloadScreen() {
        // The thumbnail view, not the whole row, starts download_activity with the video as the
        // Serializable "Extra".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgIcThumbnailItemVideo).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(download_activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Street food tour", ((DmVideo) intent.getSerializableExtra("Extra")).getTitle());
    }

    @Test
    public void goOpensTheBrowserWithTheTypedAddressOnly() {
        EditText address = dashboard.findViewById(R.id.etUrl);
        // With the field empty, the tap starts nothing and only shows the toast.
        dashboard.findViewById(R.id.btnGo).performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("Type a page address first", ShadowToast.getTextOfLatestToast());

        address.setText("https://example.com/clip");
        dashboard.findViewById(R.id.btnGo).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/clip", intent.getStringExtra("url"));
    }

    @Test
    public void withoutInternetNothingIsFetched() throws Exception {
        // The flag is static and shared by all tests, so finally restores it. open is called again
        // to build a second activity that starts with the flag off.
        AppController.HasInternetAccess = false;
        try {
            open();
            // Zero rows, because onCreate returns before starting the loadTrending thread.
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        } finally {
            AppController.HasInternetAccess = true;
        }
    }

    @Test
    public void numberRules() {
        assertEquals("999", NumberUtils.coolFormat(999, 0));
        assertEquals("1k", NumberUtils.coolFormat(1000, 0));
        // 1999 gives 1.999, then floor(19.99) / 10 = 1.9, so digits are cut, not rounded.
        assertEquals("1.9k", NumberUtils.coolFormat(1999, 0));
        // 999999 / 1000 = 999.999, which stays below 1000 and is cut to 999.9k rather than
        // becoming 1m.
        assertEquals("999.9k", NumberUtils.coolFormat(999999, 0));
        assertEquals("15.3m", NumberUtils.coolFormat(15300000, 0));
        // The long value is divided three times to 2.5 at iteration 3, and SUFFIXES.charAt(2)
        // gives 'b'.
        assertEquals("2.5b", NumberUtils.coolFormat(2500000000L, 0));
    }
}
