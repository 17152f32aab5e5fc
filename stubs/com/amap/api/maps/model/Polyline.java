// Stand-in for AMap's map SDK (a renderer, not to be had here): a line kept by the AMap.
package com.amap.api.maps.model;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
