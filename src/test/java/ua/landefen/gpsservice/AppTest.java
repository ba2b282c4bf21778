/*
 * Base for the Robolectric tests. Before each test it stores a filled user through AppDelegate and
 * fills a car. start() saves the car as currentGPSInfo before building the activity, so a subclass
 * can change car fields between the two. The helpers act on the UI and then drain the main looper,
 * so posted work has run before the test asserts anything.
 */
package ua.landefen.gpsservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ua.landefen.gpsservice.Activities.MainActivity;
import ua.landefen.gpsservice.Models.GPSInfo;
import ua.landefen.gpsservice.Models.User;
import ua.landefen.gpsservice.Tools.AppDelegate;

/**
 * Starts the app with a signed-in user and a selected car.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected User user = new User();
    protected GPSInfo car = new GPSInfo();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void signIn() {
        user.firstName = "Olena";
        user.surName = "Koval";
        user.mobile = "+380501112233";
        user.telephone = "0442223344";
        user.email = "olena@example.com";
        user.password = "secret";
        user.account = "olena";
        // The user is stored now, but the car is stored only in start, which is what lets a test
        // edit car first.
        AppDelegate.getInstance().setCurrentUser(user);
        car.id = "7";
        car.lat = "50.45";
        car.lng = "30.52";
        car.speed = "60";
        car.mileage = "1234.56";
        car.positionTime = "2026-12-16T10:30:00";
    }

    protected void start() {
        AppDelegate.getSharedPreferences().edit().putString("currentGPSInfo", new Gson().toJson(car)).apply();
        // setup takes the activity through create, start and resume, so onCreate has added the
        // tracking fragment.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void openProfile() {
        Menu menu = activity.getToolbar().getMenu();
        // The profile item is the only item MainActivity adds, hence index 0, and
        // performIdentifierAction runs its click listener.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        idle();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected void press(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving the clock forward; tick and
        // idleMainLooper are used to let time pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
