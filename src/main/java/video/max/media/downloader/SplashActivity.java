/*
 * Splash screen that loads an interstitial ad, waits five seconds, then shows the ad if it has
 * arrived or goes straight to the storage permission check. Dismissing the ad or failing to show
 * it also leads to that check. Granting the permissions opens the dashboard, while denying offers
 * a retry or closes the app's tasks. Merlin connectivity callbacks, registered on each resume,
 * keep the shared AppController.HasInternetAccess flag in step with the network state.
 */
package video.max.media.downloader;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.novoda.merlin.Bindable;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;
import com.novoda.merlin.Merlin;
import com.novoda.merlin.MerlinsBeard;
import com.novoda.merlin.NetworkStatus;

import java.util.ArrayList;

import video.max.media.downloader.video_downloader.dashboardActivity;

public class SplashActivity extends MerlinActivity implements Connectable, Disconnectable, Bindable {



  boolean isRunning = true;

  /**
   * Set only by a successful load and cleared by a failed one; the delayed task reads it once to
   * choose between showing the ad and checking permissions.
   */
  private InterstitialAd mInterstitialAd;

  private MerlinsBeard merlinsBeard;

  /**
   * Bound to the main looper so the delayed task runs on the UI thread, where the ad and the
   * permission dialogs are shown.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_splash);
    merlinsBeard = new MerlinsBeard.Builder()
            .build(this);

    // The load starts before the delay is posted, so the ad has the full five seconds to arrive;
    // loading is asynchronous.
    ShowInterstitialAd();

    // Runs once after 5000 ms; an ad that arrives later is stored, but this check has already
    // passed.
    handler.postDelayed(() -> {
      if (mInterstitialAd!=null)
        mInterstitialAd.show(this);
      else {
        checkPermissions();
      }


    }, 5000);


  }


  void checkPermissions() {

    // Requests both storage permissions with the given rationale text; the handler below picks the
    // next step from the outcome.
    Permissions.check(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "Please provide permissions important to run this app...", new Permissions.Options()
                    .setRationaleDialogTitle("Info")
                    .setSettingsDialogTitle("Warning")
            , new PermissionHandler() {
              @Override
              public void onGranted() {
                ProceedNext();

              }

              @Override
              public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // Not cancelable, so the user must pick OK, which asks again through a recursive
                // call, or Deny, which finishes this activity and every one below it in the task.
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("Warning!")
                        .setCancelable(false)
                        .setMessage("App require read, write and audio permission to run normally!")
                        .setPositiveButton("OK", (dialog, which) -> {
                          dialog.dismiss();
                          checkPermissions();
                        })
                        .setNegativeButton("Deny", (dialog, which) -> {
                          dialog.dismiss();
                          finishAffinity();

                        }).show();

              }
            });


  }


  /**
   * Starts the dashboard on top of this activity without finishing it.
   */
  void ProceedNext() {
    Intent intent = new Intent(SplashActivity.this, dashboardActivity.class);
    startActivity(intent);

  }

  @Override
  protected void onDestroy() {
    // Drops the pending five-second task so it cannot show an ad or a dialog on a destroyed
    // activity.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    isRunning = true;
    registerConnectable(this);
    registerDisconnectable(this);
    registerBindable(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    isRunning = false;
  }

  @Override
  protected void onStart() {
    super.onStart();
    isRunning = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    isRunning = false;
  }

  @Override
  protected Merlin createMerlin() {
    return new Merlin.Builder()
            .withConnectableCallbacks()
            .withDisconnectableCallbacks()
            .withBindableCallbacks()
            .build(this);
  }

  /**
   * Only the unavailable case is forwarded here; the available case is left to onConnect.
   */
  @Override
  public void onBind(NetworkStatus networkStatus) {
    if (!networkStatus.isAvailable())
      onDisconnect();
  }

  @Override
  public void onConnect() {
    // Static flag shared with the rest of the app; this activity only writes it.
    AppController.HasInternetAccess = true;
  }

  @Override
  public void onDisconnect() {
    AppController.HasInternetAccess = false;
  }

  void ShowInterstitialAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(this, getResources().getString(R.string.interstitial_id), adRequest,
            new InterstitialAdLoadCallback() {
              @Override
              public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("----TAG", "onAdlol");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                  @Override
                  public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.i("----TAG", "onAdFailed");
                    // Both show failure and dismissal lead on to the permission check, so the user
                    // always gets past the ad once it was loaded in time.
                    checkPermissions();
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    Log.i("----TAG", "onAdShown");
                  }

                  @Override
                  public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.i("----TAG", "onAdDismiss");
                    checkPermissions();
                  }

                  @Override
                  public void onAdImpression() {
                    super.onAdImpression();
                    Log.i("----TAG", "onAdClick");
                  }
                });
              }

              @Override
              public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                Log.i("----TAG", loadAdError.getMessage());
                // Leaving the field null makes the delayed task skip the ad and go to the
                // permission check.
                mInterstitialAd = null;
              }
            });
  }


}
