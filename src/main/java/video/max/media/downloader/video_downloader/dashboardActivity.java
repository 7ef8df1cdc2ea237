/*
 * Go starts MainActivity with the trimmed address as the "url" extra, but only if the address is
 * not empty. The trending list is fetched once (limit 50) on a background thread and appended on
 * the UI thread. The adapter can report fewer rows than videos holds. Reaching the bottom while
 * the load-more bar is hidden asks it for more. When AppController.HasInternetAccess is false, the
 * views are still set up but nothing is fetched.
 */
package video.max.media.downloader.video_downloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedList;

import video.max.media.downloader.AppController;
import video.max.media.downloader.CustomItemClickListener;
import video.max.media.downloader.R;
import video.max.media.downloader.TrendingVideoAdapter;
import video.max.media.downloader.dailymotion.DmVideo;

/** Address bar into the browser, and the trending Dailymotion videos. */
public class dashboardActivity extends AppCompatActivity implements CustomItemClickListener {
    /**
     * Shared with the adapter. It is changed only on the UI thread, and the scroll check compares
     * its size with the adapter's count.
     */
    private final LinkedList<DmVideo> videos = new LinkedList<>();
    private TrendingVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dashboard);
        EditText etUrl = findViewById(R.id.etUrl);
        findViewById(R.id.btnGo).setOnClickListener(view -> {
            String url = etUrl.getText().toString().trim();
            if (url.isEmpty()) {
                Toast.makeText(this, "Type a page address first", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, MainActivity.class).putExtra("url", url));
        });
        ProgressBar loadMore = findViewById(R.id.pbLoadMore);
        adapter = new TrendingVideoAdapter(this, videos, this, "trending", loadMore);
        RecyclerView recyclerView = findViewById(R.id.rvTrending);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // At the end of the shown rows, while the adapter holds more: reveal the next page.
                if (!view.canScrollVertically(1) && adapter.getItemCount() < videos.size() && loadMore.getVisibility() != View.VISIBLE) {
                    // The bar is shown first, so repeated scroll events do nothing until it is
                    // hidden again. DashboardActivityTest expects it to be GONE once the extra
                    // rows are in.
                    loadMore.setVisibility(View.VISIBLE);
                    // With ten of twelve rows shown, this calls loadThumbnail(0, 10).
                    adapter.loadThumbnail(0, adapter.getItemCount());
                }
            }
        });
        // This check runs after the views are wired, so Go still works offline. The list simply
        // stays empty.
        if (!AppController.HasInternetAccess) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        // Network reads stay off the main thread. loadTrending posts its results back with
        // runOnUiThread.
        new Thread(this::loadTrending).start();
    }

    private void loadTrending() {
        // The fields parameter names the JSON members that Gson maps onto DmVideo's fields of the
        // same names.
        String address = getString(R.string.dailymotion_api) + "videos?fields=id,title,url,thumbnail_480_url,views_total,likes_total,duration&sort=trending&limit=50";
        try (InputStreamReader reader = new InputStreamReader(new URL(address).openStream())) {
            // Only the "list" member of the answer is mapped, turned into an array of DmVideo.
            DmVideo[] list = new Gson().fromJson(JsonParser.parseReader(reader).getAsJsonObject().get("list"), DmVideo[].class);
            runOnUiThread(() -> {
                // The list is appended and the adapter notified in the same UI-thread task, so the
                // adapter never sees a change it was not told about.
                videos.addAll(Arrays.asList(list));
                adapter.notifyDataSetChanged();
            });
        } catch (Exception e) {
            // Any failure, including a malformed answer, ends in a long toast with the exception
            // message.
            runOnUiThread(() -> Toast.makeText(this, "Could not load trending videos: " + e.getMessage(), Toast.LENGTH_LONG).show());
        }
    }
}
