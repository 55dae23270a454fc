/*
 * Fetches, caches and clears the logged-in user's personal center profile. requestPCenterInfo
 * checks for a login, then getPCenterInfoFromSever builds a JSON body, encrypts it with a fresh
 * random AES key, encrypts that key with an RSA public key, signs it, and sends the request. On
 * success the response's data field is AES-decrypted with the same key, and parseJson stores the
 * profile in memory and in a file, then posts an update event. A failed request, a code other than
 * "0" or an isTOAUser other than Y goes through clearInfo, which drops both copies and posts the
 * same event. getPersonalCenterInfo reloads lazily from the file, and processLength is a separate
 * helper that shortens text to fit a TextView width.
 */
package com.pingan.anydoor.sdk.module.pcenter;

import android.graphics.Paint;
import android.util.Base64;
import android.widget.TextView;

import com.pingan.anydoor.common.configure.HFConfigJNI;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hfendecrypt.AESCoder;
import com.pingan.anydoor.library.hfendecrypt.RSACoder;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.hfutils.HFDeviceUtils;
import com.pingan.anydoor.library.http.INetCallback;
import com.pingan.anydoor.library.http.NetAPI;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.sdk.AnydoorInfoInternal;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.PAAnydoorLogin;
import com.pingan.anydoor.sdk.common.http.IAnydoorNetApi;
import com.pingan.anydoor.sdk.common.http.utils.HttpConstants;
import com.pingan.anydoor.sdk.common.utils.RandomUtil;
import com.pingan.anydoor.sdk.common.utils.SaveObjUtil;
import com.pingan.anydoor.sdk.module.login.ADLoginManager;
import com.pingan.anydoor.sdk.module.login.model.LoginInfo;
import com.pingan.anydoor.sdk.module.pcenter.model.EncryptPersonalCenterData;
import com.pingan.anydoor.sdk.module.pcenter.model.PersonalCenter;
import com.pingan.anydoor.sdk.module.pcenter.model.PersonalCenterConstants;
import com.pingan.anydoor.sdk.module.pcenter.model.PersonalData;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ADPersonalCenterManager {
    
    private static final String TAG = ADPersonalCenterManager.class.getSimpleName();
    private static final String PRIVATEKEY = "pcenterrsaprivatekey";
    private static final String PUBLICKEY = "pcenterrsapublickey";
    /**
     * In-memory cache. Null means not yet loaded or cleared, and getPersonalCenterInfo then tries
     * to refill it from the file.
     */
    private PersonalData mPersonalData;//个人中心信息
    
    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates the instance exactly once.
     */
    private static class SingletonHolder {
        static final ADPersonalCenterManager instance = new ADPersonalCenterManager();
    }
    
    private ADPersonalCenterManager() {
    }
    
    public static ADPersonalCenterManager getInstance() {
        return ADPersonalCenterManager.SingletonHolder.instance;
    }
    
    /**
     * 发起请求获取个人中心信息
     */
    public void requestPCenterInfo() {
        // Without login info there is no SSO ticket to send, so nothing is requested and the cache
        // is left as it is.
        if (ADLoginManager.getInstance().getLoginInfo() == null) {
            Logger.i(TAG, "未登陆，无法请求个人中心数据");
        } else {
            getPCenterInfoFromSever(ADLoginManager.getInstance().getLoginInfo().mamcSsoTicket);
        }
    }
    
    /**
     * 退出登录等地方调用，清除缓存数据
     */
    public void clearInfo() {
        try {
            Logger.i(TAG, "清除个人中心信息");
            // The file must be deleted as well as the field, or the next getPersonalCenterInfo
            // call would restore the old profile from disk because the cache is null.
            mPersonalData = null;
            
            File file = new File(PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + PersonalCenterConstants.PersonalCenterInfoFile);
            file.delete();
            // Listeners get the same event type as after a successful update, with no payload.
            EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PCENTER_UPDATE, null));
        } catch (Throwable e) {
            Logger.i(TAG, "清除个人中心数据失败:" + e.toString());
        }
    }
    
    /**
     * 获取个人中心信息
     * @return
     */
    public PersonalData getPersonalCenterInfo() {
        // Reloads only while the cache is empty and a context exists; if the restore yields null,
        // the field stays null and the next call tries again.
        if (mPersonalData == null && PAAnydoorInternal.getInstance().getContext() != null) {
            mPersonalData = (PersonalData) SaveObjUtil.restoreFromFile(
                    PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + PersonalCenterConstants.PersonalCenterInfoFile);
        }
        return mPersonalData;
    }
    
    /**
     * 从API中返回的返回，解析得到bean类
     * @param json
     */
    private void parseJson(String json) {
        try {
            // A null result or a null data with code "0" throws here and is caught below, so the
            // cache is left unchanged.
            PersonalCenter mPersonal = (PersonalCenter) JsonUtil.jsonToObjectByClass(json, PersonalCenter.class);
            if ("0".equals(mPersonal.code)) {
                // Only accounts marked Y, in either case, are cached and persisted; any other
                // value clears stored data.
                if ("Y".equalsIgnoreCase(mPersonal.data.isTOAUser)) {
                    this.mPersonalData = mPersonal.data;
                    // Written to the same file path that getPersonalCenterInfo restores from and
                    // clearInfo deletes.
                    SaveObjUtil.saveObjectToFile(mPersonalData, PAAnydoorInternal.getInstance().getContext().getFilesDir() + File.separator + PersonalCenterConstants.PersonalCenterInfoFile);
                    Logger.i(TAG, "解析出个人中心数据，发送广播:" + this.mPersonalData.toString());
                    EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PCENTER_UPDATE, null));
                } else {
                    Logger.i(TAG, "非一帐通");
                    ADPersonalCenterManager.getInstance().clearInfo();
                }
            } else {
                ADPersonalCenterManager.getInstance().clearInfo();
            }
        } catch (Throwable e) {
            Logger.i(TAG, "parseJson error : " + e.toString());
        }
    }
    
    private void getPCenterInfoFromSever(String ssoTicket) {
        if (ADLoginManager.getInstance().getLoginInfo() == null) {
            Logger.i(TAG, "没有登陆");
            return;
        } else {
            // With no network the method returns quietly and does not clear the cache, so a
            // previously stored profile survives.
            if (!HFDeviceUtils.isNetworkAvailable(PAAnydoorInternal.getInstance().getContext())) {
                Logger.i(TAG, "没有网络");
                return;
            }
            try {
                LoginInfo loginInfo = ADLoginManager.getInstance().getLoginInfo();
                
                final String url = getURL();
                AnydoorInfoInternal infoInternal = AnydoorInfoInternal.getInstance();
                //准备除ssoTicket和signature外的请求参数
                String[] paramStr = {infoInternal.deviceId, infoInternal.deviceType, infoInternal.osVersion, infoInternal.appVersion, PersonalCenterConstants.APPID_VALUE, PersonalCenterConstants.APPID_VALUE};
                
                // The map is read for its "timestamp" and "SHA1Value" entries; the same timestamp
                // fills both _t and timestamp in the body.
                HashMap<String, String> ssoSha1Map = PAAnydoorLogin.getInstance().getSSOSHA1(loginInfo.mamcSsoTicket, loginInfo.key);
                String environment = AnydoorInfoInternal.getInstance().environment;
                //获取rsa公钥，明文字符串
                String sRsapublickey = HFConfigJNI.getPcenterSRAPubKey(environment);
                //获取rsa私钥，明文字符串
                String sRsaprivatekey = HFConfigJNI.getPcenterSRAPrikey(environment);
                // A new key is made for each request. The callback captures it, so only the key of
                // this request can decrypt the reply.
                final String aesKey = RandomUtil.getStringRandom();
                //把所有请求参数Json化
                String jsonData = "{" +
                        "\"" + "_t" + "\":\"" + ssoSha1Map.get("timestamp") + "\""
                        + "," +
                        "\"" + "deviceId" + "\":\"" + ((paramStr != null && paramStr.length > 0) ? paramStr[0] : "") + "\""
                        + "," +
                        "\"" + "deviceType" + "\":\"" + ((paramStr != null && paramStr.length > 1) ? paramStr[1] : "") + "\""
                        + "," +
                        "\"" + "osVersion" + "\":\"" + ((paramStr != null && paramStr.length > 2) ? paramStr[2] : "") + "\""
                        + "," +
                        "\"" + "appVersion" + "\":\"" + ((paramStr != null && paramStr.length > 3) ? paramStr[3] : "") + "\""
                        + "," +
                        "\"" + "appId" + "\":\"" + ((paramStr != null && paramStr.length > 4) ? paramStr[4] : "") + "\""
                        + "," +
                        "\"" + "appName" + "\":\"" + ((paramStr != null && paramStr.length > 5) ? paramStr[5] : "") + "\""
                        + "," +
                        "\"" + PersonalCenterConstants.SSOTICKET + "\":\"" + ssoTicket + "\""
                        + "," +
                        "\"" + PersonalCenterConstants.SIGNATURE + "\":\"" + ssoSha1Map.get("SHA1Value") + "\""
                        + "," +
                        "\"" + PersonalCenterConstants.TIMESTAMP + "\":\"" + ssoSha1Map.get("timestamp") + "\""
                        + "}";
                //数据加密成base64字节码
                String token = AESCoder.encrypt(jsonData, aesKey);
                // The public key comes from the config as Base64 text and must be decoded to raw
                // bytes before RSA use.
                byte[] msgbinary = Base64.decode(sRsapublickey, Base64.NO_WRAP);
                // The AES key itself is RSA-encrypted with PKCS1 padding and sent as access_k, so
                // the server can recover it to read access_t and to encrypt the reply.
                byte[] enKey = RSACoder.encodeByPublicKey(aesKey.getBytes("UTF-8"), msgbinary, "RSA/None/PKCS1Padding");
                // Signs the AES key text with SHA1withRSA through the "BC" provider, using the
                // private key read from the config.
                String sign = RSACoder.sign(aesKey, sRsaprivatekey, "UTF-8", "BC", "SHA1withRSA");
                //字节码转换成Base64编码显示
                final String sEnkey = Base64.encodeToString(enKey, Base64.NO_WRAP);
                
                
                // Removes any CR, LF or spaces the encoders may insert, so each value is one
                // unbroken string in the form parameters.
                final String paramaccess_t = token.replaceAll("\\r", "").replaceAll("\\n", "").replaceAll(" ", "");
                final String paramaccess_k = sEnkey.replaceAll("\\r", "").replaceAll("\\n", "").replaceAll(" ", "");
                final String paramaccess_sign = sign.replaceAll("\\r", "").replaceAll("\\n", "").replaceAll(" ", "");//签名
                
                // Starts from the shared request parameters and adds the encrypted fields to them.
                Map<String, String> params = HttpConstants.getAnydoorInfoRequestParams();
                params.put(PersonalCenterConstants.ACCESSTYPE, "3");
                params.put(PersonalCenterConstants.ACCESS_T, paramaccess_t);
                params.put(PersonalCenterConstants.ACCESS_K, paramaccess_k);
                params.put(PersonalCenterConstants.ACCESS_SIGN, paramaccess_sign);
                // Same value for appName and appId, matching the encrypted body.
                params.put(PersonalCenterConstants.APPNAME, PersonalCenterConstants.APPID_VALUE);
                params.put(PersonalCenterConstants.APPID, PersonalCenterConstants.APPID_VALUE);
                
                //发出请求  带回调处理
                NetAPI.getInstance().sendRequest(
                        NetAPI.getInstance().create(IAnydoorNetApi.class).getPersonalInfo(url, params), new INetCallback<String>() {

                            @Override
                            public void onSuccess(String data) { //接口API返回的字符串
                                Logger.i(TAG, "获取个人中心加密信息成功：" + data);
                                // Decrypts with the key generated for this request.
                                String decryptStr = decryptStr(data, aesKey);
                                Logger.i(TAG, "获取个人中心解密信息成功");
                                parseJson(decryptStr);//解析，并发通知
                            }

                            @Override
                            public void onFailed(int errCode, String errMsg) {
                                Logger.i(TAG, "个人中心信息失败：" + errMsg);
                                // A failed request after the network check also wipes the cached
                                // profile.
                                getInstance().clearInfo();
                            }
                        });
            } catch (Throwable e) {
                // Any error while building the request is only logged; no request is sent and the
                // cache stays unchanged.
                Logger.e(TAG, "getPCenterInfoFromSever error : " + e.toString());
            }
        }
    }
    
    /**
     * Parses the outer envelope and decrypts its data field with the given key; the envelope's
     * code is not checked. Returns an empty string when parsing fails or yields null.
     */
    private String decryptStr(String encryptedJson, String mRandom) {
        EncryptPersonalCenterData encryptPersonalCenterData = null;
        try {
            encryptPersonalCenterData = (EncryptPersonalCenterData) JsonUtil.jsonToObjectByClass(encryptedJson, EncryptPersonalCenterData.class);
        } catch (Exception e) {
            Logger.e(e);
        }
        if (null == encryptPersonalCenterData) {
            Logger.i(TAG, "null == encryptPersonalCenterData");
            return "";
        } else {
            return AESCoder.decrypt(encryptPersonalCenterData.data, mRandom);
        }
    }
    
    /**
     * Shortens text so its width at tv's text size fits within fixedLength pixels, adding "..."
     * when AddOmit is set. Null text gives "", and a null tv returns the text unchanged.
     */
    public String processLength(boolean AddOmit, String text, TextView tv, float fixedLength) {
        try {
            if (text == null) {
                text = "";
            } else if (tv == null) {
                return text;
            } else {
                String apdText;
                if (AddOmit) {
                    apdText = "...";
                } else {
                    apdText = "";
                }
                
                float fontSize = tv.getTextSize();
                // A new Paint is used with only the text size copied from tv, so the typeface is
                // not part of the measurement.
                Paint mTextPaint = new Paint();
                mTextPaint.setTextSize(fontSize);
                float textLength = mTextPaint.measureText(text);
                // A zero width, for example from an empty string, yields "".
                if (textLength <= 0) {
                    text = "";
                } else if (textLength <= fixedLength) {
                    return text;
                } else {
                    // Estimates the character count by width ratio: 20 characters measuring 200px
                    // with fixedLength 90 gives 90/200*20 = 9 characters.
                    int fixLength = (int) (fixedLength / textLength * text.length());
                    // 超出最大尺寸则减一个字符，否则试图增加一个字符
                    if (mTextPaint.measureText(text.substring(0, fixLength)) > fixedLength) {
                        fixLength--;
                    } else if (fixLength + 1 <= text.length() && mTextPaint.measureText(text.substring(0, fixLength + 1)) <= fixedLength) {
                        fixLength++;
                    }
                    
                    // The ellipsis is appended after fitting, so its width is not part of the
                    // fixedLength check.
                    text = text.substring(0, fixLength) + apdText;
                }
            }
        } catch (Exception e) {
            // On any exception, the text is returned as it stood when the error occurred.
            Logger.e(TAG, e);
        }
        return text;
    }
    
    /**
     * Only the exact value "prd" selects the production endpoint; any other environment, including
     * null, selects the staging one.
     */
    private String getURL() {
        return "prd".equals(AnydoorInfoInternal.getInstance().environment) ?
                "https://service.example/pcenter/getuserInfo_center.do" : "https://service-stg.example:56443/pcenter/getuserInfo_center.do";
    }
}
