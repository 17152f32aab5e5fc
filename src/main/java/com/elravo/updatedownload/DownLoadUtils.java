/*
 * Keeps a single update popup in static fields and shows or dismisses it on the given activity's
 * UI thread. show reuses a popup that is already showing and otherwise builds a new one, centering
 * it over the window's decor view. hide dismisses the popup, falling back to the activity
 * remembered by the last show call when passed null. isShowing reads the static popup directly.
 */
package com.elravo.updatedownload;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DownLoadUtils {

  private static WeakReference<Activity> mActivity;
  private static UpdatePopupWindow mUpdatePopup;
  private static TextView title;
  private static ProgressBar pb;
  /**
   * Show the update dialog centered over the screen.
   *
   * @param activity Activity of your app.
   * @param updateUrl download address of the update package
   */
  public static void show(final Activity activity, final boolean fullScreen, final String updateUrl) {
    if (activity != null) {
      // Held weakly so hide(null) can still reach this activity without keeping it from being
      // collected.
      mActivity = new WeakReference<Activity>(activity);
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // A finishing activity gets no popup, since showing a window over it would fail.
          if (!activity.isFinishing()) {

            // A popup that is already showing is kept, so a second show with another URL still
            // downloads the first URL.
            if (mUpdatePopup == null || !mUpdatePopup.isShowing()) {
              mUpdatePopup = new UpdatePopupWindow(activity, activity.getCurrentFocus(), updateUrl);
            }
            // 菜单出现状态
            if (!mUpdatePopup.isShowing()) {
              // 居中显示
              mUpdatePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }
          }
        }
      });
    }
  }

  public static boolean isShowing(){
    return mUpdatePopup != null && mUpdatePopup.isShowing();
  }



  /**
   * Hide the update dialog.
   *
   * @param activity Activity of your app.
   */
  public static void hide(Activity activity) {
    // Only a null argument triggers the fallback; if show was never called, or the activity was
    // collected, nothing is dismissed.
    if (activity == null && mActivity != null) {
      activity = mActivity.get();
    }

    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (mUpdatePopup != null && mUpdatePopup.isShowing()) {
            mUpdatePopup.dismiss();
          }
        }
      });
    }
  }


}
