// Stand-in for Tencent location's TencentLocation: an Android Location; names and a POI come from its extras.
package com.tencent.map.geolocation;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Extras keys: "city", "province", "district", "address", "nation", and "poi" (one POI of that name). */
public class TencentLocation {
    public static final int ERROR_OK = 0;
    private final Location location;
    private final Bundle extras;

    TencentLocation(Location location) {
        this.location = location;
        this.extras = location.getExtras() != null ? location.getExtras() : new Bundle();
    }

    public double getLatitude() { return location.getLatitude(); }
    public double getLongitude() { return location.getLongitude(); }
    public String getCity() { return extras.getString("city"); }
    public String getProvince() { return extras.getString("province"); }
    public String getDistrict() { return extras.getString("district"); }
    public String getAddress() { return extras.getString("address"); }
    public String getNation() { return extras.getString("nation"); }

    public List<TencentPoi> getPoiList() {
        List<TencentPoi> list = new ArrayList<>();
        if (extras.getString("poi") != null) list.add(new TencentPoi(extras.getString("poi"), getAddress()));
        return list;
    }
}
