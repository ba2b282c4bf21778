/*
 * Tests the profile screen opened from the toolbar. It covers fields filled from the stored user,
 * the toolbar style while the profile shows, saving edits with the floating button, the password
 * rules and the tips overlay. Each test calls start() first, so the activity is running before the
 * profile opens.
 */
package ua.landefen.gpsservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;

import ua.landefen.gpsservice.Models.User;
import ua.landefen.gpsservice.Tools.AppDelegate;

public class ProfileFragmentTest extends AppTest {
    /**
     * Sets the text directly, with no key events, which is enough for fields read when the button
     * is pressed.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the password fields and presses the floating button: the Snackbar's text, or null, and the password. */
    private String changePassword(String current, String password, String confirm) {
        openProfile();
        type(R.id.profile_current_password_field, current);
        type(R.id.profile_password_field, password);
        type(R.id.profile_confirm_password_field, confirm);
        press(R.id.float_button);
        // Read before back(), while the profile's views are still shown; it is null when no
        // Snackbar appeared.
        TextView message = activity.findViewById(R.id.snackbarPosition).findViewById(android.support.design.R.id.snackbar_text);
        back();
        // A null message concatenates as "null", giving results such as "null, secret" for the
        // Snackbar text and the stored password.
        return (message == null ? null : message.getText()) + ", " + AppDelegate.getInstance().getCurrentUser().password;
    }

    @Test
    public void showsProfileWithItsToolbar() {
        start();
        openProfile();
        assertEquals("Olena Koval +380501112233 0442223344 olena@example.com", text(R.id.profile_name_field) + " " + text(R.id.profile_surname_field)
                + " " + text(R.id.profile_mobile_field) + " " + text(R.id.profile_phone_field) + " " + text(R.id.profile_email_field));
        Toolbar toolbar = activity.getToolbar();
        assertEquals("Profile", toolbar.getTitle());
        // The profile is expected to turn the toolbar background pink, where the tracking toolbar
        // uses white.
        assertEquals(activity.getResources().getColor(R.color.pink), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.INVISIBLE, visibility(R.id.search));
        assertEquals(View.VISIBLE, visibility(R.id.float_button));
    }

    @Test
    public void savesEditedFieldsAcrossRestart() {
        start();
        openProfile();
        type(R.id.profile_name_field, "Iryna");
        type(R.id.profile_email_field, "iryna@example.com");
        press(R.id.float_button);
        assertEquals("Iryna", AppDelegate.getInstance().getCurrentUser().firstName);
        // Reads the raw JSON from preferences, showing the edit was written to storage and not
        // only to the cached user.
        User stored = new Gson().fromJson(AppDelegate.getSharedPreferences().getString("currentUser", null), User.class);
        assertEquals("Iryna Koval iryna@example.com", stored.firstName + " " + stored.surName + " " + stored.email);
    }

    @Test
    public void changesPasswordOnlyAfterTheRightCurrentOne() {
        start();
        // An empty current password shows no message and leaves the password as it was.
        assertEquals("null, secret", changePassword("", "new", "new"));
        assertEquals("Current password is incorrect, secret", changePassword("wrong", "new", "new"));
        // The right current password with a confirmation that does not match shows no message and
        // leaves the password unchanged.
        assertEquals("null, secret", changePassword("secret", "new", "other"));
        // Only a correct current password with a matching pair changes it, here to "new".
        assertEquals("null, new", changePassword("secret", "new", "new"));
        // After the change, the old password no longer counts as current.
        assertEquals("Current password is incorrect, new", changePassword("secret", "newer", "newer"));
    }

    @Test
    public void tipsHideOnTapAndOkTurnsThemOff() {
        start();
        openProfile();
        // A tap on the background hides the help card for this visit only, so it shows again when
        // the profile reopens.
        press(R.id.background);
        assertEquals(View.GONE, visibility(R.id.help_card_view));
        back();
        openProfile();
        assertEquals(View.VISIBLE, visibility(R.id.help_card_view));
        press(R.id.help_ok_button);
        assertEquals(View.GONE, visibility(R.id.background));
        back();
        // OK without the checkbox hides the profile's tips, yet the tracking screen's background
        // still shows after back.
        assertEquals(View.VISIBLE, visibility(R.id.background));
        openProfile();
        assertEquals(View.GONE, visibility(R.id.background));
        // Turns the profile tips back on through their own preference key, so the checkbox can be
        // tested.
        AppDelegate.getSharedPreferences().edit().putBoolean("showTipsProfile", true).apply();
        openProfile();
        press(R.id.profile_checkbox);
        // Two presses bring the checkbox image back to unselected, and a third selects it.
        press(R.id.profile_checkbox);
        assertFalse(activity.findViewById(R.id.profile_checkbox_image).isSelected());
        press(R.id.profile_checkbox);
        assertTrue(activity.findViewById(R.id.profile_checkbox_image).isSelected());
        press(R.id.help_ok_button);
        back();
        // With the checkbox selected, OK also leaves the tracking background hidden after back,
        // unlike the earlier OK without it.
        assertEquals(View.GONE, visibility(R.id.background));
    }
}
