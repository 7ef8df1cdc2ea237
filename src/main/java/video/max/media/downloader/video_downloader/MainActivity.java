/*
 * Hosts an in-app browser that watches the pages and resources a WebView loads, collects
 * downloadable video links in listVideos, and passes a chosen link to the system DownloadManager.
 * The WebViewClient keeps the current URL and title in strURL and strTitle and branches on strURL.
 * On most sites, each loaded resource is probed over HTTP for a video Content-Type. Dailymotion
 * and Vimeo page URLs go to JsoupParseVideo or VimeoExtractor, whose callbacks add entries. On
 * facebook pages, injected script rewires inline videos to call processVideo through the
 * FBDownloader bridge. The floating button opens a dialog chosen by how many links were collected,
 * and every download path ends in downloadVideo.
 */
package video.max.media.downloader.video_downloader;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import video.max.media.downloader.AppController;
import video.max.media.downloader.R;

/**
 * Serves as the parse listener for JsoupParseVideo (onParseSuccess, onParseFail) and as the
 * VideoListAdapter listener, whose onVideoSelected starts a download from the multi-video dialog.
 */
public class MainActivity extends AppCompatActivity implements OnParseHTMLResultListener, VideoListAdapter.videoAdapterListener {
    public static int ID_NOTIFICATION = 200;
    public static ArrayList<TaskItem> listAsync = new ArrayList();
    String FbVideoName;
    private AdView adView;
    AlertDialog alert;
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;
    private Downloader download;
    private long downloadID;
    DownloadManager downloadManager;
    /**
     * Last Dailymotion URL sent for parsing; doUpdateVisitedHistory compares against it so
     * repeated history updates for the same page start no second parse.
     */
    private String dailymotionURLLast = "";
    FloatingActionButton fabDownload;
    /**
     * Videos detected so far, filtered through MyArrayList.CheckExist before each add; the
     * download button reads this list directly when tapped.
     */
    private ArrayList<URLVideo> listVideos = new ArrayList();
    VideoListAdapter mAdapter;
    private ProgressBar progressBar;
    LinearLayout reload;
    /**
     * Title and URL of the current page, written by finishedPage and loadingPage; the client
     * branches on strURL, and new URLVideo entries take strTitle as their name.
     */
    private String strTitle = "";
    private String strURL = "";
    String url;
    /**
     * Last Vimeo URL sent for extraction, used the same way as dailymotionURLLast.
     */
    private String vimeoURLLast = "";
    private WebView webView;
    TextView weburl;
    ArrayList<VideoModel> listV = new ArrayList();
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String str) {
            // strURL here was last set by onPageStarted or a history or commit callback, so the
            // branch tests the page just loaded.
            progressBar.setVisibility(View.GONE);
            // YouTube pages get no download button and a one-time notice instead.
            if (strURL.contains("youtube.com") || strURL.contains("youtu.be") || strURL.contains("m.youtube.com")) {
                fabDownload.hide();
                showDialog(MainActivity.this);
            } else if (strURL.contains("facebook")) {
                // Finds divs whose data-sigil contains inlineVideo and deletes that marker so the
                // element is not wired twice. It then parses the div's data-store JSON and sets an
                // onClick that passes its src and videoID to processVideo.
                webView.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
            } else if (webView.getTitle().contains("status")) {
                int indexOf = webView.getTitle().indexOf("status");
                if (indexOf != -1) {
                    finishedPage(str, webView.getTitle().substring(Math.min(indexOf + "status".length() + 2, webView.getTitle().length()), webView.getTitle().length()));
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String str, Bitmap bitmap) {
            progressBar.setVisibility(View.VISIBLE);
            // Records the new URL before the checks below, so they test the page now starting
            // rather than the previous one.
            finishedPage(str, webView.getTitle());
            if (strURL.contains("tiktok")) {
                // Injects a timer that hides every element with class backdrop-2 every 2000 ms.
                webView.loadUrl("javascript:(setInterval(()=>{var allElement=document.getElementsByClassName('backdrop-2');if(allElement.length > 0){ for(var j=0;j<allElement.length;j++){allElement[j].style.display = 'none';}};}, 2000))");
            }
            // The floating download button shows only for sites outside the facebook and YouTube
            // checks; facebook videos are offered through the injected click handler instead.
            if (strURL.contains("facebook.com")) {
                fabDownload.hide();
            } else if (strURL.contains("youtube.com") || strURL.contains("youtu.be") || strURL.contains("m.youtube.com")) {
                fabDownload.hide();
            } else {
                fabDownload.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            return super.shouldOverrideUrlLoading(webView, str);
        }

        @Override
        public void onLoadResource(WebView webView, String str) {
            // Runs for each resource request. Dailymotion and Vimeo pages are handled from
            // doUpdateVisitedHistory, so their resources are not probed here.
            super.onLoadResource(webView, str);
            if (strURL.contains("dailymotion.com") || strURL.contains("vimeo.com")) {
                return;
            }
            if (strURL.contains("facebook")) {
                // Re-run on each resource because inline videos keep appearing as the page loads;
                // deleting data-sigil in the script stops already wired elements from being wired
                // again.
                webView.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
                // Installs a scroll handler that removes each video element. Before removing it,
                // the handler adds an absolutely positioned 68x68 image to the parent if it has no
                // img yet, offset 20 px up and left from the centre of the video's next sibling.
                webView.loadUrl("javascript: var e = 0;\nwindow.onscroll = function() {\n\tvar ij = document.querySelectorAll(\"video\");\n\tfor (var f = 0; f < ij.length; f++) {\n\t\tif ((ij[f].parentNode.querySelectorAll(\"img\")).length == 0) {\n\t\t\tvar nextimageWidth = ij[f].nextSibling.style.width;\n\t\t\tvar nextImageHeight = ij[f].nextSibling.style.height;\n\t\t\tvar Nxtimgwd = parseInt(nextimageWidth, 10);\n\t\t\tvar Nxtimghght = parseInt(nextImageHeight, 10);\n\t\t\tvar DOM_img = document.createElement(\"img\");\n\t\t\tDOM_img.height = \"68\";\n\t\t\tDOM_img.width = \"68\";\n\t\t\tDOM_img.style.top = (Nxtimghght / 2 - 20) + \"px\";\n\t\t\tDOM_img.style.left = (Nxtimgwd / 2 - 20) + \"px\";\n\t\t\tDOM_img.style.position = \"absolute\";\n\t\t\tDOM_img.src = \"https://image.ibb.co/kobwsk/one.png\";\n\t\t\tij[f].parentNode.appendChild(DOM_img);\n\t\t}\n\t\tij[f].remove();\n\t}\n\te++;\n};");
            } else if (!strURL.contains("youtube.com") && !strURL.contains("youtu.be") && !strURL.contains("m.youtube.com")) {
                // Every other non-YouTube site has each resource URL probed on a background
                // thread.
                checkVideo(str);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
            super.doUpdateVisitedHistory(webView, str, z);
            loadingPage(str, webView.getTitle());
            // A Dailymotion URL must also contain "video" and differ from the last one parsed
            // before a parse starts.
            if (str.contains("dailymotion") && str.contains("video") && !dailymotionURLLast.equals(str)) {
                dailymotionURLLast = str;
                dailymotionVideo(dailymotionURLLast);
            }
            // Each new Vimeo URL triggers extraction, which also clears the collected list.
            if (str.contains("vimeo.com") && !vimeoURLLast.equals(str)) {
                vimeoURLLast = str;
                checkVimeo(vimeoURLLast);
            }
        }

        @Override
        public void onPageCommitVisible(WebView webView, String str) {
            super.onPageCommitVisible(webView, str);
            // Applies the same "status" title trimming as onPageFinished before recording the
            // page.
            if (webView.getTitle().contains("status")) {
                int indexOf = webView.getTitle().indexOf("status");
                if (indexOf != -1) {
                    loadingPage(str, webView.getTitle().substring(Math.min(indexOf + "status".length() + 2, webView.getTitle().length()), webView.getTitle().length()));
                    return;
                }
                return;
            }
            loadingPage(str, webView.getTitle());
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(i);
            // Hides the bar once progress reaches 100 and shows it for any lower value.
            if (i == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.nav_content_main);
        // The start page comes from the "url" Intent extra and is loaded at the end of onCreate.
        url = getIntent().getStringExtra("url");
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.webview);
        reload = findViewById(R.id.reload);
        fabDownload = findViewById(R.id.fabDownload);
        weburl = findViewById(R.id.weburl);
        LoadBanner();
        dialogBuilder = new AlertDialog.Builder(this);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page script under the name FBDownloader; script can call only
        // its @JavascriptInterface methods, processVideo and getClient.
        webView.addJavascriptInterface(this, "FBDownloader");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // These settings are applied by reflection. If the running WebSettings lacks one of the
        // methods, the call throws, and the catch logs it; settings applied before the failing
        // call stay in effect.
        try {
            WebSettings.class.getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE}).invoke(webView.getSettings(), true);
            WebSettings.class.getMethod("setDatabaseEnabled", new Class[]{Boolean.TYPE}).invoke(webView.getSettings(), true);
            WebSettings.class.getMethod("setDatabasePath", new Class[]{String.class}).invoke(webView.getSettings(), "/data/data/" + getPackageName() + "/databases/");
            // 8388608 bytes is 8 × 1024 × 1024.
            WebSettings.class.getMethod("setAppCacheMaxSize", new Class[]{Long.TYPE}).invoke(webView.getSettings(), 8388608);
            WebSettings.class.getMethod("setAppCachePath", new Class[]{String.class}).invoke(webView.getSettings(), "/data/data/" + getPackageName() + "/cache/");
            WebSettings.class.getMethod("setAppCacheEnabled", new Class[]{Boolean.TYPE}).invoke(webView.getSettings(), true);
            Log.d("|------------", "Enabled HTML5-Features");
        } catch (Throwable th) {
            Log.e("|------------", "Reflection fail", th);
        }
        // The page loads only after both clients are attached, so the first page's callbacks reach
        // them.
        webView.loadUrl(url);
        reload.setOnClickListener(view -> webView.reload());
        // Passes the live listVideos, so the dialog reflects whatever has been detected by the
        // time of the tap.
        fabDownload.setOnClickListener(view -> onClickDownloadView(listVideos));
    }

    void LoadBanner() {
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the YouTube notice only while AppController.isYoutubeWarning is false, and sets it
     * after showing, so later calls show nothing. Checking the alert field also keeps a second
     * dialog from stacking on a visible one.
     */
    public void showDialog(Context context) {
        if (!AppController.isYoutubeWarning) {
            AlertDialog alertDialog = alert;
            if (alertDialog == null || !alertDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Notice");
                builder.setMessage("Due to legal restriction, videos on Youtube cannot be downloaded.");
                builder.setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());
                builder.setCancelable(false);
                alert = builder.create();
                alert.show();
                AppController.isYoutubeWarning = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back steps through the WebView history while there is any; otherwise the default key
        // handling applies.
        if (!webView.canGoBack() || i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        webView.goBack();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        // Clearing the field lets isFacebookPage return false for any bridge call that arrives
        // after destruction.
        webView = null;
    }

    @Override
    public void onParseFail(String str) {
        Log.d("---------", str);
    }

    @Override
    public void onParseSuccess(ArrayList<URLVideo> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (!MyArrayList.CheckExist(listVideos, arrayList.get(i))) {
                listVideos.add(arrayList.get(i));
            }
        }
        update();
    }

    /**
     * Runs JsoupParseVideo on the dmvideo_url string resource followed by the page URL; results
     * come back through onParseSuccess or onParseFail because this activity is set as the
     * listener.
     */
    private void dailymotionVideo(String str) {
        JsoupParseVideo jsoupParseVideo = new JsoupParseVideo();
        jsoupParseVideo.setOnParseHTMLResultListener(this);
        jsoupParseVideo.execute(getString(R.string.dmvideo_url) + str);
    }

    /**
     * Sets the page state shared by the client branches and new video entries, and shows the URL
     * in the address bar.
     */
    private void finishedPage(String pageUrl, String pageTitle) {
        strTitle = pageTitle;
        strURL = pageUrl;
        weburl.setText(pageUrl);
    }

    private void checkVideo(final String str) {
        // Network I/O such as opening connections and reading headers is not allowed on Android's
        // main thread, so the probe runs on a new Thread.
        new Thread() {
            @Override
            public void run() {
                URLConnection connection;
                try {
                    connection = new URL(str).openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    connection = null;
                }
                if (connection != null) {
                    String contentType = connection.getHeaderField("Content-Type");
                    // Only resources whose Content-Type header contains "video" are kept.
                    if (contentType != null && contentType.contains("video")) {
                        try {
                            // The size is read from the link with any &bytestart suffix removed,
                            // and that same link is what gets stored.
                            String videoUrl = convertLinkVideoFace(str);
                            int contentLength = new URL(videoUrl).openConnection().getContentLength();
                            // size in MB, cut to one decimal
                            double d = (int) ((((double) contentLength) / 1048576.0d) * 10.0d);
                            // Example: 5,300,000 bytes is 5.0545 MB, times 10 is 50.545, cut by
                            // the int cast to 50, so d2 is 5.0. A missing length of -1 gives 0.0.
                            double d2 = d / 10.0d;
                            // Keeps only sizes of at least 0.2 MB, because 0.1 itself fails the
                            // strict check.
                            if (d2 > 0.1d) {
                                // The label is the size with " MB" appended, and the name is the
                                // page title at the moment of detection.
                                URLVideo video = new URLVideo(videoUrl, d2 + " MB", strTitle);
                                if (!MyArrayList.CheckExist(listVideos, video)) {
                                    listVideos.add(video);
                                    update();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    void update() {
        int size = listVideos.size();
    }

    /**
     * Cuts the link at the first "&bytestart". Example: "a.mp4?x=1&bytestart=0&byteend=99" becomes
     * "a.mp4?x=1"; a link without it comes back unchanged.
     */
    private String convertLinkVideoFace(String str) {
        int indexOf = str.indexOf("&bytestart");
        return indexOf != -1 ? str.substring(0, indexOf) : str;
    }

    /**
     * Same state update as finishedPage, called from the history and commit callbacks.
     */
    private void loadingPage(String pageUrl, String pageTitle) {
        strTitle = pageTitle;
        strURL = pageUrl;
        weburl.setText(pageUrl);
    }

    private void checkVimeo(String str) {
        // Clears listVideos so a new Vimeo page starts with only its own streams. A failed
        // extraction is ignored, leaving the list empty.
        listVideos.clear();
        VimeoExtractor.getInstance().fetchVideoWithURL(str, null, new OnVimeoExtractionListener() {
            @Override
            public void onFailure(Throwable th) {
            }

            @Override
            public void onSuccess(VimeoVideo vimeoVideo) {
                // Looks up only the 1080p, 720p, 540p and 360p streams, adding each one present in
                // that order with its quality as the size label.
                String url1080 = vimeoVideo.getStreams().get("1080p");
                String url720 = vimeoVideo.getStreams().get("720p");
                String url540 = vimeoVideo.getStreams().get("540p");
                String url360 = vimeoVideo.getStreams().get("360p");
                if (url1080 != null) {
                    URLVideo video1080 = new URLVideo(url1080, "1080p", strTitle);
                    if (!MyArrayList.CheckExist(listVideos, video1080)) {
                        listVideos.add(video1080);
                    }
                }
                if (url720 != null) {
                    URLVideo video720 = new URLVideo(url720, "720p", strTitle);
                    if (!MyArrayList.CheckExist(listVideos, video720)) {
                        listVideos.add(video720);
                    }
                }
                if (url540 != null) {
                    URLVideo video540 = new URLVideo(url540, "540p", strTitle);
                    if (!MyArrayList.CheckExist(listVideos, video540)) {
                        listVideos.add(video540);
                    }
                }
                if (url360 != null) {
                    URLVideo video360 = new URLVideo(url360, "360p", strTitle);
                    if (!MyArrayList.CheckExist(listVideos, video360)) {
                        listVideos.add(video360);
                    }
                }
                update();
            }
        });
    }

    /**
     * Same size calculation and 0.1 MB cut-off as checkVideo, but it runs on the calling thread
     * and catches any Throwable.
     */
    private void addListVideo(String str) {
        try {
            int contentLength = new URL(str).openConnection().getContentLength();
            double d = (int) ((((double) contentLength) / 1048576.0d) * 10.0d);
            double d2 = d / 10.0d;
            if (d2 > 0.1d) {
                URLVideo video = new URLVideo(str, d2 + " MB", strTitle);
                if (!MyArrayList.CheckExist(listVideos, video)) {
                    listVideos.add(video);
                    Log.d("list Video Size ", "" + listVideos.size());
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * An empty list shows a not-found notice, a single video gets a confirm dialog, and two or
     * more get a selectable list.
     */
    private void onClickDownloadView(ArrayList<URLVideo> arrayList) {
        if (arrayList.size() <= 0) {
            dialogNotDetectVideo();
        } else if (arrayList.size() == 1) {
            dialogDetectOneVideo(arrayList.get(0));
        } else {
            dialogDetectManyVideo(arrayList);
        }
    }

    private void dialogDetectManyVideo(ArrayList<URLVideo> arrayList) {
        // Clears listV first so a repeated tap does not append a second copy. Each URLVideo is
        // then copied into a VideoModel, the type VideoListAdapter works with.
        listV.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            VideoModel videoModel = new VideoModel();
            videoModel.setName(arrayList.get(i).getName());
            videoModel.setSize(arrayList.get(i).getSize());
            videoModel.setUrl(arrayList.get(i).getUrl());
            listV.add(videoModel);
        }
        View inflate = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupvideos, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        // dialogBuilder is the one built in onCreate and reused, so each call's setView replaces
        // the view from the previous call.
        dialogBuilder.setView(inflate);
        dialogBuilder.setCancelable(true);
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as listener, so a tapped row reaches onVideoSelected.
        mAdapter = new VideoListAdapter(listV, this, this);
        recyclerView.setAdapter(mAdapter);
    }

    private void dialogNotDetectVideo() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.notice));
        builder.setMessage(getResources().getString(R.string.tv_notice));
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    private void dialogDetectOneVideo(URLVideo video) {
        final String videoUrl = video.getUrl();
        // The message uses strTitle at the time the dialog opens. The download button reads
        // strTitle again when tapped, so the saved name follows the page shown at that moment.
        String message = strTitle + " - " + video.getSize();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ask_download));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.download), (dialogInterface, i) -> {
                downloadVideo(videoUrl, strTitle);
                dialogInterface.dismiss();
        });
        builder.create().show();
    }

    /**
     * Builds a path to <dir>/<str>.mp4. The public Downloads directory is used on Android 11 (API
     * R) and later, and the external storage root before that. Returns the file if it exists or
     * its parent directory exists or can be made, otherwise null.
     */
    public static File commonDocumentDirPath(String str) {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + str + ".mp4");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/" + str + ".mp4");
        }
        if (file.exists() || file.getParentFile().isDirectory() || file.getParentFile().mkdirs()) {
            return file;
        }
        return null;
    }

    private void downloadVideo(String videoUrl, String title) {
        // Any exception while building or enqueuing the request is caught and its message shown in
        // a toast, and then nothing is enqueued.
        try {
            Uri uri = Uri.parse(videoUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allows the download over Wi-Fi or mobile data.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setTitle(title);
            request.allowScanningByMediaScanner();
            // The system notification stays visible during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The title doubles as the file name. Example: title "clip" is saved as clip.mp4 in
            // the directory chosen by commonDocumentDirPath.
            request.setDestinationUri(Uri.fromFile(commonDocumentDirPath(title)));
            request.setMimeType("video/*");
            this.downloadManager.enqueue(request);
            Toast.makeText(getApplicationContext(), "Downloading Start....", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Download failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVideoSelected(VideoModel videoModel, int i) {
        downloadVideo(videoModel.getUrl(), videoModel.getName());
    }

    private void openFile(String str) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(str)), "video/*");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "No video player detected. File saved in download folder", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void processVideo(final String url, final String vid) {
        System.out.println("URL " + url);
        System.out.println("vid " + vid);
        if (!vid.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The host is checked again on the UI thread, where webView may be read,
                    // before any dialog opens.
                    if (isFacebookPage()) {
                        showWatchDialog(url, vid);
                    }
                }
            });
        }
    }

    /**
     * Accepts the host facebook.com or any subdomain of it. Example: m.facebook.com passes, but
     * notfacebook.com fails because the suffix check requires the leading dot.
     */
    private boolean isFacebookPage() {
        if (webView == null || webView.getUrl() == null) {
            return false;
        }
        String host = Uri.parse(webView.getUrl()).getHost();
        return host != null && (host.equals("facebook.com") || host.endsWith(".facebook.com"));
    }

    /**
     * Bottom sheet offering to download url. Watch and Cancel only close it, and the HD row is
     * disabled and hidden.
     */
    public void showWatchDialog(final String url, final String vid) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheetDialog.setContentView(R.layout.watch_or_download_dialog);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        TextView tvDownload = bottomSheetDialog.findViewById(R.id.tvDownload);
        TextView tvWatch = bottomSheetDialog.findViewById(R.id.tvWatch);
        TextView tvCancel = bottomSheetDialog.findViewById(R.id.tv_cancel);
        RelativeLayout rLHDDownload = bottomSheetDialog.findViewById(R.id.RLHDDownload);
        ProgressBar progressBar = bottomSheetDialog.findViewById(R.id.pbHdProgress);
        bottomSheetDialog.show();
        rLHDDownload.setEnabled(false);
        rLHDDownload.setBackgroundResource(R.drawable.round_button_download);
        rLHDDownload.setVisibility(View.GONE);

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is "fb_" plus the current time in milliseconds plus ".mp4", so repeated
                // downloads get different names.
                startDownloadApp(url, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), MainActivity.this, "fb_" + System.currentTimeMillis() + ".mp4");
                bottomSheetDialog.dismiss();
            }
        });
        tvWatch.setOnClickListener(view -> bottomSheetDialog.dismiss());
        tvCancel.setOnClickListener(view -> bottomSheetDialog.dismiss());
    }

    /**
     * Hands fileName to downloadVideo as the title, so the file is saved where
     * commonDocumentDirPath puts it, named fileName with ".mp4" appended.
     */
    public void startDownloadApp(String url, String filePath, Context context, String fileName) {
        downloadVideo(url, fileName);
    }

    @JavascriptInterface
    public void getClient(String str) {
    }
}
