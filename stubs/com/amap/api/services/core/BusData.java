// Stand-in for AMap's search service (not to be had here): the bus lines and stations it answers
// from, read from buslines.txt beside this file, and the answer codes.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusData {
    public static final int SUCCESS = 1000;
    /** The city is not one the data holds. */
    public static final int INVALID_PARAMS = 1901;

    /** city name to adcode */
    private static final Map<String, String> cities = new HashMap<>();
    public static final Map<String, BusStationItem> stations = new LinkedHashMap<>();
    public static final List<BusLineItem> lines = new ArrayList<>();

    static {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        String adcode = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BusData.class.getResourceAsStream("buslines.txt"), StandardCharsets.UTF_8))) {
            for (String row; (row = in.readLine()) != null; ) {
                String[] f = row.split("\\|");
                if (f[0].equals("city")) {
                    adcode = f[2];
                    cities.put(f[1], adcode);
                } else if (f[0].equals("station")) {
                    stations.put(f[1], new BusStationItem(f[1], f[2],
                            new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])), adcode));
                } else if (f[0].equals("line")) {
                    List<BusStationItem> route = new ArrayList<>();
                    for (String id : f[6].split(",")) {
                        route.add(stations.get(id));
                    }
                    lines.add(new BusLineItem(f[1], f[2], f[3].isEmpty() ? null : time.parse(f[3]), f[4].isEmpty() ? null : time.parse(f[4]),
                            Float.parseFloat(f[5]), route, adcode));
                }
            }
        } catch (IOException | ParseException e) {
            throw new IllegalStateException("buslines.txt", e);
        }
    }

    /**
     * @param city a city name ("厦门" or "厦门市") or adcode
     * @return the city's adcode, or null for a city the data does not hold
     */
    public static String adcodeOf(String city) {
        for (Map.Entry<String, String> c : cities.entrySet()) {
            if (city != null && (city.startsWith(c.getKey()) || city.equals(c.getValue()))) {
                return c.getValue();
            }
        }
        return null;
    }

    public static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /** Answers are given asynchronously, on the main looper, as the service does. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
