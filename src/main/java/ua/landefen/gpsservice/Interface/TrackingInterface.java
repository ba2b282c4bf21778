package ua.landefen.gpsservice.Interface;

/**
 * Fragment that follows the car again when the float button is pressed
 */
public interface TrackingInterface {
    void startTracking();
}
