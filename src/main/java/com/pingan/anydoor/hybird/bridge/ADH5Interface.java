/*
 * Holds one process-wide ScanQRCodeListener for QR scan results. setScanQRCodeListener replaces
 * any earlier listener, and getScanQRCodeListener returns it or null. clearScanQRCodeListener
 * empties the slot.
 */
package com.pingan.anydoor.hybird.bridge;

/**
 * 描述：  当有些操作是h5调用和原生调用都需要访问时，将使用此接口进行回调
 *         例如，当在插件或者私有区扫描二维码时，只有一以列表是服务列表，才能在列表中打开
 *       所以在这里对ScanQRCode进行事件分发
 *         类似有切换机构，隐藏插件等也需要写在该文件中。
 */
public class ADH5Interface {

    /**
     * 用于扫描二维接口调用
     */
    public interface ScanQRCodeListener {
        void scanQRCode(String qrcodeResult);
    }

    /**
     * 扫码数据回调
     */
    public static ScanQRCodeListener mScanQRCodeListener;

    /**
     * 设置扫码结果回调
     * @param listener
     */
    public static void setScanQRCodeListener(ScanQRCodeListener listener) {
        // The field is also public, so it can be changed without this setter.
        mScanQRCodeListener = listener;
    }

    /**
     * 扫码结果回调
     * @return
     */
    public static ScanQRCodeListener getScanQRCodeListener() {
        return mScanQRCodeListener;
    }

    /**
     * 清除扫码结果回调
     */
    public static void clearScanQRCodeListener() {
        mScanQRCodeListener = null;
    }
}
