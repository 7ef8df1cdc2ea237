/*
 * RecyclerView adapter that shows a growing window over a list of video items, exposing only the
 * first mCurrentLimit entries. loadThumbnail prefetches up to three thumbnails, then widens the
 * window by ten and announces the new rows. Each row shows the title, formatted like and view
 * counts, a duration string and a Glide thumbnail. Tapping the play icon or the thumbnail opens
 * download_activity with the item as the "Extra" extra. A view-type-4 row at the recorded player
 * position has its player stopped and cleared when it leaves the window.
 */
package video.max.media.downloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dailymotion.android.player.sdk.PlayerWebView;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedList;

import video.max.media.downloader.dailymotion.DmVideo;

public class TrendingVideoAdapter extends RecyclerView.Adapter<TrendingVideoAdapter.MyViewHolder> {


    public static final String TAG = "DailymotionVideoAdapter";
    public static RefreshData refreshData;
    /**
     * Size of the visible window; starts at ten rows and grows by ten per completed loadThumbnail
     * run.
     */
    private int mCurrentLimit = 10;
    CustomItemClickListener listener;
    private Context context;
    private LinkedList<DmVideo> mDmVideosList;
    private PlayerWebView mCurrentPlayer = null;
    private boolean mFullscreen = false;
    private boolean mIsLoading;
    /**
     * -1 means no row holds a player; checked on detach before touching mCurrentPlayer.
     */
    private int mVideoPlayerPosition = -1;
    private String mWhoIs = "";
    private ProgressBar mLoadMoreProgress;

    public Context mContext;

    public TrendingVideoAdapter(Context context, LinkedList<DmVideo> dmVideosList, CustomItemClickListener listener, String WhoIs, ProgressBar loadMore) {
        mContext = context;
        this.listener = listener;
        this.mDmVideosList = dmVideosList;
        this.mWhoIs = WhoIs;
        setHasStableIds(true);

        mLoadMoreProgress = loadMore;
    }

    public static void setOnRefreshData(RefreshData onRefreshData) {
        refreshData = onRefreshData;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {


        // Only view type 4 at the recorded player position releases the player; it is paused
        // before the reference and position are reset.
        if (holder != null && holder.getItemViewType() == 4) {
            if (mVideoPlayerPosition != -1 && holder.getAdapterPosition() == mVideoPlayerPosition) {

                if (mCurrentPlayer != null) {
                    mCurrentPlayer.stopLoading();
                    mCurrentPlayer.pause();
                    mCurrentPlayer.getPosition();

                    mCurrentPlayer = null;

                    mVideoPlayerPosition = -1;


                }
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return mDmVideosList.get(position).getItemViewType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates the same row layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_video_view, parent, false);


        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        DmVideo dmVideo = mDmVideosList.get(position);
        if (dmVideo == null)
            return;

        holder.mTitle.setText(dmVideo.getTitle());
        holder.mTvTotalLikes.setText(NumberUtils.coolFormat(dmVideo.getLikesTotal(), 0));
        holder.mTvTotalViews.setText(NumberUtils.coolFormat(dmVideo.getViewsTotal(), 0));

        // The three components are formatted below as hours, minutes and seconds.
        int[] result = NumberUtils.splitToComponentTimes(BigDecimal.valueOf(dmVideo.getDuration()));

        String mDuaration = "";


        // Leading zero parts are dropped: {0,0,45} gives "45 sec", {0,3,20} gives "3 min 20 sec"
        // and {0,3,0} gives "3 min 0 sec". Anything else, including {1,0,5} or all zeros, falls
        // through to the full form, such as "1 h 0 min 5 sec".
        if (result[0] == 0 && result[1] == 0 && result[2] != 0)
            mDuaration = result[2] + " sec";
        else if (result[0] == 0 && result[1] != 0 && result[2] != 0)
            mDuaration = result[1] + " min " + result[2] + " sec";
        else if (result[0] == 0 && result[1] != 0 && result[2] == 0)
            mDuaration = result[1] + " min " + result[2] + " sec";
        else
            mDuaration = result[0] + " h " + result[1] + " min " + result[2] + " sec";


        holder.mDuaration.setText(mDuaration);
        // Failures to start the thumbnail load are logged, and the row still gets its click
        // handlers.
        try
        {
            Glide.with(mContext)
                    .load(dmVideo.getThumbnail_480_url())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.mImgThumbnail);

        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both targets pass the item itself as the "Extra" extra, so DmVideo must be a type an
        // Intent can carry.
        holder.mImgIcPlay.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, download_activity.class);
            intent.putExtra("Extra",dmVideo);
            mContext.startActivity(intent);
        });

        holder.mImgThumbnail.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, download_activity.class);
            intent.putExtra("Extra",dmVideo);
            mContext.startActivity(intent);
        });
    }


    // Prefetches up to three thumbnails one after another, then shows the next page of items.
    public void loadThumbnail(final int count, final int index) {
        try {
            // count tallies finished downloads, successful or failed, so the chain stops after
            // three or at the end of the list. A null entry moves on without using a slot, so a
            // call with (0, i) prefetches items i, i+1 and i+2 when none is null.
            if (count <= 2 && index < mDmVideosList.size()) {
                if (mDmVideosList.get(index) == null) {
                    loadThumbnail(count, index + 1);
                } else {
                    // The next step is chained from the download callbacks, so downloads run one
                    // at a time and this call returns before the chain ends.
                    Glide.with(mContext).load(mDmVideosList.get(index).getThumbnail_480_url()).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                            loadThumbnail(count + 1, index + 1);
                        }

                        @Override
                        public void onLoadFailed(final Drawable errorDrawable) {
                            loadThumbnail(count + 1, index + 1);
                        }
                    });
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception counts as one attempt, and the chain moves on to the next index.
            loadThumbnail(count + 1, index + 1);
            return;
        }
        mIsLoading = false;
        int shown = getItemCount();
        // With 25 items and a limit of 10, shown is 10, the limit becomes 20 and rows 10 to 19 are
        // inserted. The next run gives shown 20 and limit 30, and inserts 5; after that the
        // inserted count is 0.
        mCurrentLimit += 10;
        // The rows that the larger window reveals are announced as inserted.
        notifyItemRangeInserted(shown, getItemCount() - shown);
        mLoadMoreProgress.setVisibility(View.GONE);

    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id keeps ids unique but ties each id to a slot rather than to
        // the item in it.
        return position;
    }


    @Override
    public int getItemCount() {
        // Caps the window at the list size, so a limit beyond the list shows every item.
        return Math.min(mCurrentLimit, mDmVideosList.size());
    }

    public interface RefreshData {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgThumbnail, imageView;
        ImageView mImgIcPlay;
        PlayerWebView mPlayerWebView;
        TextView mTitle, mTvTotalViews, mTvTotalLikes, mDuaration;


        public MyViewHolder(View itemView) {
            super(itemView);

            mImgThumbnail = itemView.findViewById(R.id.imgIcThumbnailItemVideo);

            mPlayerWebView = itemView.findViewById(R.id.playerViewItemVideo);

            mTitle = itemView.findViewById(R.id.tvVideoTitleItemVideo);
            mTvTotalViews = itemView.findViewById(R.id.tvTotalViewsItemVideo);
            mTvTotalLikes = itemView.findViewById(R.id.tvTotalLikesItemVideo);
            mDuaration = itemView.findViewById(R.id.duaration);


            // The play icon is held in two fields that point to the same view.
            mImgIcPlay = imageView = itemView.findViewById(R.id.imgIcPlayItemVideo);
            imageView.setVisibility(View.VISIBLE);

            // New holders start with the thumbnail shown and the embedded player hidden and
            // paused.
            mImgThumbnail.setVisibility(View.VISIBLE);
            mPlayerWebView.setVisibility(View.GONE);
            mPlayerWebView.stopLoading();
            mPlayerWebView.pause();
            mPlayerWebView.getPosition();


        }

    }

}
