package cn.veltelio;

/**
 * Told by ProgressWebView which way its page scrolls; down is toward the end of the page.
 */
interface ScrollCallback {
    void onScroll(boolean down);
}
