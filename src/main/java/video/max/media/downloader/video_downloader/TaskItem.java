/*
 * Empty class that declares no fields or methods.
 */
package video.max.media.downloader.video_downloader;

public class TaskItem {
}
