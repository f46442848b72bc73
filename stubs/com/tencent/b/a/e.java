/* Stand-in for the Tencent location SDK (a device; plain stand-in): hands the request on to Android's LocationManager and each fix, on the main thread, to the listener. */
package com.tencent.b.a;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e {

    private final Context context;
    private final LocationManager manager;
    private final Map<d, LocationListener> listeners = new HashMap<d, LocationListener>();

    private e(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A locator over the given context's application (its caller keeps it to stop its updates). */
    public static e a(Context context) {
        return new e(context.getApplicationContext());
    }

    /** Starts updates; 0 when a provider took the request, 1 when none is enabled or allowed. */
    public int a(g request, final d listener) {
        a(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.a(new c(location, addressOf(location)), 0, "");
            }
        };
        int started = 0;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, request.interval, 0f, forward, Looper.getMainLooper());
                started++;
            } catch (SecurityException ex) {
                // no location permission
            }
        }
        if (started == 0) {
            return 1;
        }
        listeners.put(listener, forward);
        return 0;
    }

    /** Stops updates to the listener. */
    public void a(d listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }

    private Address addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException ex) {
            return null;
        }
    }
}
