// Stand-in for AMap's search service (not to be had here): bus routes between two points over a
// line of the query's city that serves both ends (walk, bus, walk), from BusData. Lines that serve
// the same stretch are alternatives in one step. The night flag is not looked at.
package com.amap.api.services.route;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.BusData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike AMap's RouteSearch, this stub offers only the bus search, so the drive, walk and ride
 * callbacks are never called.
 */
public class RouteSearch {
    /** Speeds in metres a second, and the farthest walk to or from a station, in metres. */
    private static final float WALK_SPEED = 1.2f;
    private static final float BUS_SPEED = 5.5f;
    private static final float MAX_WALK = 1500;
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        /**
         * The mode is ignored here, while AMap uses it to pick the route strategy, such as fewest
         * transfers or least walking.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }
    }

    /**
     * The context is ignored.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        String adcode = BusData.adcodeOf(query.city);
        Map<String, BusPath> paths = new LinkedHashMap<>();
        for (BusLineItem line : BusData.lines) {
            List<BusStationItem> stations = line.getBusStations();
            int board = nearest(stations, from);
            int alight = nearest(stations, to);
            if (!line.getCityCode().equals(adcode) || board >= alight) {
                continue;
            }
            RouteBusWalkItem first = walk(from, stations.get(board).getLatLonPoint());
            RouteBusWalkItem last = walk(stations.get(alight).getLatLonPoint(), to);
            if (first.getDistance() > MAX_WALK || last.getDistance() > MAX_WALK) {
                continue;
            }
            List<BusStationItem> ride = stations.subList(board, alight + 1);
            float rideDistance = 0;
            for (int i = 1; i < ride.size(); i++) {
                rideDistance += BusData.distance(ride.get(i - 1).getLatLonPoint(), ride.get(i).getLatLonPoint());
            }
            // Times come from straight-line distances at fixed speeds, not from roads or
            // timetables as in AMap: a 3300 m ride takes 3300 / 5.5 = 600 s.
            RouteBusLineItem bus = new RouteBusLineItem(line, ride, (long) (rideDistance / BUS_SPEED));
            String stretch = stations.get(board).getBusStationId() + ">" + stations.get(alight).getBusStationId();
            BusPath same = paths.get(stretch);
            if (same != null) {
                same.getSteps().get(0).getBusLines().add(bus);
                continue;
            }
            List<RouteBusLineItem> buses = new ArrayList<>(Arrays.asList(bus));
            paths.put(stretch, new BusPath(Arrays.asList(new BusStep(first, buses), new BusStep(last, new ArrayList<>())),
                    line.getTotalPrice(), first.getDuration() + bus.getDuration() + last.getDuration(),
                    first.getDistance() + last.getDistance()));
        }
        int code = adcode == null ? BusData.INVALID_PARAMS : BusData.SUCCESS;
        Log.i("RouteSearch", "bus route " + from + " to " + to + " in " + query.city + ": " + paths.size() + " paths, code " + code);
        BusData.post(() -> listener.onBusRouteSearched(
                code == BusData.SUCCESS ? new BusRouteResult(new ArrayList<>(paths.values())) : null, code));
    }

    private static int nearest(List<BusStationItem> stations, LatLonPoint point) {
        int nearest = 0;
        for (int i = 1; i < stations.size(); i++) {
            if (BusData.distance(stations.get(i).getLatLonPoint(), point) < BusData.distance(stations.get(nearest).getLatLonPoint(), point)) {
                nearest = i;
            }
        }
        return nearest;
    }

    private static RouteBusWalkItem walk(LatLonPoint from, LatLonPoint to) {
        float distance = BusData.distance(from, to);
        return new RouteBusWalkItem(from, to, distance, (long) (distance / WALK_SPEED));
    }
}
