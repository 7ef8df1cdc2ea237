/*
 * Retrofit GET to /api/info that passes a url query and returns Example.
 */
package video.max.media.downloader;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoApiInterface {
    @GET("/api/info?")
    Call<Example> getUrl(@Query("url") String url);
}
