package cn.veltelio.common.util;

/**
 * The time and page that events record.
 */
public class TrackUtils {
    private static volatile String page;

    public static String currentTime() {
        return CommonUtils.now();
    }

    /** Class name of the activity in front, or "" when none is. */
    public static String currentPage() {
        return page == null ? "" : page;
    }

    public static void setCurrentPage(String name) {
        page = name;
    }
}
