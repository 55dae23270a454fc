package cn.veltelio.common.domain.response;

/**
 * Reply of the service config request.
 */
public class ServiceConfigResponse {
    public int code;
    public String msg;
    private ServiceConfig data;

    public ServiceConfig getData() {
        return data;
    }
}
