/*
 * Holds a built-in plugin list as one JSON text that the program can use without fetching
 * anything. The text is a top-level array of two groups. Each group has an "appId", an empty
 * "dataVersion" and a "data" array of plugin entries. Every value inside an entry is a JSON
 * string, including numbers, colours and yes/no flags; "bgImgs" is the only exception, an empty
 * array. The class has no methods, so turning the text into objects is left to whatever reads the
 * field.
 */
package com.pingan.anydoor.sdk.module.plugin;

/**
 * Only a static field lives here, so the class is never instantiated for its data. The text can be
 * read directly as PluginCacheData.cacheData without any setup or call order.
 */
public class PluginCacheData {

    /**
     * Not final, so any class can reassign it, and readers see whatever value was last stored. The
     * literal is a JSON array with two groups of five entries each. The entry with pluginUid
     * "PA01100000001_02_GRZX" appears in both groups, so a merge keyed on pluginUid meets a
     * duplicate. Keys vary between entries: only one has "messageUrl", and only the two GRZX
     * copies have "dataFrom", "isShowIcon", the navigation image and URL keys, and the Android
     * jump keys instead of the Ios ones. A parser must therefore treat absent keys as optional.
     * "needLogin" takes "Y", "N" or "H". Each "iconColor" is three comma-separated integers in
     * 0–255, for example "53,99,123".
     */
    public static String cacheData = "[\n" +
            "        {\n" +
            "            \"appId\": \"PA00200000000_01_APP\",\n" +
            "            \"dataVersion\": \"\",\n" +
            "            \"data\": [\n             {\n" +
            "                     \"autoDownload\" : \"N\",\n" +
            "                     \"bgImgs\" : [],\n" +
            "                     \"category\" : \"C\",\n" +
            "                     \"colSpan\" : \"1\",\n" +
            "                     \"company\" : \"\",\n" +
            "                     \"detail\" : \"热销基金专场\",\n" +
            "                     \"detailColor\" : \"\",\n" +
            "                     \"displayScenarios\" : \"\",\n" +
            "                     \"downloadTime\" : \"5\",\n" +
            "                     \"h5BaseUrl\" : \"\",\n" +
            "                     \"h5Cacheable\" : \"N\",\n" +
            "                     \"h5Time\" : \"\",\n" +
            "                     \"hasMessage\" : \"N\",\n" +
            "                     \"icon\" : \"\",\n" +
            "                     \"iconColor\" : \"244,171,255\",\n" +
            "                     \"iconEndTime\" : \"\",\n" +
            "                     \"iconImg\" : \"\",\n" +
            "                     \"iconStartTime\" : \"\",\n" +
            "                     \"iconTimeSpan\" : \"\",\n" +
            "                     \"iconType\" : \"\",\n" +
            "                     \"iconVersion\" : \"d7514541d924bc72ae2033dd753dbfa4\",\n" +
            "                     \"isHide\" : \"N\",\n" +
            "                     \"isJumpingApp\" : \"N\",\n" +
            "                     \"isNewPlugin\" : \"N\",\n" +
            "                     \"isOperationMagnet\" : \"N\",\n" +
            "                     \"isPromptInstallation\" : \"N\",\n" +
            "                     \"jumpAppPackageIos\" : \"\",\n" +
            "                     \"jumpAppVersionIos\" : \"\",\n" +
            "                     \"jumpingLink\" : \"\",\n" +
            "                     \"md5Sign\" : \"\",\n" +
            "                     \"name\" : \"保尊宝1.5\",\n" +
            "                     \"navigationVersion\" : \"1\",\n" +
            "                     \"needLogin\" : \"Y\",\n" +
            "                     \"pluginUid\" : \"PA02500000000_02_BZB\",\n" +
            "                     \"pluginVersion\" : \"\",\n" +
            "                     \"shape\" : \"\",\n" +
            "                     \"title\" : \"买保尊宝\",\n" +
            "                     \"titleColor\" : \"\",\n" +
            "                     \"type\" : \"H5\",\n" +
            "                     \"updatedDate\" : \"2016-11-02 14:55:09\",\n" +
            "                     \"url\" : \"https://m.wealth.example/m/insurance\",\n" +
            "                     \"url4BadNetWork\" : \"https://m.wealth-backup.example/m/insurance\",\n" +
            "                     \"userSystem\" : \"user_system_v2\",\n" +
            "                     \"version\" : \"\"\n" +
            "                   },\n             {\n" +
            "                 \"autoDownload\" : \"N\",\n" +
            "                 \"bgImgs\" : [],\n" +
            "                 \"category\" : \"C\",\n" +
            "                 \"colSpan\" : \"1\",\n" +
            "                 \"company\" : \"\",\n" +
            "                 \"detail\" : \"住宅抵押贷款\",\n" +
            "                 \"detailColor\" : \"\",\n" +
            "                 \"displayScenarios\" : \"\",\n" +
            "                 \"downloadTime\" : \"5\",\n" +
            "                 \"h5BaseUrl\" : \"\",\n" +
            "                 \"h5Cacheable\" : \"\",\n" +
            "                 \"h5Time\" : \"\",\n" +
            "                 \"hasMessage\" : \"Y\",\n" +
            "                 \"icon\" : \"\",\n" +
            "                 \"iconColor\" : \"53,99,123\",\n" +
            "                 \"iconEndTime\" : \"\",\n" +
            "                 \"iconImg\" : \"\",\n" +
            "                 \"iconStartTime\" : \"\",\n" +
            "                 \"iconTimeSpan\" : \"\",\n" +
            "                 \"iconType\" : \"\",\n" +
            "                 \"iconVersion\" : \"d7514541d924bc72ae2033dd753dbfa4\",\n" +
            "                 \"isHide\" : \"N\",\n" +
            "                 \"isJumpingApp\" : \"N\",\n" +
            "                 \"isNewPlugin\" : \"N\",\n" +
            "                 \"isOperationMagnet\" : \"N\",\n" +
            "                 \"isPromptInstallation\" : \"N\",\n" +
            "                 \"jumpAppPackageIos\" : \"\",\n" +
            "                 \"jumpAppVersionIos\" : \"\",\n" +
            "                 \"jumpingLink\" : \"\",\n" +
            "                 \"md5Sign\" : \"\",\n" +
            "                 \"messageUrl\" : \"\",\n" +
            "                 \"name\" : \"新宅e贷\",\n" +
            "                 \"navigationVersion\" : \"1\",\n" +
            "                 \"needLogin\" : \"Y\",\n" +
            "                 \"pluginUid\" : \"PA03300000000_02_ZYD\",\n" +
            "                 \"pluginVersion\" : \"\",\n" +
            "                 \"shape\" : \"\",\n" +
            "                 \"title\" : \"宅e贷\",\n" +
            "                 \"titleColor\" : \"\",\n" +
            "                 \"type\" : \"H5\",\n" +
            "                 \"updatedDate\" : \"2016-11-02 14:55:55\",\n" +
            "                 \"url\" : \"https://puhui-web.insurer.example/manager/prd/paem/anydoor/zed/index_z_apply.html?type=login\",\n" +
            "                 \"url4BadNetWork\" : \"https://puhui-web.insurer.example/manager/prd/paem/anydoor/zed/index_z_apply.html?type=login\",\n" +
            "                 \"userSystem\" : \"user_system_v2\",\n" +
            "                 \"version\" : \"\"\n" +
            "               },\n             {\n" +
            "                 \"autoDownload\" : \"N\",\n" +
            "                 \"bgImgs\" : [],\n" +
            "                 \"category\" : \"F\",\n" +
            "                 \"colSpan\" : \"1\",\n" +
            "                 \"company\" : \"\",\n" +
            "                 \"detail\" : \"保障全优惠多\",\n" +
            "                 \"detailColor\" : \"\",\n" +
            "                 \"displayScenarios\" : \"\",\n" +
            "                 \"downloadTime\" : \"5\",\n" +
            "                 \"h5BaseUrl\" : \"\",\n" +
            "                 \"h5Cacheable\" : \"\",\n" +
            "                 \"h5Time\" : \"\",\n" +
            "                 \"hasMessage\" : \"N\",\n" +
            "                 \"icon\" : \"\",\n" +
            "                 \"iconColor\" : \"52,155,177\",\n" +
            "                 \"iconEndTime\" : \"\",\n" +
            "                 \"iconImg\" : \"\",\n" +
            "                 \"iconStartTime\" : \"\",\n" +
            "                 \"iconTimeSpan\" : \"\",\n" +
            "                 \"iconType\" : \"\",\n" +
            "                 \"iconVersion\" : \"d7514541d924bc72ae2033dd753dbfa4\",\n" +
            "                 \"isHide\" : \"N\",\n" +
            "                 \"isJumpingApp\" : \"N\",\n" +
            "                 \"isNewPlugin\" : \"N\",\n" +
            "                 \"isOperationMagnet\" : \"N\",\n" +
            "                 \"isPromptInstallation\" : \"N\",\n" +
            "                 \"jumpAppPackageIos\" : \"\",\n" +
            "                 \"jumpAppVersionIos\" : \"\",\n" +
            "                 \"jumpingLink\" : \"\",\n" +
            "                 \"md5Sign\" : \"\",\n" +
            "                 \"name\" : \"办信用卡\",\n" +
            "                 \"navigationVersion\" : \"1\",\n" +
            "                 \"needLogin\" : \"H\",\n" +
            "                 \"pluginUid\" : \"SZDBK00000000_02_BXYK\",\n" +
            "                 \"pluginVersion\" : \"\",\n" +
            "                 \"shape\" : \"\",\n" +
            "                 \"title\" : \"办信用卡\",\n" +
            "                 \"titleColor\" : \"\",\n" +
            "                 \"type\" : \"H5\",\n" +
            "                 \"updatedDate\" : \"2016-10-13 10:28:09\",\n" +
            "                 \"url\" : \"https://c.insurer-group.example/apply/lifeInsurance/lifeInsuranceAppSubmit.do\",\n" +
            "                 \"url4BadNetWork\" : \"\",\n" +
            "                 \"userSystem\" : \"user_system_v2\",\n" +
            "                 \"version\" : \"\"\n" +
            "               },\n" +
            "            {\n" +
            "                    \"autoDownload\":\"N\",\n" +
            "                    \"bgImgs\":[],\n" +
            "                    \"category\":\"F\",\n" +
            "                    \"colSpan\":\"1\",\n" +
            "                    \"company\":\"远航科技\",\n" +
            "                    \"dataFrom\":\"MAAM_PLUGIN_DATA_DEFAUT\",\n" +
            "                    \"detail\":\"\",\n" +
            "                    \"detailColor\":\"\",\n" +
            "                    \"displayScenarios\":\"P\",\n" +
            "                    \"downloadTime\":\"5\",\n" +
            "                    \"h5BaseUrl\":\"\",\n" +
            "                    \"h5Cacheable\":\"\",\n" +
            "                    \"h5Time\":\"\",\n" +
            "                    \"hasMessage\":\"N\",\n" +
            "                    \"icon\":\"\",\n" +
            "                    \"iconColor\":\"255,111,0\",\n" +
            "                    \"iconEndTime\":\"\",\n" +
            "                    \"iconImg\":\"\",\n" +
            "                    \"iconStartTime\":\"\",\n" +
            "                    \"iconTimeSpan\":\"\",\n" +
            "                    \"iconType\":\"\",\n" +
            "                    \"iconVersion\":\"\",\n" +
            "                    \"isHide\":\"N\",\n" +
            "                    \"isJumpingApp\":\"N\",\n" +
            "                    \"isNewPlugin\":\"N\",\n" +
            "                    \"isOperationMagnet\":\"N\",\n" +
            "                    \"isPromptInstallation\":\"N\",\n" +
            "                    \"isShowIcon\":\"N\",\n" +
            "                    \"jumpAppPackageAndroid\":\"\",\n" +
            "                    \"jumpAppVersionAndroid\":\"\",\n" +
            "                    \"jumpingLink\":\"\",\n" +
            "                    \"md5Sign\":\"\",\n" +
            "                    \"name\":\"远航在您身边\",\n" +
            "                    \"navigationImg\":\"\",\n" +
            "                    \"navigationUrl\":\"\",\n" +
            "                    \"navigationVersion\":\"1\",\n" +
            "                    \"needLogin\":\"H\",\n" +
            "                    \"pluginUid\":\"PA01100000001_02_GRZX\",\n" +
            "                    \"pluginVersion\":\"\",\n" +
            "                    \"shape\":\"\",\n" +
            "                    \"title\":\"用户中心\",\n" +
            "                    \"titleColor\":\"\",\n" +
            "                    \"type\":\"H5\",\n" +
            "                    \"updatedDate\":\"2017-07-07 15:31:07\",\n" +
            "                    \"url\":\"https://maam.insurer.example/cmnres/personCenter/index.html\",\n" +
            "                    \"url4BadNetWork\":\"\",\n" +
            "                    \"userSystem\":\"user_system_v2\",\n" +
            "                    \"version\":\"\"\n" +
            "                   },\n             {\n" +
            "                 \"autoDownload\" : \"N\",\n" +
            "                 \"bgImgs\" : [],\n" +
            "                 \"category\" : \"F\",\n" +
            "                 \"colSpan\" : \"1\",\n" +
            "                 \"company\" : \"\",\n" +
            "                 \"detail\" : \"寿险客户专享\",\n" +
            "                 \"detailColor\" : \"\",\n" +
            "                 \"displayScenarios\" : \"\",\n" +
            "                 \"downloadTime\" : \"5\",\n" +
            "                 \"h5BaseUrl\" : \"\",\n" +
            "                 \"h5Cacheable\" : \"\",\n" +
            "                 \"h5Time\" : \"\",\n" +
            "                 \"hasMessage\" : \"N\",\n" +
            "                 \"icon\" : \"\",\n" +
            "                 \"iconColor\" : \"174,9,46\",\n" +
            "                 \"iconEndTime\" : \"\",\n" +
            "                 \"iconImg\" : \"\",\n" +
            "                 \"iconStartTime\" : \"\",\n" +
            "                 \"iconTimeSpan\" : \"\",\n" +
            "                 \"iconType\" : \"\",\n" +
            "                 \"iconVersion\" : \"d7514541d924bc72ae2033dd753dbfa4\",\n" +
            "                 \"isHide\" : \"N\",\n" +
            "                 \"isJumpingApp\" : \"N\",\n" +
            "                 \"isNewPlugin\" : \"N\",\n" +
            "                 \"isOperationMagnet\" : \"N\",\n" +
            "                 \"isPromptInstallation\" : \"N\",\n" +
            "                 \"jumpAppPackageIos\" : \"\",\n" +
            "                 \"jumpAppVersionIos\" : \"\",\n" +
            "                 \"jumpingLink\" : \"\",\n" +
            "                 \"md5Sign\" : \"\",\n" +
            "                 \"name\" : \"寿险保单开户\",\n" +
            "                 \"navigationVersion\" : \"1\",\n" +
            "                 \"needLogin\" : \"Y\",\n" +
            "                 \"pluginUid\" : \"PA00500000000_02_SXBDKH\",\n" +
            "                 \"pluginVersion\" : \"\",\n" +
            "                 \"shape\" : \"\",\n" +
            "                 \"title\" : \"证券开户\",\n" +
            "                 \"titleColor\" : \"\",\n" +
            "                 \"type\" : \"H5\",\n" +
            "                 \"updatedDate\" : \"2016-11-02 15:00:00\",\n" +
            "                 \"url\" : \"https://ay.insurer-group.example:8443/ydkh/rym/load.html\",\n" +
            "                 \"url4BadNetWork\" : \"https://ay.insurer-group.example/ydkh/rym/load.html \",\n" +
            "                 \"userSystem\" : \"user_system_v2\",\n" +
            "                 \"version\" : \"\"\n" +
            "               }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"appId\": \"PA01100000000_01_OTHER\",\n" +
            "        \"dataVersion\": \"\",\n" +
            "        \"data\": [\n         {\n" +
            "                 \"autoDownload\": \"N\",\n" +
            "                 \"bgImgs\": [],\n" +
            "                 \"category\": \"F\",\n" +
            "                 \"colSpan\": \"1\",\n" +
            "                 \"company\": \"金融科技\",\n" +
            "                 \"detail\": \"爱驾估估看\",\n" +
            "                 \"detailColor\": \"\",\n" +
            "                 \"displayScenarios\": \"\",\n" +
            "                 \"downloadTime\": \"5\",\n" +
            "                 \"h5BaseUrl\": \"\",\n" +
            "                 \"h5Cacheable\": \"\",\n" +
            "                 \"h5Time\": \"\",\n" +
            "                 \"hasMessage\": \"N\",\n" +
            "                 \"icon\": \"\",\n" +
            "                 \"iconColor\": \"37,75,184\",\n" +
            "                 \"iconEndTime\": \"\",\n" +
            "                 \"iconImg\": \"\",\n" +
            "                 \"iconStartTime\": \"\",\n" +
            "                 \"iconTimeSpan\": \"\",\n" +
            "                 \"iconType\": \"\",\n" +
            "                 \"iconVersion\": \"d7514541d924bc72ae2033dd753dbfa4\",\n" +
            "                 \"isHide\": \"N\",\n" +
            "                 \"isJumpingApp\": \"N\",\n" +
            "                 \"isNewPlugin\": \"N\",\n" +
            "                 \"isOperationMagnet\": \"N\",\n" +
            "                 \"isPromptInstallation\": \"N\",\n" +
            "                 \"jumpAppPackageIos\": \"\",\n" +
            "                 \"jumpAppVersionIos\": \"\",\n" +
            "                 \"jumpingLink\": \"\",\n" +
            "                 \"md5Sign\": \"\",\n" +
            "                 \"name\": \"车估值\",\n" +
            "                 \"navigationVersion\": \"1\",\n" +
            "                 \"needLogin\": \"Y\",\n" +
            "                 \"pluginUid\": \"PA02100000000_02_CGZ\",\n" +
            "                 \"pluginVersion\": \"\",\n" +
            "                 \"shape\": \"\",\n" +
            "                 \"title\": \"车估值\",\n" +
            "                 \"titleColor\": \"\",\n" +
            "                 \"type\": \"H5\",\n" +
            "                 \"updatedDate\": \"2016-11-01 14:47:08\",\n" +
            "                 \"url\": \"https://mgw.insurer.example/toa-mgw/rest/anyDoorInvestPlugin?pluginCode=carValue\",\n" +
            "                 \"url4BadNetWork\": \"\",\n" +
            "                 \"userSystem\": \"user_system_v2\",\n" +
            "                 \"version\": \"\"\n" +
            "             },\n         {\n" +
            "                 \"autoDownload\": \"N\",\n" +
            "                 \"bgImgs\": [],\n" +
            "                 \"category\": \"F\",\n" +
            "                 \"colSpan\": \"1\",\n" +
            "                 \"company\": \"养老险\",\n" +
            "                 \"detail\": \"急救电话集合\",\n" +
            "                 \"detailColor\": \"\",\n" +
            "                 \"displayScenarios\": \"\",\n" +
            "                 \"downloadTime\": \"5\",\n" +
            "                 \"h5BaseUrl\": \"\",\n" +
            "                 \"h5Cacheable\": \"N\",\n" +
            "                 \"h5Time\": \"\",\n" +
            "                 \"hasMessage\": \"N\",\n" +
            "                 \"icon\": \"\",\n" +
            "                 \"iconColor\": \"1,130,195\",\n" +
            "                 \"iconEndTime\": \"\",\n" +
            "                 \"iconImg\": \"\",\n" +
            "                 \"iconStartTime\": \"\",\n" +
            "                 \"iconTimeSpan\": \"\",\n" +
            "                 \"iconType\": \"\",\n" +
            "                 \"iconVersion\": \"d7514541d924bc72ae2033dd753dbfa4\",\n" +
            "                 \"isHide\": \"N\",\n" +
            "                 \"isJumpingApp\": \"N\",\n" +
            "                 \"isNewPlugin\": \"N\",\n" +
            "                 \"isOperationMagnet\": \"N\",\n" +
            "                 \"isPromptInstallation\": \"N\",\n" +
            "                 \"jumpAppPackageIos\": \"\",\n" +
            "                 \"jumpAppVersionIos\": \"\",\n" +
            "                 \"jumpingLink\": \"\",\n" +
            "                 \"md5Sign\": \"\",\n" +
            "                 \"name\": \"远航出行\",\n" +
            "                 \"navigationVersion\": \"1\",\n" +
            "                 \"needLogin\": \"N\",\n" +
            "                 \"pluginUid\": \"PA00800000000_02_PACX\",\n" +
            "                 \"pluginVersion\": \"\",\n" +
            "                 \"shape\": \"\",\n" +
            "                 \"title\": \"查号码\",\n" +
            "                 \"titleColor\": \"\",\n" +
            "                 \"type\": \"H5\",\n" +
            "                 \"updatedDate\": \"2016-11-02 14:54:01\",\n" +
            "                 \"url\": \"https://home.insurer.example/m/app/ssoLogin?branch=PACX\",\n" +
            "                 \"url4BadNetWork\": \"https://maam.insurer.example/lottery/rehearse/index.html\",\n" +
            "                 \"userSystem\": \"user_system_v2\",\n" +
            "                 \"version\": \"\"\n" +
            "             },\n         {\n" +
            "                 \"autoDownload\": \"N\",\n" +
            "                 \"bgImgs\": [],\n" +
            "                 \"category\": \"F\",\n" +
            "                 \"colSpan\": \"1\",\n" +
            "                 \"company\": \"科技\",\n" +
            "                 \"detail\": \"查询远航网点\",\n" +
            "                 \"detailColor\": \"\",\n" +
            "                 \"displayScenarios\": \"\",\n" +
            "                 \"downloadTime\": \"5\",\n" +
            "                 \"h5BaseUrl\": \"https://maam.insurer.example/cmnres/newfindPA/index.html\",\n" +
            "                 \"h5Cacheable\": \"Y\",\n" +
            "                 \"h5Time\": \"\",\n" +
            "                 \"hasMessage\": \"N\",\n" +
            "                 \"icon\": \"\",\n" +
            "                 \"iconColor\": \"165,198,132\",\n" +
            "                 \"iconEndTime\": \"\",\n" +
            "                 \"iconImg\": \"\",\n" +
            "                 \"iconStartTime\": \"\",\n" +
            "                 \"iconTimeSpan\": \"\",\n" +
            "                 \"iconType\": \"\",\n" +
            "                 \"iconVersion\": \"d7514541d924bc72ae2033dd753dbfa4\",\n" +
            "                 \"isHide\": \"N\",\n" +
            "                 \"isJumpingApp\": \"N\",\n" +
            "                 \"isNewPlugin\": \"N\",\n" +
            "                 \"isOperationMagnet\": \"N\",\n" +
            "                 \"isPromptInstallation\": \"N\",\n" +
            "                 \"jumpAppPackageIos\": \"\",\n" +
            "                 \"jumpAppVersionIos\": \"\",\n" +
            "                 \"jumpingLink\": \"\",\n" +
            "                 \"md5Sign\": \"\",\n" +
            "                 \"name\": \"远航网点查询\",\n" +
            "                 \"navigationVersion\": \"1\",\n" +
            "                 \"needLogin\": \"N\",\n" +
            "                 \"pluginUid\": \"PA01100000003_02_WDCX\",\n" +
            "                 \"pluginVersion\": \"\",\n" +
            "                 \"shape\": \"\",\n" +
            "                 \"title\": \"网点地图\",\n" +
            "                 \"titleColor\": \"\",\n" +
            "                 \"type\": \"H5\",\n" +
            "                 \"updatedDate\": \"2016-10-13 10:36:04\",\n" +
            "                 \"url\": \"https://maam.insurer.example/cmnres/newfindPA/index.html\",\n" +
            "                 \"url4BadNetWork\": \"\",\n" +
            "                 \"userSystem\": \"user_system_v2\",\n" +
            "                 \"version\": \"\"\n" +
            "             },\n" +
            "            {\n" +
            "                    \"autoDownload\":\"N\",\n" +
            "                    \"bgImgs\":[],\n" +
            "                    \"category\":\"F\",\n" +
            "                    \"colSpan\":\"1\",\n" +
            "                    \"company\":\"远航科技\",\n" +
            "                    \"dataFrom\":\"MAAM_PLUGIN_DATA_DEFAUT\",\n" +
            "                    \"detail\":\"\",\n" +
            "                    \"detailColor\":\"\",\n" +
            "                    \"displayScenarios\":\"P\",\n" +
            "                    \"downloadTime\":\"5\",\n" +
            "                    \"h5BaseUrl\":\"\",\n" +
            "                    \"h5Cacheable\":\"\",\n" +
            "                    \"h5Time\":\"\",\n" +
            "                    \"hasMessage\":\"N\",\n" +
            "                    \"icon\":\"\",\n" +
            "                    \"iconColor\":\"255,111,0\",\n" +
            "                    \"iconEndTime\":\"\",\n" +
            "                    \"iconImg\":\"\",\n" +
            "                    \"iconStartTime\":\"\",\n" +
            "                    \"iconTimeSpan\":\"\",\n" +
            "                    \"iconType\":\"\",\n" +
            "                    \"iconVersion\":\"\",\n" +
            "                    \"isHide\":\"N\",\n" +
            "                    \"isJumpingApp\":\"N\",\n" +
            "                    \"isNewPlugin\":\"N\",\n" +
            "                    \"isOperationMagnet\":\"N\",\n" +
            "                    \"isPromptInstallation\":\"N\",\n" +
            "                    \"isShowIcon\":\"N\",\n" +
            "                    \"jumpAppPackageAndroid\":\"\",\n" +
            "                    \"jumpAppVersionAndroid\":\"\",\n" +
            "                    \"jumpingLink\":\"\",\n" +
            "                    \"md5Sign\":\"\",\n" +
            "                    \"name\":\"远航在您身边\",\n" +
            "                    \"navigationImg\":\"\",\n" +
            "                    \"navigationUrl\":\"\",\n" +
            "                    \"navigationVersion\":\"1\",\n" +
            "                    \"needLogin\":\"H\",\n" +
            "                    \"pluginUid\":\"PA01100000001_02_GRZX\",\n" +
            "                    \"pluginVersion\":\"\",\n" +
            "                    \"shape\":\"\",\n" +
            "                    \"title\":\"用户中心\",\n" +
            "                    \"titleColor\":\"\",\n" +
            "                    \"type\":\"H5\",\n" +
            "                    \"updatedDate\":\"2017-07-07 15:31:07\",\n" +
            "                    \"url\":\"https://maam.insurer.example/cmnres/personCenter/index.html\",\n" +
            "                    \"url4BadNetWork\":\"\",\n" +
            "                    \"userSystem\":\"user_system_v2\",\n" +
            "                    \"version\":\"\"\n" +
            "                   },\n" +
            "            {\n" +
            "                    \"autoDownload\": \"N\",\n" +
            "                    \"bgImgs\": [],\n" +
            "                    \"category\": \"F\",\n" +
            "                    \"colSpan\": \"1\",\n" +
            "                    \"company\": \"远航科技\",\n" +
            "                    \"detail\": \"倾听你的声音\",\n" +
            "                    \"detailColor\": \"\",\n" +
            "                    \"displayScenarios\": \"\",\n" +
            "                    \"downloadTime\": \"5\",\n" +
            "                    \"h5BaseUrl\": \"\",\n" +
            "                    \"h5Cacheable\": \"N\",\n" +
            "                    \"h5Time\": \"\",\n" +
            "                    \"hasMessage\": \"N\",\n" +
            "                    \"icon\": \"\",\n" +
            "                    \"iconColor\": \"255,69,0\",\n" +
            "                    \"iconEndTime\": \"\",\n" +
            "                    \"iconImg\": \"\",\n" +
            "                    \"iconStartTime\": \"\",\n" +
            "                    \"iconTimeSpan\": \"\",\n" +
            "                    \"iconType\": \"\",\n" +
            "                    \"iconVersion\": \"d7514541d924bc72ae2033dd753dbfa4\",\n" +
            "                    \"isHide\": \"N\",\n" +
            "                    \"isJumpingApp\": \"N\",\n" +
            "                    \"isNewPlugin\": \"N\",\n" +
            "                    \"isOperationMagnet\": \"N\",\n" +
            "                    \"isPromptInstallation\": \"N\",\n" +
            "                    \"jumpAppPackageIos\": \"\",\n" +
            "                    \"jumpAppVersionIos\": \"\",\n" +
            "                    \"jumpingLink\": \"\",\n" +
            "                    \"md5Sign\": \"\",\n" +
            "                    \"name\": \"意见反馈\",\n" +
            "                    \"navigationVersion\": \"1\",\n" +
            "                    \"needLogin\": \"N\",\n" +
            "                    \"pluginUid\": \"PA01100000000_02_YHFK\",\n" +
            "                    \"pluginVersion\": \"\",\n" +
            "                    \"shape\": \"\",\n" +
            "                    \"title\": \"意见反馈\",\n" +
            "                    \"titleColor\": \"\",\n" +
            "                    \"type\": \"H5\",\n" +
            "                    \"updatedDate\": \"2016-10-13 10:35:28\",\n" +
            "                    \"url\": \"https://m.insurer-group.example/m/sys/liuyan.screen?v=1&cid=wap-rym\",\n" +
            "                    \"url4BadNetWork\": \"\",\n" +
            "                    \"userSystem\": \"user_system_v2\",\n" +
            "                    \"version\": \"\"\n" +
            "                }\n" +
            "        ]\n" +
            "    }\n" +
            "]\n";
}
