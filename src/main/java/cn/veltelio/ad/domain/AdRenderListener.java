package cn.veltelio.ad.domain;

/**
 * Result of asking the ad server for the ad of a window.
 */
public interface AdRenderListener {
    void success(RenderAd renderAd);

    void failed(String reason);
}
