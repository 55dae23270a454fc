package com.pingan.anydoor.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pingan.anydoor.library.http.converter.JsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The SDK's HTTP client: Retrofit over one OkHttp client, results on the main looper. Every service
 * names its full URL with {@code @Url}, so the base URL is only a placeholder.
 * <p>
 * Setting: the Java system property {@value #SERVER_PROPERTY} (e.g. {@code http://127.0.0.1:8080})
 * sends every request of this client, and of the downloaders and image fetcher built on it, to that
 * address with its path and query kept. Unset, requests go where the code says.
 */
public class NetAPI {
    public static final String SERVER_PROPERTY = "anydoor.http.server";
    private static final String BASE_URL = "http://localhost/";
    private static NetAPI instance;
    private static OkHttpClient client;

    private final Retrofit retrofit;
    private Context context;

    private NetAPI() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getClient())
                .addConverterFactory(new JsonConverterFactory())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    public static synchronized NetAPI getInstance() {
        if (instance == null) {
            instance = new NetAPI();
        }
        return instance;
    }

    /** The shared OkHttp client, with the server setting applied to every request. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            HttpUrl server = serverOverride();
                            if (server != null) {
                                HttpUrl url = request.url().newBuilder().scheme(server.scheme())
                                        .host(server.host()).port(server.port()).build();
                                request = request.newBuilder().url(url).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return client;
    }

    private static HttpUrl serverOverride() {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /** Same as create. */
    public <T> T getApi(Class<T> service) {
        return create(service);
    }

    /** Sends the call; a 2xx reply with a body gives onSuccess, anything else onFailed. */
    public <T> void sendRequest(Call<T> call, final INetCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(-1, String.valueOf(t.getMessage()));
                }
            }
        });
    }
}
