/*
 * Hosts one fragment container and a shared toolbar and floating button, and starts with the
 * tracking fragment. The toolbar's single menu item swaps in the profile fragment and records that
 * on the back stack. A back-stack listener restyles the toolbar for tracking once the stack is
 * empty again. A press on the floating button is routed to whichever fragment is in the container,
 * through the interface it implements. The AppInterface methods let fragments set the title, title
 * colour and search visibility of this activity's toolbar.
 */
package ua.landefen.gpsservice.Activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import ua.landefen.gpsservice.Fragments.ProfileFragment;
import ua.landefen.gpsservice.Fragments.TrackingFragment;
import ua.landefen.gpsservice.Interface.AppInterface;
import ua.landefen.gpsservice.Interface.FragmentInteface;
import ua.landefen.gpsservice.Interface.TrackingInterface;
import ua.landefen.gpsservice.Models.User;
import ua.landefen.gpsservice.R;
import ua.landefen.gpsservice.Tools.AppDelegate;

/**
 * This activity holds the tracking screen of the selected car and opens the profile from the toolbar
 */
public class MainActivity extends AppCompatActivity implements AppInterface {
    /**
     * Assigned in onCreate, and every AppInterface method reads it, so none of them may run before
     * onCreate.
     */
    private Toolbar toolbar;
    /**
     * Only its visibility is ever changed: visible on tracking, and whatever value a fragment
     * passes through setSearchVisibility.
     */
    private View search;
    private FloatingActionButton floatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        search = findViewById(R.id.search);
        floatButton = (FloatingActionButton) findViewById(R.id.float_button);
        //profile item opens the profile over the tracking screen
        MenuItem profile = toolbar.getMenu().add(R.string._profile);
        // The item stays on the bar instead of in the overflow menu, and as the menu's only item
        // it sits at index 0, where the tests look for it.
        profile.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        profile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // replace takes the tracking fragment out of the container, and
                // addToBackStack(null) lets a pop bring it back, so the back-stack count is 1
                // while the profile shows.
                getFragmentManager().beginTransaction().replace(R.id.container, new ProfileFragment())
                        .addToBackStack(null).commit();
                return true;
            }
        });
        //back from the profile shows tracking toolbar again
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only the profile transaction goes on the back stack here, so a count of 0 means
                // tracking is showing again.
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    initTrackingToolbar();
                }
            }
        });
        // A null bundle means first creation; on recreation the fragment manager restores the
        // container's fragment, and adding another would stack a second TrackingFragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new TrackingFragment()).commit();
        }
        // Called directly because the back-stack listener fires only on changes, not on first
        // start.
        initTrackingToolbar();
    }

    /**
     * Back from the profile returns to tracking (the support activity pops no framework fragments itself)
     */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when the stack is empty, so only then does the
        // default back action leave the activity.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * Set toolbar controls of the tracking screen
     */
    private void initTrackingToolbar() {
        // Makes the button visible and sets its listener again each time tracking is restored.
        initFloatButton();
        setToolBarTitle(getString(R.string.tracking));
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        setToolBarTitleColor(getResources().getColor(R.color.pink));
        setSearchVisibility(View.VISIBLE);
    }

    /**
     * Show float button, its press acts on the shown fragment
     */
    @Override
    public void initFloatButton() {
        floatButton.setVisibility(View.VISIBLE);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the fragment now in the container: the profile after the menu item,
                // otherwise tracking.
                Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof FragmentInteface) {
                    FragmentInteface profile = (FragmentInteface) fragment;
                    // The password is copied before doWork runs, so doWork sees the updated user;
                    // when changePassword returns false, the password is left as it was.
                    if (profile.changePassword()) {
                        //allowed change becomes the user's password
                        User user = AppDelegate.getInstance().getCurrentUser();
                        user.password = user.confirmPassword;
                    }
                    // Runs whether or not the password changed, so other profile edits are handled
                    // on every press.
                    profile.doWork();
                } else if (fragment instanceof TrackingInterface) {
                    ((TrackingInterface) fragment).startTracking();
                }
            }
        });
    }

    @Override
    public void setToolBarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setToolBarTitleColor(int color) {
        toolbar.setTitleTextColor(color);
    }

    /**
     * Takes a View visibility constant; the profile test expects INVISIBLE while the profile
     * shows.
     */
    @Override
    public void setSearchVisibility(int visibility) {
        search.setVisibility(visibility);
    }
}
