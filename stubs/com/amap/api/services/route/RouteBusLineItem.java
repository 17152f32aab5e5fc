// Stand-in for AMap's search service (not to be had here): a ride on a bus line, from its
// departure station to its arrival station.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.List;

public class RouteBusLineItem extends BusLineItem {
    private final List<BusStationItem> ride;
    private final long duration;

    /**
     * @param ride the stations ridden, departure first and arrival last
     */
    public RouteBusLineItem(BusLineItem line, List<BusStationItem> ride, long duration) {
        super(line.getBusLineId(), line.getBusLineName(), line.getFirstBusTime(), line.getLastBusTime(),
                line.getTotalPrice(), line.getBusStations(), line.getCityCode());
        this.ride = ride;
        this.duration = duration;
    }

    public BusStationItem getDepartureBusStation() {
        return ride.get(0);
    }

    public BusStationItem getArrivalBusStation() {
        return ride.get(ride.size() - 1);
    }

    /** The stations passed between departure and arrival. */
    public List<BusStationItem> getPassStations() {
        return ride.subList(1, ride.size() - 1);
    }

    public int getPassStationNum() {
        return getPassStations().size();
    }

    public long getDuration() {
        return duration;
    }
}
