package device;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's geocoding service, for the device stand-in: Geocoder turns a fix into the places
 * the phone knows (none until some are named in {@link #places}), nearest to the fix first.
 */
@Implements(Geocoder.class)
public class Geocoding {

    /** The places the service knows, each an address with its latitude and longitude. */
    public static final List<Address> places = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> nearest = new ArrayList<>(places);
        nearest.sort(Comparator.comparingDouble(a -> distance(a, latitude, longitude)));
        return new ArrayList<>(nearest.subList(0, Math.min(maxResults, nearest.size())));
    }

    /** The distance in metres from a place to a point, over the earth's surface. */
    private static double distance(Address a, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), latitude, longitude, metres);
        return metres[0];
    }

    @Resetter
    public static void reset() {
        places.clear();
    }
}
