// Stand-in for AMap's search service (not to be had here): finds lines by name (a part of it) or
// by id within the query's city, one page at a time, from BusData.
package com.amap.api.services.busline;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.BusData;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {
    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    /**
     * The context is ignored, and answers come from the bundled data rather than from AMap's
     * network request.
     */
    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        String adcode = BusData.adcodeOf(query.getCity());
        String q = query.getQueryString();
        List<BusLineItem> found = new ArrayList<>();
        for (BusLineItem line : BusData.lines) {
            if (line.getCityCode().equals(adcode) && (query.getCategory() == BusLineQuery.SearchType.BY_LINE_ID
                    ? line.getBusLineId().equals(q) : line.getBusLineName().contains(q))) {
                found.add(line);
            }
        }
        int from = Math.min(found.size(), Math.max(query.getPageNumber() - 1, 0) * query.getPageSize());
        List<BusLineItem> page = found.subList(from, Math.min(found.size(), from + query.getPageSize()));
        int code = adcode == null ? BusData.INVALID_PARAMS : BusData.SUCCESS;
        Log.i("BusLineSearch", query.getCategory() + " " + q + " in " + query.getCity() + ": " + page.size() + " lines, code " + code);
        BusData.post(() -> listener.onBusLineSearched(new BusLineResult(query, page), code));
    }
}
