/*
 * A manual run rather than a check: it signs in and selects the car from stubs/signed-in.json,
 * starts the activity, and prints the tracking fields three times so a person can read them.
 */
package ua.landefen.gpsservice;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileReader;
import java.util.concurrent.TimeUnit;

import ua.landefen.gpsservice.Models.GPSInfo;
import ua.landefen.gpsservice.Models.User;
import ua.landefen.gpsservice.Tools.AppDelegate;

/**
 * The start (see README): the launcher activity against the server that gps.url names, signed in as stubs/signed-in.json says.
 */
public class Start extends AppTest {
    @Test
    public void run() throws Exception {
        JsonObject stored = new Gson().fromJson(new FileReader("stubs/signed-in.json"), JsonObject.class);
        // Replaces the user that signIn stored with the one from the file.
        AppDelegate.getInstance().setCurrentUser(new Gson().fromJson(stored.get("currentUser"), User.class));
        car = new Gson().fromJson(stored.get("currentGPSInfo"), GPSInfo.class);
        start();
        for (int refresh = 1; refresh <= 3; refresh++) {
            // The real sleep gives the background reply time to arrive, idle then delivers it to
            // the screen, and the 15-second idle afterwards moves the clock on to the next
            // refresh.
            Thread.sleep(2000);
            idle();
            System.out.println("Refresh " + refresh + ": " + text(R.id.traking_tv_date_info) + " | " + text(R.id.traking_tv_speed_info)
                    + " | " + text(R.id.traking_tv_distance_info) + " | " + text(R.id.traking_location));
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        }
    }
}
