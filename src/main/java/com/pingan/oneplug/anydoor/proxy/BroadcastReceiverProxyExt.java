package com.pingan.oneplug.anydoor.proxy;

import com.pingan.oneplug.anydoor.AnydoorMarker;

/**
 * 继承BroadcastReceiverProxy并实现AnydoorMarker接口
 */
public class BroadcastReceiverProxyExt extends BroadcastReceiverProxy implements AnydoorMarker {

}
