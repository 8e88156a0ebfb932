/*
 * Small geographic helpers: a spherical distance between two coordinate pairs given in degrees,
 * and converters to Location and LatLng.
 */
package app.bank.setup;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public final class GeoUtils {

    // Great-circle (haversine) distance in meters
    public static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        // Degrees to radians, since (x / 360) * 2π equals x * π / 180.
        double radLat1 = (lat1 / 360.0) * 2.0 * Math.PI;
        double radLat2 = (lat2 / 360.0) * 2.0 * Math.PI;
        double radLon1 = (lon1 / 360.0) * 2.0 * Math.PI;
        double radLon2 = (lon2 / 360.0) * 2.0 * Math.PI;
        double a = Math.sin((radLat2 - radLat1) / 2.0);
        double b = Math.sin((radLon2 - radLon1) / 2.0);
        double c = (Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(b, 2.0)) + Math.pow(a, 2.0);
        double angle = 2.0 * Math.atan2(Math.sqrt(c), Math.sqrt(1.0 - c));
        // Central angle times a 6371 km mean Earth radius, in meters; for example, points one
        // degree of latitude apart give an angle of about 0.017453 rad, which is about 111,195 m.
        return angle * 6371.0 * 1000.0;
    }

    public static Location toLocation(double lat, double lon) {
        // Only latitude and longitude are set; every other field keeps Location's defaults.
        Location location = new Location(pssssqh.n_2.a(9348));
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    public static LatLng toLatLng(double lat, double lon) {
        return new LatLng(lat, lon);
    }
}
