// Stand-in for RxHttp (com.github.liujingxing.rxhttp, not served on Maven Central): a form POST
// over okhttp3 whose JSON answer gson parses, delivered as an rxjava3 Observable.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: postForm(path), add(key, value)..., then asClass(type). Set the client with
 * init(OkHttpClient) and the server with setBaseUrl(String) before the first request.
 */
public class RxHttp {

    private static OkHttpClient client = new OkHttpClient();
    private static String baseUrl = "";
    private static final Gson GSON = new Gson();

    private final String path;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String path) {
        this.path = path;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * The server that relative paths are resolved against, e.g. "http://127.0.0.1:8080/".
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(path);
    }

    /**
     * Adds a form field; the value is sent as its string form.
     */
    public RxHttp add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    /**
     * Sends the request on Schedulers.io() when subscribed; emits the parsed body. A non-2xx
     * status or an unreadable body ends in onError.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        String url = baseUrl.endsWith("/") || path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;
        Request request = new Request.Builder().url(url).post(form.build()).build();
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                T body = GSON.fromJson(response.body().charStream(), type);
                if (body == null) {
                    throw new IOException("Empty body from " + url);
                }
                return body;
            }
        }).subscribeOn(Schedulers.io());
    }
}
