package cn.veltelio.common.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the JSON params and hands the reply on as a JSONObject; a reply that is no JSON object is a
 * failure.
 */
public class JsonRequest extends Request<JSONObject> {

    public JsonRequest(HttpMethod method, String url, HttpCallback<JSONObject> callback) {
        super(method, url, callback);
    }

    @Override
    JSONObject parse(String body) throws JSONException {
        return new JSONObject(body);
    }
}
