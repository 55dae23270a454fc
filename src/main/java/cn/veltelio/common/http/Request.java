package cn.veltelio.common.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for RequestManager: method, URL and JSON body; the subclass turns the reply body into
 * the callback's type.
 */
public abstract class Request<T> {

    public enum HttpMethod {
        GET, POST
    }

    final HttpMethod method;
    final String url;
    final HttpCallback<T> callback;
    JSONObject params;

    protected Request(HttpMethod method, String url, HttpCallback<T> callback) {
        this.method = method;
        this.url = url;
        this.callback = callback;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    abstract T parse(String body) throws JSONException;
}
