package app.api;

import java.util.concurrent.TimeUnit;

import k.x;

import n.s;

public class RetrofitClient {
    private static RetrofitClient INSTANCE;
    private final ApiService API;

    public static String getBaseUrl(){
        String URL = "http://server.example:9442/api/";

        return URL;
    }
    private RetrofitClient() {
        k.j0.a logging = new k.j0.a();
        logging.e(k.j0.a.a_2.BASIC);

        x.b_2 client = new x().w();
        client.a(logging);
        client.c(70000, TimeUnit.MILLISECONDS);

        x client2 = client.b();

        s retrofit = new s.b_2()
                .b(getBaseUrl())
                .f(client2)
                .a(n.x.a.a.f())
                .d();

        API = retrofit.b(ApiService.class);
    }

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
