package cn.veltelio.common.domain.response;

import java.util.List;

/**
 * Reply of the marketing update.
 */
public class MarketingResponse {
    public int code;
    public String msg;
    private List<Marketing> data;

    public List<Marketing> getData() {
        return data;
    }
}
