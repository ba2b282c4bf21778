package ua.landefen.gpsservice.Interface;

/**
 * Fragment that saves its changes when the float button is pressed
 */
public interface FragmentInteface {
    void doWork();

    boolean changePassword();
}
