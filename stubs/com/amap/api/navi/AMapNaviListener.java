// Stand-in for AMap's navigation SDK (an engine, not to be had here): the callback the view uses.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onCalculateRouteSuccess(int[] routeIds);
}
