// Stand-in for Tencent location's TencentPoi: a point of interest near the fix.
package com.tencent.map.geolocation;

public class TencentPoi {
    private final String name, address;

    TencentPoi(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getCatalog() { return ""; }
    public double getDistance() { return 0; }
    public String getUid() { return ""; }
    public String getDirection() { return ""; }
}
