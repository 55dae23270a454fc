package cn.veltelio;

/**
 * What a click on a campaign opens: the window key of its marketing entry.
 */
public class ClickParamsBuilder {
    final String windowKey;

    public ClickParamsBuilder(String windowKey) {
        this.windowKey = windowKey;
    }
}
