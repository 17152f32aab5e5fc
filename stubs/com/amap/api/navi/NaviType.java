// Stand-in for AMap's navigation SDK (an engine, not to be had here).
package com.amap.api.navi;

public class NaviType {
    public static final int GPS = 1;
}
