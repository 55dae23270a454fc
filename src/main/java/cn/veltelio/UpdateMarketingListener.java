package cn.veltelio;

/**
 * Told once a marketing update has ended, with whether new data was stored.
 */
public interface UpdateMarketingListener {
    void onUpdate(boolean success);
}
