/*
 * RecyclerView adapter over a VideoModel list supplied by the caller. Each row inflates item_video
 * and shows name and size. A tap sends the model and the row's current adapter position to
 * videoAdapterListener.
 */
package video.max.media.downloader.video_downloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import video.max.media.downloader.R;

/** One row per video (name and size); a tap hands the video to the listener. */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, so a caller that changes it must also notify the
     * adapter.
     */
    private final List<VideoModel> videos;
    private final Context context;
    private final videoAdapterListener listener;

    public VideoListAdapter(List<VideoModel> videos, Context context, videoAdapterListener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoModel video = videos.get(position);
        holder.tvName.setText(video.getName());
        holder.tvSize.setText(video.getSize());
        // The position is read when the row is tapped, not when it is bound. After a row is
        // removed it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(view -> listener.onVideoSelected(video, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public interface videoAdapterListener {
        void onVideoSelected(VideoModel videoModel, int i);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvSize;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvSize = itemView.findViewById(R.id.tvSize);
        }
    }
}
