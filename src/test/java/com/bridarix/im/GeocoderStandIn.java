package com.bridarix.im;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** Stands in for the system's geocoding service: answers one address, or fails like a lost service. */
@Implements(Geocoder.class)
public class GeocoderStandIn {
    static Address address;
    static boolean failing;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (failing) {
            throw new IOException("geocoding service not reachable");
        }
        return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
    }
}
