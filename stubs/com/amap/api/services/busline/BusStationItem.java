// Stand-in for AMap's search service (not to be had here): a bus station.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

public class BusStationItem {
    private final String id;
    private final String name;
    private final LatLonPoint point;
    private final String adcode;

    public BusStationItem(String id, String name, LatLonPoint point, String adcode) {
        this.id = id;
        this.name = name;
        this.point = point;
        this.adcode = adcode;
    }

    public String getBusStationId() {
        return id;
    }

    public String getBusStationName() {
        return name;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getAdCode() {
        return adcode;
    }
}
