// Stand-in for AMap's search service (not to be had here): an input tip for a place.
package com.amap.api.services.help;

public class Tip {
    private final String name;
    private final String poiID;
    private final String adcode;
    private final String typeCode;

    public Tip(String name, String poiID, String adcode, String typeCode) {
        this.name = name;
        this.poiID = poiID;
        this.adcode = adcode;
        this.typeCode = typeCode;
    }

    public String getName() {
        return name;
    }

    public String getPoiID() {
        return poiID;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
