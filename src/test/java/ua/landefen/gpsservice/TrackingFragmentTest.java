package ua.landefen.gpsservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.QueueDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Registers the shadow, so every Geocoder created during these tests answers from GeocoderShadow.
 */
@Config(shadows = TrackingFragmentTest.GeocoderShadow.class)
public class TrackingFragmentTest extends AppTest {
    /** Test-only Geocoder, standing in for Google's geocoding service: every Geocoder answers the address set here. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * Static, so fields one test sets on it stay set for later tests in the same run.
         */
        static final Address ADDRESS = new Address(Locale.US);
        static boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Records the calling thread, so a test can assert that geocoding ran off the main
            // thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            return Collections.singletonList(ADDRESS);
        }
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        QueueDispatcher dispatcher = new QueueDispatcher();
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start();
        // Set after start(), once the URL carries the server's real port.
        System.setProperty("gps.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private GoogleMap map() {
        return ((MapView) activity.findViewById(R.id.mapview)).getMap();
    }

    /** Lets 15 seconds pass, so that the screen asks for a refresh. */
    private static void tick() {
        // Moves the paused main looper's clock 15 seconds forward and runs the delayed tasks that
        // fall due in that time.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
    }

    /** Has the server answer the next request with the car at lat/lng. */
    private void serve(String lat, String lng, String speed) {
        // A row of 23 values in GPSInfo field order: lat and lng are the 13th and 14th values,
        // speed the 17th and mileage the 18th.
        server.enqueue(new MockResponse().setBody("[[7,351,0,0,0,\"2026-12-16T11:00:00\",0,0,1,1,9,4,"
                + lat + "," + lng + ",180,90," + speed + ",1240.9,5,0,0,0,0]]"));
    }

    /** Runs the main looper until done, for 5 seconds at most. */
    private static void await(BooleanSupplier done) throws Exception {
        // Waits at most 500 rounds of 10 ms, about 5 seconds, and returns quietly on timeout, so
        // the next assertion reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Waits for the next request and for the screen to show its speed; returns the request's path. */
    private String refreshed(String speed) throws Exception {
        // takeRequest returns null after 5 seconds without a request, which makes this call fail.
        String path = server.takeRequest(5, TimeUnit.SECONDS).getPath();
        await(() -> text(R.id.traking_tv_speed_info).equals(speed + " km/h"));
        return path;
    }

    /** Marker position and camera target and zoom. */
    private String mapState() {
        List<MarkerOptions> markers = map().getMarkers();
        LatLng marker = markers.get(0).getPosition();
        LatLng camera = map().getCameraPosition().target;
        // Gives, for example, "1 50.46,30.53 50.46,30.53 12.0": the marker count, the first
        // marker's position, the camera target and the zoom.
        return markers.size() + " " + marker.latitude + "," + marker.longitude + " " + camera.latitude + "," + camera.longitude + " " + map().getCameraPosition().zoom;
    }

    @Test
    public void showsSelectedCar() throws Exception {
        // With the default zone at GMT+02:00, the test expects the shown time to be two hours
        // after the stored positionTime.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        GeocoderShadow.ADDRESS.setCountryName("Ukraine");
        GeocoderShadow.ADDRESS.setLocality("Kyiv");
        GeocoderShadow.ADDRESS.setAddressLine(0, "Khreshchatyk St");
        GeocoderShadow.ADDRESS.setFeatureName("22");
        start();
        await(() -> !text(R.id.traking_location).isEmpty());
        assertFalse(GeocoderShadow.onMainThread);
        // One marker at the car, with the camera centred on it at zoom 12.
        assertEquals("1 50.45,30.52 50.45,30.52 12.0", mapState());
        assertEquals(R.drawable.mark_car, map().getMarkers().get(0).getIcon().resourceId);
        assertEquals("16/12/2026 12:30", text(R.id.traking_tv_date_info));
        assertEquals("60 km/h", text(R.id.traking_tv_speed_info));
        // A mileage of 1234.56 is expected to show as "1234 km", with the fraction dropped.
        assertEquals("1234 km", text(R.id.traking_tv_distance_info));
        // The address parts are joined with ", " in this order: country, locality, first address
        // line, feature name.
        assertEquals("Ukraine, Kyiv, Khreshchatyk St, 22", text(R.id.traking_location));
    }

    @Test
    public void refreshesEvery15SecondsWhileShown() throws Exception {
        serve("50.46", "30.53", "72");
        start();
        // The car id 7 goes into carsId as "[7]", and the account comes from the signed-in user.
        assertEquals("/tracking?carsId=[7]&account=olena", refreshed("72"));
        assertEquals("1 50.46,30.53 50.46,30.53 12.0", mapState());
        // Zooms the camera to 15 by hand; the next refresh moves it to the car but keeps zoom 15.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.46, 30.53), 15));
        serve("50.47", "30.54", "80");
        tick();
        refreshed("80");
        assertEquals("1 50.47,30.54 50.47,30.54 15.0", mapState());
        // While paused, two ticks send no request, so the count stays at the 2 made while shown.
        controller.pause();
        tick();
        tick();
        assertEquals(2, server.getRequestCount());
        server.shutdown();
        // With the server shut down, the refresh after resume fails; the test waits for the
        // failure to be logged under the TrackingFragment tag and expects the last speed, 80, to
        // stay on screen.
        controller.resume();
        await(() -> ShadowLog.getLogsForTag("TrackingFragment").stream().anyMatch(log -> log.msg.startsWith("Throwable")));
        assertEquals("80 km/h", text(R.id.traking_tv_speed_info));
    }

    @Test
    public void keepsTrackingAfterCarWithoutPositionAndShortRecords() throws Exception {
        // An empty lat stands for a car without a position. The three queued replies are an empty
        // list, a row of only two values and a full row, and tracking must continue until the full
        // row is shown.
        car.lat = "";
        server.enqueue(new MockResponse().setBody("[]"));
        server.enqueue(new MockResponse().setBody("[[7,351]]"));
        serve("50.46", "30.53", "72");
        start();
        press(R.id.float_button);
        server.takeRequest(5, TimeUnit.SECONDS);
        tick();
        server.takeRequest(5, TimeUnit.SECONDS);
        tick();
        refreshed("72");
        assertEquals("1 50.46,30.53 50.46,30.53 12.0", mapState());
    }

    @Test
    public void tapOnMapStopsFollowingUntilFloatButton() throws Exception {
        serve("50.46", "30.53", "72");
        start();
        refreshed("72");
        // A tap on the map shows the stop_traking message and stops the camera from following: the
        // next refresh moves the marker to 50.47,30.54 while the camera stays at 50.46,30.53.
        press(R.id.mapview);
        TextView message = activity.findViewById(R.id.snackbarPosition).findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.stop_traking), message.getText().toString());
        serve("50.47", "30.54", "80");
        tick();
        refreshed("80");
        assertEquals("1 50.47,30.54 50.46,30.53 12.0", mapState());
        // The button recentres the camera on the marker at once, and later refreshes follow the
        // car again.
        press(R.id.float_button);
        assertEquals("1 50.47,30.54 50.47,30.54 12.0", mapState());
        serve("50.48", "30.55", "88");
        tick();
        refreshed("88");
        assertEquals("1 50.48,30.55 50.48,30.55 12.0", mapState());
    }

    @Test
    public void tipsHideOnTapAndOkTurnsThemOffHere() {
        start();
        assertEquals(View.VISIBLE, visibility(R.id.help_ok_button));
        // A tap on the background hides the tracking tips for now.
        press(R.id.background);
        assertEquals(View.GONE, visibility(R.id.help_ok_button));
        openProfile();
        back();
        // Checking and then unchecking the box before OK leaves the choice off, yet OK still hides
        // the background.
        press(R.id.asset_checkbox);
        assertTrue(activity.findViewById(R.id.asset_checkbox_image).isSelected());
        press(R.id.asset_checkbox);
        press(R.id.help_ok_button);
        assertEquals(View.GONE, visibility(R.id.background));
        openProfile();
        // The profile shows its own tips background, and tracking stays without one after back.
        assertEquals(View.VISIBLE, visibility(R.id.background));
        back();
        assertEquals(View.GONE, visibility(R.id.background));
    }
}
