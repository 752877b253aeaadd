// Stand-in for Tencent location's TencentLocationManager: reports Android's last known location each interval.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * On the main thread, at once and then every request interval: the GPS (else network) provider's
 * last known location with error 0, or null with error 404 when none is known.
 */
public class TencentLocationManager {
    private static final int ERROR_UNKNOWN = 404;
    private static TencentLocationManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new TencentLocationManager(context);
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, request.getInterval());
                Location last = lastKnown();
                if (last != null) listener.onLocationChanged(new TencentLocation(last), TencentLocation.ERROR_OK, "OK");
                else listener.onLocationChanged(null, ERROR_UNKNOWN, "no location known");
            }
        };
        updates.put(listener, report);
        handler.post(report);
        // Always 0 here; the library returns a nonzero code when updates can't start, such as a
        // missing key.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = updates.remove(listener);
        if (report != null) handler.removeCallbacks(report);
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
