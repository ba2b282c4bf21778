package ua.landefen.gpsservice.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.Button;

import ua.landefen.gpsservice.Interface.AppInterface;
import ua.landefen.gpsservice.Interface.FragmentInteface;
import ua.landefen.gpsservice.Models.User;
import ua.landefen.gpsservice.R;
import ua.landefen.gpsservice.Tools.AppDelegate;

/**
 * This class show user profile information, allow to change user profile information
 *
 */
public class ProfileFragment extends Fragment implements FragmentInteface {
    //user object
    private User user;
    //logging tag
    private final static String TAG = "ProfileFragment";
    //fragment view
    private View view;
    //user name material edit text
    private MaterialEditText firstName;
    //user surname material edit text
    private MaterialEditText surName;
    //user mobile number material edit text
    private MaterialEditText mobile;
    //user phone number material edit text
    private MaterialEditText phone;
    //user email material edit text
    private MaterialEditText email;
    //current user password material edit text
    private MaterialEditText current;
    //user password material edit text
    private MaterialEditText password;
    //user password repeat material edit text
    private MaterialEditText confirmPassword;
    //fragment holder interface
    private AppInterface fragmentHolder;

    /**
     * Initialize fragment holder from the attached activity
     * @param activity current activity
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            //initialize fragment holder
            fragmentHolder = (AppInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    /**
     * Return fragment layout to render.
     * Set click action on Hint component.
     * Find all layout views.
     * Initialize user data
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //init fragment view
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        //init user object
        user = AppDelegate.getInstance().getCurrentUser();
        //init help component view and click action
        initHint(view);
        //find views
        findViews(view);
        //init user data
        initFields();
        return view;
    }

    /**
     * Set help components visibility.
     * Initialize help layout views and set click listeners.
     * Update share preferences
     *
     * @param view fragment view
     */
    private void initHint(final View view) {
        final ImageView image = view.findViewById(R.id.background);
        final Button okButton = view.findViewById(R.id.help_ok_button);
        boolean isShowTips = AppDelegate.getInstance().isShowTips();
        boolean showTipsProfile = AppDelegate.getSharedPreferences().getBoolean("showTipsProfile", true);
        if (isShowTips && showTipsProfile) {
            //set views visible
            image.setVisibility(View.VISIBLE);
            view.findViewById(R.id.help_arrow).setVisibility(View.VISIBLE);
            view.findViewById(R.id.help_text).setVisibility(View.VISIBLE);
            view.findViewById(R.id.help_card_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.profile_checkbox).setVisibility(View.VISIBLE);
        }
        //set help image click actions
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set views invisible
                image.setVisibility(View.GONE);
                view.findViewById(R.id.help_arrow).setVisibility(View.GONE);
                view.findViewById(R.id.help_text).setVisibility(View.GONE);
                view.findViewById(R.id.help_card_view).setVisibility(View.GONE);
                view.findViewById(R.id.profile_checkbox).setVisibility(View.GONE);
            }
        });
        //set help ok button image click actions
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set views invisible
                image.setVisibility(View.GONE);
                view.findViewById(R.id.help_arrow).setVisibility(View.GONE);
                view.findViewById(R.id.help_text).setVisibility(View.GONE);
                view.findViewById(R.id.help_card_view).setVisibility(View.GONE);
                view.findViewById(R.id.profile_checkbox).setVisibility(View.GONE);
                //check users selections
                if (view.findViewById(R.id.profile_checkbox_image).isSelected()) {
                    //update shared preferences
                    AppDelegate.getInstance().dontShowTips();
                } else {
                    //update shared preferences
                    AppDelegate.getSharedPreferences().edit().putBoolean("showTipsProfile", false).apply();
                }
            }
        });
        //set help checkbox click action
        view.findViewById(R.id.profile_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if current selection is selected and update help checkbox view state
                if (view.findViewById(R.id.profile_checkbox_image).isSelected()) {
                    view.findViewById(R.id.profile_checkbox_image).setSelected(false);
                } else {
                    view.findViewById(R.id.profile_checkbox_image).setSelected(true);
                }
            }
        });
    }

    /**
     * Find layout views
     *
     * @param view fragment view
     */
    private void findViews(View view) {
        firstName = view.findViewById(R.id.profile_name_field);
        surName = view.findViewById(R.id.profile_surname_field);
        mobile = view.findViewById(R.id.profile_mobile_field);
        phone = view.findViewById(R.id.profile_phone_field);
        email = view.findViewById(R.id.profile_email_field);
        current = view.findViewById(R.id.profile_current_password_field);
        password = view.findViewById(R.id.profile_password_field);
        confirmPassword = view.findViewById(R.id.profile_confirm_password_field);
    }

    /**
     * Set user information to layout views
     */
    private void initFields() {
        firstName.setText(user.firstName);
        surName.setText(user.surName);
        mobile.setText(user.mobile);
        phone.setText(user.telephone);
        email.setText(user.email);
    }

    @Override
    public void onResume() {
        super.onResume();
        //set fragment toolbar controls
        fragmentHolder.initFloatButton();
        fragmentHolder.setToolBarTitle(getString(R.string._profile));
        fragmentHolder.getToolbar().setBackgroundColor(getActivity().getResources().getColor(R.color.pink));
        fragmentHolder.setToolBarTitleColor(getResources().getColor(R.color.white));
        fragmentHolder.setSearchVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        //hide keyboard
        hideKeyboard();
    }

    /**
     * Hide soft keyboard
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            try {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException e) {
                //ignore
            }
        }
    }

    /**
     * This method allow change user fields and save it
     */
    @Override
    public void doWork() {
        //update values of edit text fields
        user.firstName = firstName.getText().toString();
        user.surName = surName.getText().toString();
        user.mobile = mobile.getText().toString();
        user.telephone = phone.getText().toString();
        user.email = email.getText().toString();
        //update user object
        AppDelegate.getInstance().setCurrentUser(user);
    }

    /**
     * This method allow change user password
     */
    @Override
    public boolean changePassword() {
        //check if user try to change password
        if (current.getText().toString().length() != 0) {
            //check if current user password is equals
            if (!user.password.equals(current.getText().toString())) {
                //show message
                Snackbar.make(view.findViewById(R.id.snackbarPosition), R.string.current_password_is_incorrect, Snackbar.LENGTH_SHORT).show();
            } else {
                //check if new password and confirm password equals
                if (password.getText().toString().equals(confirmPassword.getText().toString())) {
                    //init confirm password
                    user.confirmPassword = password.getText().toString();
                    return true;
                }
            }
        }
        return false;
    }
}
