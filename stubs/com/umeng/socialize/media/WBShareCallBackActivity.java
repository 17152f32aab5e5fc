// Stand-in for the share SDK's Weibo callback screen (not to be had here): takes the callback
// intent, logs it and finishes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WBShareCallBackActivity", "callback " + getIntent() + " " + getIntent().getExtras());
        finish();
    }
}
