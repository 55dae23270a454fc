package com.sysaren.linkme.immutable;

/**
 * 应用配置的基类，AppConfig 在其上按环境给出地址。
 */
public class PAWifiConfig {
}
