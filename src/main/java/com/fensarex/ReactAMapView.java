package com.fensarex;

import android.content.Context;

import com.amap.api.maps.MapView;

/**
 * 地图视图, 由ReactBusModule.setRnAmap持有
 */
public class ReactAMapView extends MapView {

    /**
     * Adds nothing to MapView beyond building it from a Context.
     */
    public ReactAMapView(Context context) {
        super(context);
    }
}
