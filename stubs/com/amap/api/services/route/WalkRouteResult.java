// Stand-in for AMap's search service (not to be had here): this kind of route is never searched.
package com.amap.api.services.route;

public class WalkRouteResult {
}
