/*
 * Holds one car's GPS record as 23 String fields, and Gson stores it as JSON in shared preferences
 * under currentGPSInfo, so no value is checked or parsed as a number here.
 */
package ua.landefen.gpsservice.Models;

/**
 * GPS information of a car, in the order of the server's row
 */
public class GPSInfo {
    public String id;
    public String imei;
    public String protocolClass;
    public String positionType;
    public String dataType;
    public String positionTime;
    public String sysTime;
    public String staticTime;
    public String isRealTime;
    public String isLocated;
    public String satelliteSignal;
    public String gsmSignal;
    /**
     * The tracking test sets lat to an empty string to stand for a car without a position.
     */
    public String lat;
    public String lng;
    public String alt;
    public String direct;
    public String speed;
    public String mileage;
    public String launchHours;
    public String alerts;
    public String status;
    public String originalAlerts;
    public String originalStatus;
}
