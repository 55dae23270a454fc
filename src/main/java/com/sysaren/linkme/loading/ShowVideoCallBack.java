package com.sysaren.linkme.loading;

/**
 * Signalled only when the video file is already on disk, never after a fresh download.
 */
public interface ShowVideoCallBack {
    void downLoadOk();
}
