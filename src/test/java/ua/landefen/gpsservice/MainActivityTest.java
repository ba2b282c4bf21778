/*
 * Walks the main flow: the tracking screen shows the stored car's speed, the toolbar item opens
 * the profile filled from the stored user, and back restores the tracking title.
 */
package ua.landefen.gpsservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends AppTest {
    @Test
    public void startsOnTrackingAndOpensProfileFromToolbar() {
        start();
        assertEquals("60 km/h", text(R.id.traking_tv_speed_info));
        openProfile();
        assertEquals("Olena", text(R.id.profile_name_field));
        back();
        assertEquals(activity.getString(R.string.tracking), activity.getToolbar().getTitle());
    }
}
