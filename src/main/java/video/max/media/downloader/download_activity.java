/*
 * Reads the DmVideo sent as the "Extra" intent extra and asks the API at R.string.api_url, through
 * Retrofit and Gson, for the formats of its url. Retrofit callbacks run through runOnUiThread, so
 * they can set the adapter and show toasts directly. Each format becomes a VideoModel row. A tap
 * enqueues a DownloadManager request into the public Downloads folder, using the video title both
 * as the request title and as the file name.
 */
package video.max.media.downloader;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import video.max.media.downloader.dailymotion.DmVideo;
import video.max.media.downloader.video_downloader.VideoListAdapter;
import video.max.media.downloader.video_downloader.VideoModel;

/** Lists the downloadable formats of a trending video; choosing one downloads it. */
public class download_activity extends AppCompatActivity implements VideoListAdapter.videoAdapterListener {
    private DmVideo video;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.popupvideos);
        // The extra must be present, because video is read again in onVideoSelected for the title
        // and file name.
        video = (DmVideo) getIntent().getSerializableExtra("Extra");
        setTitle(video.getTitle());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // callbackExecutor sends onResponse and onFailure to the main thread instead of Retrofit's
        // own executor.
        new Retrofit.Builder()
                .baseUrl(getString(R.string.api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(this::runOnUiThread)
                .build().create(VideoApiInterface.class)
                .getUrl(video.getUrl()).enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                        // Retrofit gives a null body for a non-2xx status, so that case goes
                        // through onFailure and shows, for example, "No formats found: HTTP 404",
                        // as DownloadActivityTest expects.
                        if (response.body() == null) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        ArrayList<VideoModel> formats = new ArrayList<>();
                        for (Example.Format format : response.body().info.formats) {
                            VideoModel videoModel = new VideoModel();
                            videoModel.setName(format.format_id);
                            // The size field holds the extension, such as "mp4". The row shows it,
                            // and onVideoSelected uses it as the file suffix.
                            videoModel.setSize(format.ext);
                            videoModel.setUrl(format.url);
                            formats.add(videoModel);
                        }
                        // The activity is both the adapter's Context and its videoAdapterListener.
                        recyclerView.setAdapter(new VideoListAdapter(formats, download_activity.this, download_activity.this));
                    }

                    @Override
                    public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                        Toast.makeText(download_activity.this, "No formats found: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onVideoSelected(VideoModel videoModel, int i) {
        // The destination is title + "." + extension. For example, "Street food tour" with ext
        // "mp4" gives Downloads/Street food tour.mp4.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoModel.getUrl()))
                .setTitle(video.getTitle())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, video.getTitle() + "." + videoModel.getSize())
                .setMimeType("video/*");
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(this, "Downloading Start....", Toast.LENGTH_SHORT).show();
    }
}
