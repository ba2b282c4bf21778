package ua.landefen.gpsservice.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.rey.material.widget.Button;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

import ua.landefen.gpsservice.Interface.AppInterface;
import ua.landefen.gpsservice.Interface.ServiceApi;
import ua.landefen.gpsservice.Interface.TrackingInterface;
import ua.landefen.gpsservice.Models.GPSInfo;
import ua.landefen.gpsservice.R;
import ua.landefen.gpsservice.Tools.AppDelegate;

/**
 * This class create fragment, that used for getting periodic(about 15 sec) update of GPS information.
 * It show this data on map and text views.
 */
public class TrackingFragment extends Fragment implements TrackingInterface {
    //logging tag
    private final static String TAG = "TrackingFragment";
    //remote server base url
    private static final String BASE_URL = "https://gps.tracking.example";
    //map view
    private MapView mapView;
    //google  map
    private GoogleMap map;
    //count down timer
    private CountDownTimer countDownTimer;
    //gps information model object
    private GPSInfo gpsInfo;
    //fragment view
    private View view;
    //position date text view
    private TextView dateTv;
    //car speed text view
    private TextView speed;
    //pass distance text view
    private TextView distance;
    //car location text view
    private TextView location;
    //map marker object
    private MarkerOptions mark;
    //have been first start
    private boolean firstStart;
    //fragment state
    private boolean tracking = true;
    //fragment  holder
    private AppInterface fragmentHolder;

    /**
     * Initialize fragment holder from the attached activity
     *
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
     * Find all layout views.
     * Initialize google map.
     * Set click action on help component
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //init fragment view
        view = inflater.inflate(R.layout.fragment_tracking, container, false);
        //init selected car GPS object
        gpsInfo = AppDelegate.getInstance().getCurrentGPSInfo();
        //find views
        findViews(view);
        //init map
        initMap(view, savedInstanceState);
        //init help component view and click action
        initHint(view);
        return view;
    }

    /**
     * Initialize layout views
     *
     * @param view fragment view
     */
    private void findViews(View view) {
        dateTv = view.findViewById(R.id.traking_tv_date_info);
        speed = view.findViewById(R.id.traking_tv_speed_info);
        distance = view.findViewById(R.id.traking_tv_distance_info);
        location = view.findViewById(R.id.traking_location);
    }

    /**
     * Set map click listener.
     * Stop tracking if user click on map and show message.
     */
    private void clickListener() {
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //update tracking state
                tracking = false;
                //show message
                Snackbar.make(TrackingFragment.this.view.findViewById(R.id.snackbarPosition), R.string.stop_traking, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Initialize count down timer
     * set repeat interval value in milliseconds
     * set interval value in milliseconds
     */
    public void countdown() {
        //cancel previous count down
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //create new count down timer
        countDownTimer = new CountDownTimer(110000, 15000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                if (getActivity() != null) {
                    //get updated GPS data
                    getGPSInfo();
                    Log.d(TAG, "GPSInfo data  refresh");
                }
            }

            @Override
            public void onFinish() {
                countDownTimer.start();
            }
        };
    }

    /**
     * Get updated GPS data
     */
    private void getGPSInfo() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("gps.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ServiceApi trackingInfoService = retrofit.create(ServiceApi.class);
        ArrayList<String> carsId = new ArrayList<>();
        carsId.add(gpsInfo.id);
        Call<ArrayList<JsonArray>> call = trackingInfoService.getTrakObject(carsId.toString(), AppDelegate.getInstance().getCurrentUser().account);
        call.enqueue(new Callback<ArrayList<JsonArray>>() {
            @Override
            public void onResponse(Response<ArrayList<JsonArray>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.body().get(0).size() > 22) {
                    gpsInfo.id = response.body().get(0).get(0).toString().replaceAll("\"", "");
                    gpsInfo.imei = response.body().get(0).get(1).toString().replaceAll("\"", "");
                    gpsInfo.protocolClass = response.body().get(0).get(2).toString().replaceAll("\"", "");
                    gpsInfo.positionType = response.body().get(0).get(3).toString().replaceAll("\"", "");
                    gpsInfo.dataType = response.body().get(0).get(4).toString().replaceAll("\"", "");
                    gpsInfo.positionTime = response.body().get(0).get(5).toString().replaceAll("\"", "");
                    gpsInfo.sysTime = response.body().get(0).get(6).toString().replaceAll("\"", "");
                    gpsInfo.staticTime = response.body().get(0).get(7).toString().replaceAll("\"", "");
                    gpsInfo.isRealTime = response.body().get(0).get(8).toString().replaceAll("\"", "");
                    gpsInfo.isLocated = response.body().get(0).get(9).toString().replaceAll("\"", "");
                    gpsInfo.satelliteSignal = response.body().get(0).get(10).toString().replaceAll("\"", "");
                    gpsInfo.gsmSignal = response.body().get(0).get(11).toString().replaceAll("\"", "");
                    gpsInfo.lat = response.body().get(0).get(12).toString().replaceAll("\"", "");
                    gpsInfo.lng = response.body().get(0).get(13).toString().replaceAll("\"", "");
                    gpsInfo.alt = response.body().get(0).get(14).toString().replaceAll("\"", "");
                    gpsInfo.direct = response.body().get(0).get(15).toString().replaceAll("\"", "");
                    gpsInfo.speed = response.body().get(0).get(16).toString().replaceAll("\"", "");
                    gpsInfo.mileage = response.body().get(0).get(17).toString().replaceAll("\"", "");
                    gpsInfo.launchHours = response.body().get(0).get(18).toString().replaceAll("\"", "");
                    gpsInfo.alerts = response.body().get(0).get(19).toString().replaceAll("\"", "");
                    gpsInfo.status = response.body().get(0).get(20).toString().replaceAll("\"", "");
                    gpsInfo.originalAlerts = response.body().get(0).get(21).toString().replaceAll("\"", "");
                    gpsInfo.originalStatus = response.body().get(0).get(22).toString().replaceAll("\"", "");
                    //update views
                    initData();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "Throwable: " + t.toString());
            }
        });
    }

    /**
     * Update UI by correct data.
     * Format date and location this object.
     */
    private void initData() {
        //check activity to avoid crash
        if (getActivity() != null) {
            //init google map geo coder
            final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            //clear location string from quotation marks
            gpsInfo.lat = gpsInfo.lat.replace("\"", "");
            gpsInfo.lng = gpsInfo.lng.replace("\"", "");
            final double lat = Double.valueOf(gpsInfo.lat), lng = Double.valueOf(gpsInfo.lng);
            //geocoding goes to the network, so it runs off the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //find address by location
                        List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                        if (addresses != null && addresses.size() > 0) {
                            String address = addresses.get(0).getAddressLine(0);
                            String city = addresses.get(0).getLocality();
                            String country = addresses.get(0).getCountryName();
                            String knownName = addresses.get(0).getFeatureName();
                            final String text = country + ", " + city + ", " + address + ", " + knownName;
                            location.post(new Runnable() {
                                @Override
                                public void run() {
                                    location.setText(text);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        //set speed
        gpsInfo.speed = gpsInfo.speed.replace("\"", "");
        speed.setText(gpsInfo.speed + " km/h");
        //date format
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        originalDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd/MM/yyyy' 'HH:mm");
        //init date
        gpsInfo.positionTime = gpsInfo.positionTime.replaceAll("\"", "");
        try {
            Date date = originalDateFormat.parse(gpsInfo.positionTime);
            dateTv.setText(newDateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //update distance
        gpsInfo.mileage = gpsInfo.mileage.replace("\"", "");
        int index = gpsInfo.mileage.indexOf(".");
        if (index != -1) {
            gpsInfo.mileage = gpsInfo.mileage.substring(0, index);
        }
        distance.setText(gpsInfo.mileage + " km");
        //init location of car
        LatLng loc = new LatLng(Double.valueOf(gpsInfo.lat), Double.valueOf(gpsInfo.lng));
        if (firstStart) {
            //move camera to new car position
            if (tracking) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, map.getCameraPosition().zoom));
            }
        } else {
            //move camera to new car position
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 12));
            firstStart = true;
        }
        //init map marker
        mark = new MarkerOptions().position(loc).icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_car));
        //clear previous marker
        map.clear();
        //set new marker
        map.addMarker(mark);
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
        boolean showTipsTrack = AppDelegate.getSharedPreferences().getBoolean("showTipsTrack", true);
        if (isShowTips && showTipsTrack) {
            //set views visible
            image.setVisibility(View.VISIBLE);
            view.findViewById(R.id.help_arrow).setVisibility(View.VISIBLE);
            view.findViewById(R.id.help_text).setVisibility(View.VISIBLE);
            view.findViewById(R.id.help_ok_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.asset_checkbox).setVisibility(View.VISIBLE);
        }
        //set help image click actions
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set views invisible
                image.setVisibility(View.GONE);
                view.findViewById(R.id.help_arrow).setVisibility(View.GONE);
                view.findViewById(R.id.help_text).setVisibility(View.GONE);
                view.findViewById(R.id.help_ok_button).setVisibility(View.GONE);
                view.findViewById(R.id.asset_checkbox).setVisibility(View.GONE);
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
                view.findViewById(R.id.help_ok_button).setVisibility(View.GONE);
                view.findViewById(R.id.asset_checkbox).setVisibility(View.GONE);
                //check users selections
                if (view.findViewById(R.id.asset_checkbox_image).isSelected()) {
                    //update shared preferences
                    AppDelegate.getInstance().dontShowTips();
                } else {
                    //update shared preferences
                    AppDelegate.getSharedPreferences().edit().putBoolean("showTipsTrack", false).apply();
                }
            }
        });
        //set help checkbox click action
        view.findViewById(R.id.asset_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if current selection is selected and update help checkbox view state
                if (view.findViewById(R.id.asset_checkbox_image).isSelected()) {
                    view.findViewById(R.id.asset_checkbox_image).setSelected(false);
                } else {
                    view.findViewById(R.id.asset_checkbox_image).setSelected(true);
                }
            }
        });
    }

    /**
     * Initialize google map and update map view with new car information
     *
     * @param view               fragment view
     * @param savedInstanceState saved instance state
     */
    private void initMap(View view, Bundle savedInstanceState) {
        try {
            //find map view
            mapView = view.findViewById(R.id.mapview);
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
            map = mapView.getMap();
            //set map type
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setMyLocationEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setRotateGesturesEnabled(true);
            map.getUiSettings().setZoomGesturesEnabled(true);
            //init map with fragment
            MapsInitializer.initialize(getActivity());
            if (map != null) {
                //init click listener
                clickListener();
                //enable counter
                countdown();
                //load map information
                initData();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (map != null) {
            //enable counter
            countDownTimer.start();
        }
        firstStart = false;
        //init fragment  state
        tracking = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            //cancel counter
            countDownTimer.cancel();
        }
    }

    @Override
    public void startTracking() {
        tracking = true;
        if (map != null && !gpsInfo.lat.isEmpty()) {
            //move camera to new car position
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(gpsInfo.lat), Double.valueOf(gpsInfo.lng)), map.getCameraPosition().zoom));
        }
    }
}
