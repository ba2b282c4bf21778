package ua.landefen.gpsservice.Interface;

import android.support.v7.widget.Toolbar;

/**
 * Controls of the activity that holds the fragments
 */
public interface AppInterface {
    void initFloatButton();

    void setToolBarTitle(String title);

    Toolbar getToolbar();

    void setToolBarTitleColor(int color);

    void setSearchVisibility(int visibility);
}
