/*
 * onCreate asks the subclass for its Merlin, the register methods hand callbacks to that instance,
 * and onResume and onPause bind and unbind it around each foreground period.
 */
package video.max.media.downloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.novoda.merlin.Bindable;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;
import com.novoda.merlin.Merlin;

/**
 * Activity that watches connectivity while it is resumed, through the Merlin its subclass creates.
 */
public abstract class MerlinActivity extends AppCompatActivity {

  private Merlin merlin;

  protected abstract Merlin createMerlin();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // merlin stays null until here, so a subclass must call super.onCreate before any register
    // method.
    merlin = createMerlin();
  }

  protected void registerConnectable(Connectable connectable) {
    merlin.registerConnectable(connectable);
  }

  protected void registerDisconnectable(Disconnectable disconnectable) {
    merlin.registerDisconnectable(disconnectable);
  }

  protected void registerBindable(Bindable bindable) {
    merlin.registerBindable(bindable);
  }

  @Override
  protected void onResume() {
    super.onResume();
    merlin.bind();
  }

  @Override
  protected void onPause() {
    // Unbinding before the superclass pause matches each bind in onResume with exactly one unbind.
    merlin.unbind();
    super.onPause();
  }
}
