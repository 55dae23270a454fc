package cn.veltelio.ad.domain;

/**
 * An ad to show: its image and the page a click opens.
 */
public class RenderAd {
    public String imageUrl;
    public String clickUrl;
}
