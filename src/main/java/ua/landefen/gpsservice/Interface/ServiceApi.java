package ua.landefen.gpsservice.Interface;

import com.google.gson.JsonArray;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * GPS server requests
 */
public interface ServiceApi {
    /**
     * @param carsId  list of car ids, as "[id, ...]"
     * @param account user account
     * @return a row of GPS information for each car
     */
    @GET("/tracking")
    Call<ArrayList<JsonArray>> getTrakObject(@Query("carsId") String carsId, @Query("account") String account);
}
