package com.app.apis;

import android.os.Handler;
import android.os.Looper;

import com.app.http.AppServer;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The radio directory's stream-URL lookup: the stream URL of a station id, as plain text.
 */
public class ApiManagerRequest {

    public interface ApiManager {
        @GET("Player/StreamUrl")
        Call<String> getStreamURL(@Query("station") String stationId);
    }

    public static ApiManager getApiManager(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(AppServer.url(baseUrl))
                .addConverterFactory(ScalarsConverterFactory.create())
                // Callbacks touch views, so they run on the main thread as on a device.
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiManager.class);
    }
}
