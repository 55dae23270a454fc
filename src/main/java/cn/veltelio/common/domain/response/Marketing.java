package cn.veltelio.common.domain.response;

/**
 * One campaign, bound to a window key: its activity key, title, deep-link global key, image, target
 * link and display type ("ad" fills the window from the ad server).
 */
public class Marketing {
    public String k;
    public String ak;
    public String t;
    public String g;
    public String i;
    public String u;
    private String sy;

    public String getSy() {
        return sy;
    }
}
