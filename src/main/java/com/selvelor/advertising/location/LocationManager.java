/*
 * Wraps the platform location service so that a LocationListener receives a fix. listen registers
 * for network updates, and also GPS updates with fine permission, then seeds the result from the
 * newer cached reading and reports it right away. Live fixes pass through onLocationChanged, which
 * stores and forwards each one and then stops all updates once a usable fix arrives. The running
 * flag stops repeated listen calls from registering again until stop clears it.
 */
package com.selvelor.advertising.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.selvelor.advertising.utils.Logger;
import com.selvelor.advertising.utils.Tools;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LocationManager implements android.location.LocationListener {
	
	private static final int OUTDATED_LOCATION_TIME = 3600000; // 1 hour
	private static final int BACKGROUND_LISTEN = 300000; 	   // 5 min
	
	private Location last;
	private boolean running = false;
	private boolean network = false;
	private boolean gps = false;
	
	private Timer timer;
	private TimerTask timeoutTask;
	private TimerTask listenTask;

	private boolean fineLocation;
	private boolean coarseLocation;
	
	private LocationListener listener;
	android.location.LocationManager locationManager;
	
	/**
	 * Throws unless the app holds at least one of the two location permissions.
	 */
	public LocationManager(Context context, LocationListener listener) throws Exception {
		this.listener = listener;
		this.locationManager = (android.location.LocationManager)context.getSystemService(Context.LOCATION_SERVICE); 
		
		this.fineLocation = Tools.checkPermission(context,"android.permission.ACCESS_FINE_LOCATION");
		this.coarseLocation = Tools.checkPermission(context,"android.permission.ACCESS_COARSE_LOCATION");
		
		if (!this.fineLocation && !this.coarseLocation) {
			throw new Exception("Neither ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission exist in your AndroidManifest.xml");
		}
	}
	
	private void initTimer() {
		// The timer runs as a daemon thread, so it does not keep the process alive.
		this.timer = new Timer("SelveLorLocation", true);
	}
	
	private void listenNetwork() {
		this.locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 0, 0, this);
	}
	
	private void listenGps() {
		this.locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0, 0, this);
	}
	
	/**
	 * While updates are registered, the stored fix is returned unchanged; otherwise the fix
	 * returned is the newer cached reading, the earlier stored one, or null.
	 */
	public Location listen() {
		if (this.running) {
			return this.last;
		}
		
		Location locNetwork = null;
		Location locGps = null;
		
		// Clears any registration left from an earlier call before registering again.
		this.unlisten();
		
		// This is always true after the constructor's check, so network updates are tried with
		// either permission.
		if (this.coarseLocation || this.fineLocation) {
			try {
				locNetwork = this.locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
				this.listenNetwork();
				this.network = true;
				this.running = true;
			} catch (Exception ex) {
				Logger.d("Failed to listen Network location update");
				this.network = false;
				this.running = false;
			}
		}
		
		if (this.fineLocation) {
			try {
				locGps = this.locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
				this.listenGps();
				this.gps = true;
				this.running = true;
			} catch (Exception ex) {
				Logger.d("Failed to listen GPS location update");
				this.gps = false;
				// Network updates, when registered above, keep running
				this.running = this.network;
			}
		}
		
		if ((locGps != null) || (locNetwork != null)) {
			// GPS wins only when it is non-null and either network is null or GPS is newer; for
			// example, GPS at 1000 ms against network at 2000 ms picks network.
			if (isBetter(locGps, locNetwork)) {
				this.last = locGps;
			} else if (locNetwork != null) {
				this.last =  locNetwork;
			}
		}
		
		if (this.timer == null) {
			this.initTimer();
		}
		
		// A cached fix is passed with cached=true, so it does not stop the updates that were just
		// registered.
		if (this.last != null) {
			this.onLocationChanged(this.last, true);
		} else {
			if (!this.running && this.listener != null) {
				this.listener.onLocationError();

				if (this.running) {
					this.timer.schedule(listenTask, BACKGROUND_LISTEN);
				}
			}
		}
		
		return this.last;
	}
	
	/**
	 * age is in milliseconds; with age 60000, a fix 90 s old re-runs listen and one 30 s old is
	 * returned as is.
	 */
	public Location listen(int age) {
		if (this.last == null) {
			return this.listen();
		}
		
		Date now = new Date();
		if (now.getTime() - this.last.getTime() > age){
			return this.listen();
		}
		
		return this.last;
	}
	
	public void unlisten() {
		this.locationManager.removeUpdates(this);
	}
	
	/**
	 * A cancelled Timer cannot be reused, so the field is cleared and listen creates a new one.
	 */
	public void stop() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		
		this.unlisten();
		this.running = false;
	}
	
	private boolean isOutdated(Location loc) {
		Date now = new Date();
		return now.getTime() - loc.getTime() > OUTDATED_LOCATION_TIME;
	}
	
	private boolean isBetter(Location loc1, Location loc2) {
		return (loc1 == null ? false : (loc2 == null ? true : loc1.getTime() > loc2.getTime()));
	}

	@Override
	public void onLocationChanged(Location loc) {
		onLocationChanged(loc, false);
	}
	
	public void onLocationChanged(Location loc, boolean cached) {
		this.last = loc;
		
		if (this.listener != null) {
			this.listener.onLocationChanged(loc);
		}
		
		// Without GPS, any live fix ends listening; with GPS active, only a GPS fix does, so
		// network fixes are forwarded while a GPS fix is awaited.
		if (!cached) {
			if (!this.gps) {
				this.stop();
			} else if (android.location.LocationManager.GPS_PROVIDER.equals(loc.getProvider())) {
				this.stop();
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Registers the provider again with no minimum time or distance between updates.
		if (provider.equals(android.location.LocationManager.GPS_PROVIDER)) {
			this.gps = true;
			this.listenGps();
		} else if (provider.equals(android.location.LocationManager.NETWORK_PROVIDER)) {
			this.network = true;
			this.listenNetwork();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// The error is reported only when the other provider is also marked unavailable.
		if (provider.equals(android.location.LocationManager.NETWORK_PROVIDER)) {
			this.network = false;
			if (!this.gps) {
				if (this.listener != null) {
					this.listener.onLocationError();
				}
			}
		}
		
		if (provider.equals(android.location.LocationManager.GPS_PROVIDER)) {
			this.gps = false;
			if (!this.network) {
				if (this.listener != null) {
					this.listener.onLocationError();
				}
			}
		}
	}
}
