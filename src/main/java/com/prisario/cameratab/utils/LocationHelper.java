/*
 * Keeps the device's latest location and a readable address for it, and formats them as text for
 * display. init restores the last saved coordinates and address from CameraPreferences;
 * startLocating then either takes the most accurate last-known fix or registers GPS and network
 * listeners, and each new fix goes through updateLocation to a background geocoder lookup. Results
 * are cached in preferences as "latitude,longitude,address" and reused when a later fix lies
 * within 3 km. Each finished lookup posts a LocationUpdateEvent on EventBus and reports success to
 * the single AddressCallback, which startLocating and stopLocating clear.
 */
package com.prisario.cameratab.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lb.library.ActivityTracker;
import com.lb.library.LogUtil;
import com.lb.library.permission.PermissionManager;

import events.LocationUpdateEvent;

import java.text.DecimalFormat;
import java.util.List;

import photo.video.filter.hd.camera.R;
import org.greenrobot.eventbus.EventBus;

public class LocationHelper {
    private static LocationHelper instance;

    /**
     * One listener per provider, built once; startLocating registers these same objects and
     * stopLocating removes them, so removal matches registration.
     */
    private final ProviderListener[] providers = new ProviderListener[] {
            new ProviderListener("gps"),
            new ProviderListener("network")};

    private LocationManager locationManager;
    /**
     * Readable address for lastLocation, or null; written from the background lookup thread and
     * read by the text getters.
     */
    private String address;
    /**
     * Newest fix, or the saved coordinates restored by init.
     */
    private Location lastLocation;
    /**
     * True only while the provider listeners are registered; it blocks a second registration in
     * startLocating.
     */
    private boolean locating;
    private DecimalFormat decimalFormat;
    /**
     * Told once per lookup whether an address was found; invoked from the background pool thread.
     */
    private AddressCallback addressCallback;

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * 先从存储的数据里查找 作为地址缓存
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return 缓存的地址信息
     */
    private String getCachedAddress(double latitude, double longitude) {
        String location = CameraPreferences.getInstance().getLocationAddress();
        if (location == null)
            return null;
        // The saved value is "lat,lng,address": the first two commas end the coordinates and the
        // rest, which may itself contain commas, is the address.
        int index1 = location.indexOf(",", 0);
        int index2 = location.indexOf(",", index1 + 1);
        // A value with fewer than two commas, or one starting with a comma, is ignored; a
        // non-numeric coordinate makes parseDouble throw.
        if (index1 > 0 && index2 > 0) {
            double savedLatitude = Double.parseDouble(location.substring(0, index1));
            double savedLongitude = Double.parseDouble(location.substring(index1 + 1, index2));
            String address = location.substring(index2 + 1);
            // distanceKm takes longitude before latitude, and these arguments follow that order.
            double distance = distanceKm(longitude, latitude, savedLongitude, savedLatitude);
            if (distance < 3) { // 距离小于3公里, 认为在同一地址, 直接返回
                return address;
            }
        }
        return null;
    }

    /**
     * Great-circle distance by the haversine formula with an equatorial radius of 6378.137 km,
     * rounded to 4 decimals. For example, two points 0.01 degrees of latitude apart on the same
     * meridian give a = 0.000174533 rad, s = a, and 0.000174533 × 6378.137 ≈ 1.1132 km.
     */
    private double distanceKm(double longitude, double latitude, double otherLongitude, double otherLatitude) {
        double EARTH_RADIUS = 6378.137;
        double radLat1 = toRadians(latitude);
        double radLat2 = toRadians(otherLatitude);
        double a = radLat1 - radLat2;
        double b = toRadians(longitude) - toRadians(otherLongitude);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000.0) / 10000.0;
        return s;
    }

    /**
     * Blocking lookup, run on requestAddressAsync's pool thread: returns the cached address when
     * within 3 km, otherwise asks the Geocoder for one result, and returns null when nothing
     * usable is found.
     */
    private String requestAddress(double latitude, double longitude) {
        String cacheAddress = getCachedAddress(latitude, longitude);
        if (cacheAddress != null) {
            return cacheAddress;
        }
        Context context = ActivityTracker.getInstance().getApplication();
        Geocoder gc = new Geocoder(context);
        StringBuilder builder = new StringBuilder();
        List<Address> addressList = null;
        try {
            // Any exception in this block is logged below, and the method then continues with
            // whatever the builder holds.
            addressList = gc.getFromLocation(latitude, longitude, 1);
            if (addressList.size() > 0) {
                Address address = addressList.get(0);
                String adminArea = address.getAdminArea(); // 省
                String locality = address.getLocality(); // 市
                String subLocality = address.getSubLocality(); // 区
                // Each non-empty part among admin area, locality and sub-locality is followed by
                // the divider string.
                if (!TextUtils.isEmpty(adminArea)) {
                    builder.append(adminArea);
                    builder.append(context.getResources().getString(R.string.divide));
                }
                if (!TextUtils.isEmpty(locality)) {
                    builder.append(locality);
                    builder.append(context.getResources().getString(R.string.divide));
                }
                if (!TextUtils.isEmpty(subLocality)) {
                    builder.append(subLocality);
                    builder.append(context.getResources().getString(R.string.divide));
                }
                // Removes one character at the last divider, which trims the trailing divider when
                // it is a single character. With all three parts empty, lastIndexOf gives -1,
                // deleteCharAt throws, and the catch leaves an empty builder, so null is returned.
                builder.deleteCharAt(builder.lastIndexOf(context.getResources().getString(R.string.divide)));
            }
        } catch (Exception e) {
            LogUtil.logException("LocationHelper", e);
        }
        String address = builder.toString();
        if (!TextUtils.isEmpty(address)) {
            // Only non-empty results are saved, replacing the previous cache entry.
            saveAddress(latitude, longitude, address);
            return address;
        }

        return null;
    }

    /**
     * A fix with exactly the same coordinates as the last one skips the lookup and reports success
     * at once; anything else, including a null fix, replaces lastLocation and starts a new lookup,
     * and a null fix makes that lookup report failure.
     */
    private void updateLocation(Location location) {
        if (lastLocation != null && location != null && lastLocation.getLongitude() == location.getLongitude()
                && lastLocation.getLatitude() == location.getLatitude()) {
            if (addressCallback != null) {
                addressCallback.addressLoad(true);
            }
            return;
        }
        lastLocation = location;
        requestAddressAsync();
    }

    private double toRadians(double degrees) {
        return (degrees * Math.PI / 180);
    }

    private void saveAddress(double latitude, double longitude, String address) {
        //将缓存信息存起来
        StringBuilder cacheValue = new StringBuilder();
        // Written in the same "lat,lng,address" layout that getCachedAddress, init and
        // getLocationText parse.
        cacheValue.append(latitude);
        cacheValue.append(",");
        cacheValue.append(longitude);
        cacheValue.append(",");
        cacheValue.append(address);
        CameraPreferences.getInstance().setLocationAddress(cacheValue.toString());
    }

    public String getAddress() {
        return address;
    }

    /**
     * Splits the address on the divider string, which String.split treats as a regular expression.
     * With three or more parts it returns the second, the city after the province; with one or two
     * it returns the first. A null address returns null.
     */
    public String getFirstAddressPart(Context context) {
        if (address != null) {
            String[] locationSplit = address.split(context.getResources().getString(R.string.divide));
            StringBuilder firstLocation = new StringBuilder();
            if (locationSplit.length > 2) {
                firstLocation.append(locationSplit[1]); // 市
            } else {
                firstLocation.append(locationSplit[0]);
            }
            return firstLocation.toString();
        }
        return address;
    }

    public Location getLastLocation() {
        Application context = ActivityTracker.getInstance().getApplication();
        // When location recording is off in preferences, callers get null even if a fix is held.
        if (!CameraPreferences.getInstance().isLocationRecordEnabled(context)) {
            return null;
        }
        return lastLocation;
    }

    /**
     * Like getFirstAddressPart, but with three or more parts it takes the last one, the district.
     */
    public String getLastAddressPart(Context context) {
        if (address != null) {
            String[] locationSplit = address.split(context.getResources().getString(R.string.divide));
            StringBuilder lastLocation = new StringBuilder();
            if (locationSplit.length > 2) {
                lastLocation.append(locationSplit[locationSplit.length - 1]); // 区/县
            } else {
                lastLocation.append(locationSplit[0]);
            }
            return lastLocation.toString();
        }
        return address;
    }

    /**
     * Builds the location text for the chosen GPS format: 0 shows the address, 3 decimal degrees,
     * 4 coordinates through BitmapSaver.formatCoordinate, and any other value combines the address
     * with coordinates from the saved entry or the latest fix. Returns null when nothing fits the
     * format.
     */
    public String getLocationText() {
        if (decimalFormat == null) {
            // Up to five decimals with trailing zeros dropped, so 31.2304167 becomes "31.23042".
            decimalFormat = new DecimalFormat("#.#####");
        }
        int format = CameraPreferences.getInstance().getGpsFormat();
        String proAndDis;

        if (format == 0) {
            // 第一行显示街道位置信息
            proAndDis = address;
            // Without an address, the saved entry is used only if it has a third comma, meaning
            // the saved address itself holds a comma: the text up to that comma, so "lat,lng,part"
            // becomes "lat, lng, part". Otherwise the latest fix is shown in decimal degrees, or
            // the empty address value is returned as is.
            if (TextUtils.isEmpty(address)) {
                String location = CameraPreferences.getInstance().getLocationAddress();
                if (!TextUtils.isEmpty(location)) {
                    char[] cs = location.toCharArray();
                    int count = 0;
                    for (int i = 0; i < cs.length; i++) {
                        if (cs[i] == ',') {
                            count++;
                            if (count == 3) {
                                return location.substring(0, i).replace(",", ", ");
                            }
                        }
                    }
                }
                if (lastLocation != null) {
                    proAndDis = decimalFormat.format(lastLocation.getLatitude()) + ", " + decimalFormat.format(lastLocation.getLongitude());
                }
            }
        } else if (format == 4) {
            if (lastLocation != null) {
                proAndDis = BitmapSaver.formatCoordinate(lastLocation.getLatitude()) + ", " + BitmapSaver.formatCoordinate(lastLocation.getLongitude());
            } else {
                proAndDis = null;
            }
        } else if (format == 3) {
            if (lastLocation != null) {
                proAndDis = decimalFormat.format(lastLocation.getLatitude()) + ", " + decimalFormat.format(lastLocation.getLongitude());
            } else {
                proAndDis = null;
            }
        } else {
            // Any other format reads the saved entry; with none saved it shows decimal degrees
            // only when there is no address but a fix exists, otherwise the address, which may be
            // null.
            String location = CameraPreferences.getInstance().getLocationAddress();
            if (TextUtils.isEmpty(location)) {
                if (TextUtils.isEmpty(address) && lastLocation != null) {
                    proAndDis = decimalFormat.format(lastLocation.getLatitude()) + ", " + decimalFormat.format(lastLocation.getLongitude());
                } else { // 第一行显示街道位置信息
                    proAndDis = address;
                }
            } else {
                int count = 0;
                char[] cs = location.toCharArray();
                String temp = null;
                for (int i = 0; i < cs.length; i++) {
                    if (cs[i] == ',') {
                        count++;
                        // At the second comma the saved coordinates are complete, and every branch
                        // below returns from here.
                        if (count == 2) {
                            // Format 1 prefers the live fix in decimal degrees and falls back to
                            // the saved coordinate text, putting the address on the line above
                            // when there is one.
                            if (format == 1) {
                                if (lastLocation != null) {
                                    if (decimalFormat == null) {
                                        decimalFormat = new DecimalFormat("#.#####");
                                    }
                                    String degree = decimalFormat.format(lastLocation.getLatitude()) + ", " + decimalFormat.format(lastLocation.getLongitude());
                                    if (TextUtils.isEmpty(address)) {
                                        return degree;
                                    }
                                    return address + "\n" + degree;
                                }
                                temp = location.substring(0, i).replace(",", ", ");
                                if (TextUtils.isEmpty(address)) {
                                    // 第一行显示GPS信息
                                    return temp;
                                } else { // 第一行显示街道位置信息，第二行显示GPS信息
                                    return address + "\n" + temp;
                                }
                            } else {
                                // Other formats run latitude and longitude through
                                // BitmapSaver.formatCoordinate, taking the live fix over the saved
                                // values; pro holds the longitude and city the latitude, so the
                                // output reads "latitude, longitude".
                                int index1 = location.indexOf(",", 0);
                                int index2 = location.indexOf(",", index1 + 1);
                                if (index1 > 0 && index2 > 0) {
                                    double longitude;
                                    double latitude;
                                    if (lastLocation != null) {
                                        longitude = lastLocation.getLongitude();
                                        latitude = lastLocation.getLatitude();
                                    } else {
                                        latitude = Double.parseDouble(location.substring(0, index1));
                                        longitude = Double.parseDouble(location.substring(index1 + 1, index2));
                                    }
                                    String pro = BitmapSaver.formatCoordinate(longitude);
                                    String city = BitmapSaver.formatCoordinate(latitude);
                                    if (TextUtils.isEmpty(address)) { // 第一行显示GPS信息
                                        return city + ", " + pro;
                                    } else { // 第一行显示街道位置信息，第二行显示GPS信息
                                        return address + "\n" + city + ", " + pro;
                                    }
                                } else {
                                    return null;
                                }
                            }
                        }
                    }
                }
                // Reached only when the saved entry has fewer than two commas.
                proAndDis = null;
            }
        }
        return proAndDis;
    }

    public boolean hasLocationPermission(Context context) {
        return PermissionManager.hasPermissions(context,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Must run before startLocating, which does nothing without the LocationManager fetched here.
     * It also restores the saved fix as a passive-provider Location along with the saved address,
     * so the text and getLastLocation work before any new fix.
     */
    public void init(Activity activity) {
        locating = false;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // 读取缓存的GPS位置信息
        String location = CameraPreferences.getInstance().getLocationAddress();
        if (location != null) {
            int index1 = location.indexOf(",", 0);
            int index2 = location.indexOf(",", index1 + 1);
            if (index1 > 0 && index2 > 0) {
                double latitude = Double.parseDouble(location.substring(0, index1));
                double longitude = Double.parseDouble(location.substring(index1 + 1, index2));
                address = location.substring(index2 + 1);
                lastLocation = new Location(LocationManager.PASSIVE_PROVIDER);
                lastLocation.setLatitude(latitude);
                lastLocation.setLongitude(longitude);
            }
        }
    }

    /**
     * True when either the GPS or the network provider is on; false before init.
     */
    public boolean isLocationEnabled() {
        if (locationManager != null) {
            boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean netWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gpsEnable || netWorkEnable;
        }
        return false;
    }

    /**
     * Reads lastLocation when the task runs, not when it is queued. The event is posted after
     * every lookup, even one that found nothing, while the callback is told whether the address is
     * non-empty.
     */
    public void requestAddressAsync() {
        ExecutorUtils.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                if (lastLocation != null) {
                    address = requestAddress(lastLocation.getLatitude(), lastLocation.getLongitude());
                    EventBus.getDefault().post(new LocationUpdateEvent());
                    // Copied into a local so a concurrent setAddressCallback or stopLocating
                    // cannot null it between the check and the call.
                    AddressCallback callback = addressCallback;
                    if (callback != null) {
                        callback.addressLoad(!TextUtils.isEmpty(address));
                    }
                } else {
                    AddressCallback callback = addressCallback;
                    if (callback != null) {
                        callback.addressLoad(false);
                    }
                }
            }
        });
    }

    /**
     * startLocating and stopLocating both clear the callback, so it has to be set after
     * startLocating.
     */
    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
    }

    /**
     * Returns false when init has not run, listeners are already registered, or both providers are
     * off. Outside preview, the most accurate last-known fix is used when one exists and is not
     * exactly 0.0,0.0; the method then returns true without registering listeners, so locating
     * stays false. Otherwise both listeners are registered for updates every 2000 ms with no
     * minimum distance.
     */
    public boolean startLocating(boolean isPreview) {
        addressCallback = null;
        if (locationManager != null && !locating && isLocationEnabled()) {
            if (!isPreview) {
                Location bestLocation = null;
                // 找到上次记录的最佳位置
                List<String> providers = locationManager.getProviders(true);
                for (String provider : providers) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        // getAccuracy is a radius in meters, so the smaller value is the better
                        // fix.
                        if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                            bestLocation = location;
                        }
                    }
                }
                // Coordinates of exactly 0.0,0.0 are treated as no fix.
                if (bestLocation != null && !(bestLocation.getLatitude() + "," + bestLocation.getLongitude()).equals("0.0,0.0")) {
                    updateLocation(bestLocation);
                    return true;
                }
            }
            for (ProviderListener listener : providers) {
                locationManager.requestLocationUpdates(listener.getProviderName(), 2000, 0, listener);
            }
            locating = true;
            return true;
        }
        return false;
    }

    /**
     * Removes both listeners even if they were never registered, ignoring any exception from
     * removeUpdates, and clears the callback and the locating flag.
     */
    public void stopLocating() {
        addressCallback = null;
        if (locationManager != null) {
            for (ProviderListener listener : providers) {
                try {
                    locationManager.removeUpdates(listener);
                } catch (Exception e) {
                    // ignored
                }
            }
            locating = false;
        }
    }

    public interface AddressCallback {
        void addressLoad(boolean success);
    }

    // Forwards the updates of one location provider
    private class ProviderListener implements LocationListener {
        /**
         * "gps" or "network", matching the LocationManager provider constants, and passed to
         * requestLocationUpdates.
         */
        private final String providerName;

        public ProviderListener(String name) {
            this.providerName = name;
        }

        public String getProviderName() {
            return providerName;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Each fix from either provider goes through the same duplicate check and lookup.
            updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

}
