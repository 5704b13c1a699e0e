// Stand-in for Google Play services' maps library (com.google.android.gms.maps): places a point on
// the map view as the renderer's Web Mercator camera would (256 dp world at zoom 0, target centred).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final LatLng target;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, View view) {
        this.target = target;
        worldSize = 256 * Math.pow(2, zoom) * (view == null ? 1 : view.getResources().getDisplayMetrics().density);
        width = view == null ? 0 : view.getWidth();
        height = view == null ? 0 : view.getHeight();
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(x(location) - x(target) + width / 2.0),
                (int) Math.round(y(location) - y(target) + height / 2.0));
    }

    private double x(LatLng p) {
        return (p.longitude + 180) / 360 * worldSize;
    }

    private double y(LatLng p) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
