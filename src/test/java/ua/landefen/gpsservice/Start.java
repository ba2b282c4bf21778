package ua.landefen.gpsservice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.concurrent.TimeUnit;

import ua.landefen.gpsservice.Models.User;
import ua.landefen.gpsservice.Tools.AppDelegate;

/**
 * The start (see README): the launcher activity against the server that gps.url names, signed in as stubs/signed-in.json says.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void run() throws Exception {
        JsonObject stored = new Gson().fromJson(new FileReader("stubs/signed-in.json"), JsonObject.class);
        AppDelegate.getInstance().setCurrentUser(new Gson().fromJson(stored.get("currentUser"), User.class));
        AppDelegate.getSharedPreferences().edit().putString("currentGPSInfo", stored.get("currentGPSInfo").toString()).apply();
        start();
        for (int refresh = 1; refresh <= 3; refresh++) {
            Thread.sleep(2000);
            idle();
            System.out.println("Refresh " + refresh + ": " + text(R.id.traking_tv_date_info) + " | " + text(R.id.traking_tv_speed_info)
                    + " | " + text(R.id.traking_tv_distance_info) + " | " + text(R.id.traking_location));
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/tracking.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
