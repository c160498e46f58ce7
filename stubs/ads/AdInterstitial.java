/*
 * show() only opens a dialog reading "Ad".
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the ad network's full-screen ad, which is not rebuilt: show() opens a plain dialog
 * that reads "Ad" and closes.
 */
public class AdInterstitial {

    private final Activity activity;

    public AdInterstitial(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
    }
}
