/*
 * Defines the callbacks through which location fixes and failures are delivered.
 */
package com.selvelor.advertising.location;

import android.location.Location;

public interface LocationListener {
    public void onLocationError();
    public void onLocationChanged(Location location);
}
