/*
 * Declares no methods; dashboardActivity implements it and passes itself to TrendingVideoAdapter.
 */
package video.max.media.downloader;

public interface CustomItemClickListener {
}
