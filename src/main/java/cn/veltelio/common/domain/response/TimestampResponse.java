package cn.veltelio.common.domain.response;

/**
 * Reply of the marketing staleness check: ts is how many seconds the server's marketing data is
 * newer than the time stamp the client sent.
 */
public class TimestampResponse {
    public int code;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public long ts;
    }
}
