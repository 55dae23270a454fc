/*
 * Callback that reports a change in visibility, passing true when the view becomes visible.
 */
package cn.veltelio;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
