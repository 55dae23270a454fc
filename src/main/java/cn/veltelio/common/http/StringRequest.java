package cn.veltelio.common.http;

/**
 * Sends the JSON params and hands the reply on as it came.
 */
public class StringRequest extends Request<String> {

    public StringRequest(HttpMethod method, String url, HttpCallback<String> callback) {
        super(method, url, callback);
    }

    @Override
    String parse(String body) {
        return body;
    }
}
