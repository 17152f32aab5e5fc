// Stand-in for AMap's search service (not to be had here): a bus line and its stations in order.
package com.amap.api.services.busline;

import java.util.Date;
import java.util.List;

public class BusLineItem {
    private final String id;
    private final String name;
    private final Date firstBusTime;
    private final Date lastBusTime;
    private final float totalPrice;
    private final List<BusStationItem> stations;
    private final String adcode;

    public BusLineItem(String id, String name, Date firstBusTime, Date lastBusTime, float totalPrice,
                       List<BusStationItem> stations, String adcode) {
        this.id = id;
        this.name = name;
        this.firstBusTime = firstBusTime;
        this.lastBusTime = lastBusTime;
        this.totalPrice = totalPrice;
        this.stations = stations;
        this.adcode = adcode;
    }

    public String getBusLineId() {
        return id;
    }

    public String getBusLineName() {
        return name;
    }

    public Date getFirstBusTime() {
        return firstBusTime;
    }

    public Date getLastBusTime() {
        return lastBusTime;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public List<BusStationItem> getBusStations() {
        return stations;
    }

    /**
     * Read from the first station, so an empty station list throws. AMap's item keeps the
     * originating station as its own field.
     */
    public String getOriginatingStation() {
        return stations.get(0).getBusStationName();
    }

    public String getTerminalStation() {
        return stations.get(stations.size() - 1).getBusStationName();
    }

    public String getCityCode() {
        return adcode;
    }
}
