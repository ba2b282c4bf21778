/*
 * Application singleton whose onCreate stores the instance, so the static accessors work anywhere
 * once the application is created. The user is read from preferences once and then cached in
 * memory. The GPS info and the tips flag are read from preferences again on every call.
 */
package ua.landefen.gpsservice.Tools;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ua.landefen.gpsservice.Models.GPSInfo;
import ua.landefen.gpsservice.Models.User;

/**
 * Application that keeps the signed-in user, the selected car and the tips flag in shared preferences
 */
public class AppDelegate extends Application {
    /**
     * Null until onCreate runs, so getInstance and getSharedPreferences must not be called before
     * that.
     */
    private static AppDelegate instance;
    private final Gson gson = new Gson();
    //signed-in user, read once from shared preferences
    private User currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppDelegate getInstance() {
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        return instance.getSharedPreferences("gpsservice", MODE_PRIVATE);
    }

    public User getCurrentUser() {
        if (currentUser == null) {
            // With no stored key, getString returns null and Gson's fromJson returns null for it,
            // so currentUser stays null and preferences are read again on the next call.
            currentUser = gson.fromJson(getSharedPreferences().getString("currentUser", null), User.class);
        }
        return currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
        // The memory copy is set first, so getCurrentUser returns the new user at once while apply
        // writes to disk in the background.
        getSharedPreferences().edit().putString("currentUser", gson.toJson(user)).apply();
    }

    public GPSInfo getCurrentGPSInfo() {
        return gson.fromJson(getSharedPreferences().getString("currentGPSInfo", null), GPSInfo.class);
    }

    public boolean isShowTips() {
        // Defaults to true, so tips show until dontShowTips stores false.
        return getSharedPreferences().getBoolean("showTips", true);
    }

    public void dontShowTips() {
        getSharedPreferences().edit().putBoolean("showTips", false).apply();
    }
}
