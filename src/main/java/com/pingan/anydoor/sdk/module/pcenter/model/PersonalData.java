package com.pingan.anydoor.sdk.module.pcenter.model;

import java.io.Serializable;

/**
 * Serializable so SaveObjUtil can write it to and read it from the cache file.
 */
public class PersonalData implements Serializable {
	public String name;//姓名
	public String headurl;//头像图片URL
	public String dealMobileNo;//注册手机号
	public String clientNo;//客户号
	public String accessTicket;//用作单点登陆的伪票据
	public String isTOAUser;//一帐通 Y－迁移用户，N－非迁移用户
}
