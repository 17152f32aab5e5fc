// Stand-in for AMap's map SDK (a renderer, not to be had here): an empty layout holding an AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i("MapView", "onCreate");
    }

    public void onResume() {
        Log.i("MapView", "onResume");
    }

    public void onPause() {
        Log.i("MapView", "onPause");
    }

    public void onDestroy() {
        Log.i("MapView", "onDestroy");
    }
}
