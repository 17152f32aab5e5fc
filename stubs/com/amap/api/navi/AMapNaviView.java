// Stand-in for AMap's navigation SDK (a renderer, not to be had here): an empty layout that logs
// the lifecycle it is given.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

    public AMapNaviView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i("AMapNaviView", "onCreate " + savedInstanceState);
    }

    public void onResume() {
        Log.i("AMapNaviView", "onResume");
    }

    public void onPause() {
        Log.i("AMapNaviView", "onPause");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i("AMapNaviView", "onSaveInstanceState");
    }

    public void onDestroy() {
        Log.i("AMapNaviView", "onDestroy");
    }
}
