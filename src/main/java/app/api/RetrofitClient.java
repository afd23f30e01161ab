/*
 * Lazily builds one shared ApiService. getInstance creates the client on first use, and the
 * constructor wires OkHttp, with BASIC logging and a 70-second connect timeout, into Retrofit with
 * Gson conversion and main-looper callbacks.
 */
package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitClient {
    private static RetrofitClient INSTANCE;
    private final ApiService API;

    /**
     * Reads the bluff.api.url system property, else the built-in default; Retrofit throws if the
     * URL does not end in a slash.
     */
    public static String getBaseUrl(){
        String URL = System.getProperty("bluff.api.url", "http://server.example:9442/api/");

        return URL;
    }
    private RetrofitClient() {
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder client = new OkHttpClient().newBuilder();
        client.addInterceptor(logging);
        client.connectTimeout(70000, TimeUnit.MILLISECONDS);

        OkHttpClient client2 = client.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client2)
                // callbacks on the main thread, as Retrofit does on an Android device (under a JVM host it would not)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

        API = retrofit.create(ApiService.class);
    }

    /**
     * synchronized stops two threads from each building a client; the URL is read only at that
     * first build, so later property changes are ignored.
     */
    public static synchronized RetrofitClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RetrofitClient();
        }
        return INSTANCE;
    }

    public ApiService getApi() {
        return API;
    }
}
