package com.pingan.anydoor.sdk;

public class AnydoorInfo {

    //用户名
	public String userId = "";

    // 应用设备id
    public String appDevicedId = "";

    //项目id
    public String appId = "";

    /**
     * All string fields default to "" rather than null, except isOpenBulueAnima, which stays null
     * unless the host sets it.
     */
    public String dataVersion = "";

    //environment:  测试环境传：stg1或stg2，
    //生产环境传：prd
    public String environment="prd";

    //是否开启日志记录状态，用于测试
    //open:开启日志记录，close:关闭日志记录
    public String logState="close";

    //是否开启插件（包括蓝光）开合动画
    public String isOpenBulueAnima;

    //打开插件的动画方向，默认从右向左
    public String openPluginAnim="RIGHT_LEFT";

    //抖动开关
    public boolean isInitShake=true;

}
