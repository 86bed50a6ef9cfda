/*
 * Builds the app's Retrofit client with a lenient Gson converter, a scalars converter, an OkHttp
 * client that logs full request and response bodies, and callbacks delivered on the main thread.
 * Every call to getRetrofit builds a new instance and stores it in the static retrofit field,
 * replacing the previous one.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    public static Retrofit retrofit;


    public static Retrofit getRetrofit() {
        // Lenient parsing accepts slightly malformed JSON from the server.
        Gson gson = new GsonBuilder().setLenient().create();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect and read timeouts are five minutes each, so slow replies can finish before
        // OkHttp gives up.
        clientBuilder.connectTimeout(5L, TimeUnit.MINUTES);
        clientBuilder.readTimeout(5L, TimeUnit.MINUTES);
        clientBuilder.addInterceptor(loggingInterceptor);

        // Callbacks reach the caller on the main thread, as Retrofit's Android platform does.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Executor callbackExecutor = mainHandler::post;
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerAddress.of("https://www.service.example/"))
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(callbackExecutor)
                .build();
        return retrofit;
    }
}
