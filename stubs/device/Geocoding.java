package device;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's geocoding service, for the device stand-in: Geocoder turns a fix into the addresses
 * the phone knows for it (none until a test names some in {@link #places}).
 */
@Implements(Geocoder.class)
public class Geocoding {

    /** The addresses the service answers for any fix, nearest first. */
    public static final List<Address> places = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
    }

    @Resetter
    public static void reset() {
        places.clear();
    }
}
