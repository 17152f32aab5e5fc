// Stand-in for AMap's map SDK (a renderer, not to be had here): a marker kept by the AMap.
package com.amap.api.maps.model;

import android.util.Log;

public class Marker {
    private LatLng position;
    private final String title;
    private Object object;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        Log.i("Marker", title + " moved to " + position);
    }

    public void setObject(Object object) {
        this.object = object;
        Log.i("Marker", title + " object " + object);
    }
}
