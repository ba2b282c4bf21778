/*
 * Stand-in for Google's BitmapDescriptorFactory (Google Maps, not available here): an icon is its drawable resource.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static class BitmapDescriptor {
        public final int resourceId;

        BitmapDescriptor(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
