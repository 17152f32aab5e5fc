// Stand-in for AMap's search service (not to be had here): tips for the bus stations whose name
// holds the keyword, within the query's city when it is limited to it, of the query's type.
package com.amap.api.services.help;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.BusData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    /** AMap's type code of a bus station. */
    private static final String BUS_STATION = "150700";
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String adcode = BusData.adcodeOf(query.getCity());
        String type = query.getType();
        List<Tip> tips = new ArrayList<>();
        for (BusStationItem station : BusData.stations.values()) {
            if (station.getBusStationName().contains(query.getKeyword())
                    && (!query.getCityLimit() || station.getAdCode().equals(adcode))
                    && (type == null || BUS_STATION.startsWith(type))) {
                tips.add(new Tip(station.getBusStationName(), station.getBusStationId(), station.getAdCode(), BUS_STATION));
            }
        }
        int code = query.getCityLimit() && adcode == null ? BusData.INVALID_PARAMS : BusData.SUCCESS;
        Log.i("Inputtips", query.getKeyword() + " in " + query.getCity() + " type " + type + ": " + tips.size() + " tips, code " + code);
        BusData.post(() -> listener.onGetInputtips(code == BusData.SUCCESS ? tips : null, code));
    }
}
