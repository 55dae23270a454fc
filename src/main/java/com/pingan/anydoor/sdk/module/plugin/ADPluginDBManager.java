/*
 * Reads and writes plugin records in the t_plugin table through DBManager. Each text field is
 * stored in the form produced by DBUtil.encrypt, and the sub-plugin list is stored as a
 * Java-serialized blob. Writes go from addPlugins to pluginList2ContentValues, which builds one
 * ContentValues per PluginInfo, and then to DBManager.saveValArrToDB. Reads run a raw query, and
 * getPluginInfoByCursor turns each row back into a PluginInfo, decrypting text through
 * getDBColumStringValue and deserializing the blob through getPluginByBytes. Both paths address
 * columns by name, so a column renamed on one side must be renamed on the other.
 */
package com.pingan.anydoor.sdk.module.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.db.DBManager;
import com.pingan.anydoor.sdk.common.db.DBUtil;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ADPluginDBManager {

    private static final String TAG = "ADPluginDBManager";

    /**
     * Returns every t_plugin row in cursor order as PluginInfo objects, setting loc to the row's
     * position as a string, so three rows get loc "0", "1" and "2". A null or empty cursor gives
     * an empty list, never null.
     */
    public static List<PluginInfo> getAllPlugins() {
        //sqlitedb查询
        String query = "SELECT * FROM t_plugin";
        Cursor allPluginsCursor = DBManager.getInstance().rawQuery(query);
        List<PluginInfo> pluginInfos = new ArrayList<PluginInfo>();
        // The getCount() > 0 check gives moveToFirst a row to land on, which the do-while needs
        // because its body runs before the first moveToNext; the loop stops when moveToNext
        // returns false after the last row.
        if (allPluginsCursor != null && allPluginsCursor.getCount() > 0) {
            pluginInfos = new ArrayList<PluginInfo>();
            allPluginsCursor.moveToFirst();
            int loc = 0;
            do {
                PluginInfo pluginInfo = getPluginInfoByCursor(allPluginsCursor);
                pluginInfo.setLoc(String.valueOf(loc++));
                pluginInfos.add(pluginInfo);
            } while (allPluginsCursor.moveToNext());
        }

        // Closed on both the empty and the filled path.
        if (allPluginsCursor != null) allPluginsCursor.close();
        return pluginInfos;
    }

    /**
     * Works like getAllPlugins but keeps only rows whose displayScenarios differs from the stored
     * form of "U", the opposite filter to getHostPlugins. loc counts only the filtered rows, so it
     * starts again at "0".
     */
    public static List<PluginInfo> getRYMPlugins() {
        //sqlitedb查询
        String query = "SELECT * FROM t_plugin where displayScenarios != '" + DBUtil.encrypt("U") + "'";
        Cursor allPluginsCursor = DBManager.getInstance().rawQuery(query);
        List<PluginInfo> pluginInfos = new ArrayList<PluginInfo>();
        if (allPluginsCursor != null && allPluginsCursor.getCount() > 0) {
            pluginInfos = new ArrayList<PluginInfo>();
            allPluginsCursor.moveToFirst();
            int loc = 0;
            do {
                PluginInfo pluginInfo = getPluginInfoByCursor(allPluginsCursor);
                pluginInfo.setLoc(String.valueOf(loc++));
                pluginInfos.add(pluginInfo);
            } while (allPluginsCursor.moveToNext());
        }

        if (allPluginsCursor != null) allPluginsCursor.close();
        return pluginInfos;
    }

    /**
     * Returns the rows whose displayScenarios equals the stored form of "U", as an ArrayList that
     * is empty when none match.
     */
    public static ArrayList<PluginInfo> getHostPlugins() {
        //sqlitedb查询
        String query = "SELECT * FROM t_plugin where displayScenarios = '" + DBUtil.encrypt("U") + "'";
        Cursor allPluginsCursor = DBManager.getInstance().rawQuery(query);
        ArrayList<PluginInfo> pluginInfos = new ArrayList<PluginInfo>();
        if (allPluginsCursor != null && allPluginsCursor.getCount() > 0) {
            pluginInfos = new ArrayList<PluginInfo>();
            allPluginsCursor.moveToFirst();
            int loc = 0;
            do {
                PluginInfo pluginInfo = getPluginInfoByCursor(allPluginsCursor);
                pluginInfo.setLoc(String.valueOf(loc++));
                pluginInfos.add(pluginInfo);
            } while (allPluginsCursor.moveToNext());
        }

        if (allPluginsCursor != null) allPluginsCursor.close();
        return pluginInfos;
    }

    /**
     * Returns at most one PluginInfo, matched by the encrypted pluginUid when one is given and
     * otherwise by the host displayScenarios filter. The result is null when the cursor is null or
     * has no rows, and loc is always "0".
     */
    public static PluginInfo getHostPluginInfo(String pluginUid) {
        //sqlitedb查询
        String query = "";
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
        // displayScenarios filter.
        if (TextUtils.isEmpty(pluginUid)) {
            query = "SELECT * FROM t_plugin where displayScenarios = '" + DBUtil.encrypt("U") + "'";
        } else {
            query = "SELECT * FROM t_plugin where pluginUid = '" + DBUtil.encrypt(pluginUid) + "'";
        }
        Cursor allPluginsCursor = DBManager.getInstance().rawQuery(query);
        PluginInfo pluginInfo = null;
        int loc = 0;
        if (allPluginsCursor != null) {
            if (allPluginsCursor.getCount() > 0) {
                pluginInfo = getPluginInfoByCursor(allPluginsCursor);
                pluginInfo.setLoc(String.valueOf(loc++));
            }
            // Closed whether or not a row was read.
            allPluginsCursor.close();
        }
        return pluginInfo;
    }

    /**
     * Hands all converted rows for t_plugin to DBManager.saveValArrToDB in one call. Nothing is
     * written when the input is null or empty, or when conversion failed and returned null.
     */
    public static void addPlugins(List<PluginInfo> plugins) {
        List<ContentValues> pluginList = pluginList2ContentValues(plugins);
        if (pluginList != null && pluginList.size() > 0) {
            Logger.i(TAG, " －－－into  database   pluginList  size ＝ " + pluginList.size());
            DBManager.getInstance().saveValArrToDB(pluginList, "t_plugin");
        }
    }

    //==============database operation=(save and get) ==================

    private static String getDBColumStringValue(Cursor c, String columKey) {
        // Finds the column by name and passes its stored text to DBUtil.decrypt. Every text column
        // read by getPluginInfoByCursor goes through here, mirroring getEncryptString on the write
        // side.
        String ens = c.getString(c.getColumnIndex(columKey));
        return DBUtil.decrypt(ens);
    }

    /**
     * Builds a PluginInfo from the cursor's current row without moving the cursor, so the caller
     * must position it first. The bgImgs column holds one string, so the rebuilt list always has
     * exactly one element.
     */
    private static PluginInfo getPluginInfoByCursor(Cursor c) {
        PluginInfo pluginInfo = new PluginInfo();
        // Fallback used when the pluginSet blob is null, so that case yields an empty list rather
        // than null.
        List<PluginInfo> subPlugins = new ArrayList<PluginInfo>();
        pluginInfo.setPluginUid(getDBColumStringValue(c, "pluginUid"));
        pluginInfo.setName(getDBColumStringValue(c, "name"));
        pluginInfo.setType(getDBColumStringValue(c, "type"));
        pluginInfo.setCategory(getDBColumStringValue(c, "category"));
        pluginInfo.setCompany(getDBColumStringValue(c, "company"));
        pluginInfo.setVersion(getDBColumStringValue(c, "version"));
        pluginInfo.setTitle(getDBColumStringValue(c, "title"));
        pluginInfo.setDetail(getDBColumStringValue(c, "detail"));
        pluginInfo.setUrl(getDBColumStringValue(c, "url"));
        pluginInfo.setIcon(getDBColumStringValue(c, "icon"));
        pluginInfo.setIconColor(getDBColumStringValue(c, "iconColor"));
        pluginInfo.setH5BaseUrl(getDBColumStringValue(c, "h5BaseUrl"));
        pluginInfo.setH5Cacheable(getDBColumStringValue(c, "h5Cacheable"));
        pluginInfo.setUpdatedDate(getDBColumStringValue(c, "updatedDate"));
        pluginInfo.setColSpan(getDBColumStringValue(c, "colSpan"));
        List<String> bgImgs = new ArrayList<String>();
        bgImgs.add(getDBColumStringValue(c, "bgImgs"));
        pluginInfo.setBgImgs(bgImgs);
        pluginInfo.setIconImg(getDBColumStringValue(c, "iconImg"));
        // The hasMessage column feeds setMessage; the write side fills it from getHasMessage.
        pluginInfo.setMessage(getDBColumStringValue(c, "hasMessage"));
        pluginInfo.setH5Time(getDBColumStringValue(c, "h5Time"));
        pluginInfo.setMd5Sign(getDBColumStringValue(c, "md5Sign"));
        pluginInfo.setNeedLogin(getDBColumStringValue(c, "needLogin"));
        pluginInfo.setUserSystem(getDBColumStringValue(c, "userSystem"));
        // pluginSet is a blob rather than encrypted text, so it is read with getBlob and
        // deserialized by getPluginByBytes.
        byte[] plugin = c.getBlob(c.getColumnIndex("pluginSet"));
        pluginInfo.setShape(getDBColumStringValue(c, "shape"));

        pluginInfo.setTitleColor(getDBColumStringValue(c, "titleColor"));
        pluginInfo.setDetailColor(getDBColumStringValue(c, "detailColor"));
        // getPluginByBytes returns null when deserialization fails, so subPluginInfos can still be
        // null even when the blob is non-null.
        pluginInfo.setSubPluginInfos(plugin != null ? getPluginByBytes(plugin) : subPlugins); //设置子插件

        pluginInfo.setAlias(getDBColumStringValue(c, "alias"));
        pluginInfo.setUrl4BadNetwork(getDBColumStringValue(c, "url4BadNetWork"));
        pluginInfo.setMessageUrl(getDBColumStringValue(c, "messageUrl"));

        pluginInfo.setIconVersion(getDBColumStringValue(c, "iconVersion"));
        pluginInfo.setIconType(getDBColumStringValue(c, "iconType"));
        pluginInfo.setIconTimeSpan(getDBColumStringValue(c, "iconTimeSpan"));
        pluginInfo.setIconStartTime(getDBColumStringValue(c, "iconStartTime"));
        pluginInfo.setIconEndTime(getDBColumStringValue(c, "iconEndTime"));
        pluginInfo.setDisplayScenarios(getDBColumStringValue(c, "displayScenarios"));
        pluginInfo.setIsHide(getDBColumStringValue(c, "isHide"));
        pluginInfo.setIsNewPlugins(getDBColumStringValue(c, "isNewPlugin"));

        pluginInfo.setPluginVersion(getDBColumStringValue(c, "pluginVersion"));
        pluginInfo.setNavigationVersion(getDBColumStringValue(c, "navigationVersion"));
        pluginInfo.setIdeaId(getDBColumStringValue(c, "ideaId"));

        pluginInfo.setIsJumpingApp(getDBColumStringValue(c, "isJumpingApp"));
        pluginInfo.setJumpingLink(getDBColumStringValue(c, "jumpingLink"));
        pluginInfo.setJumpAppPackageAndroid(getDBColumStringValue(c, "jumpAppPackageAndroid"));
        pluginInfo.setJumpAppVersionAndroid(getDBColumStringValue(c, "jumpAppVersionAndroid"));

        // These fields are assigned directly rather than through setters, matching the direct
        // field reads in pluginList2ContentValues.
        pluginInfo.dataFrom = getDBColumStringValue(c, "dataFrom");
        pluginInfo.isShowIcon = getDBColumStringValue(c, "isShowIcon");
        pluginInfo.navigationUrl = getDBColumStringValue(c, "navigationUrl");
        pluginInfo.navigationImg = getDBColumStringValue(c, "navigationImg");
        pluginInfo.setScrollSwitch(getDBColumStringValue(c, "scrollSwitch"));
        return pluginInfo;
    }

    /**
     * Builds one ContentValues per PluginInfo, keyed by t_plugin column name, passing each text
     * field through getEncryptString. Returns an empty list for null or empty input, and null if
     * any element throws, so a partial batch is never returned.
     */
    private static List<ContentValues> pluginList2ContentValues(List<PluginInfo> pluginList) {
        List<ContentValues> retmap = new ArrayList<ContentValues>();
        if (pluginList != null && pluginList.size() > 0) {
            try {
                int pluginStgSize = pluginList.size();
                for (int i = 0; i < pluginStgSize; i++) {
                    PluginInfo pluginInfo = pluginList.get(i);
                    ContentValues cv = new ContentValues();
                    cv.put("category", getEncryptString(pluginInfo.getCategory()));
                    cv.put("company", getEncryptString(pluginInfo.getCompany()));
                    cv.put("detail", getEncryptString(pluginInfo.getDetail()));
                    cv.put("h5BaseUrl", getEncryptString(pluginInfo.getH5BaseUrl()));
                    cv.put("h5Cacheable", getEncryptString(pluginInfo.getH5Cacheable()));
                    cv.put("icon", getEncryptString(pluginInfo.getIcon()));
                    cv.put("iconColor", getEncryptString(pluginInfo.getIconColor()));
                    cv.put("name", getEncryptString(pluginInfo.getName()));
                    cv.put("pluginUid", getEncryptString(pluginInfo.getPluginUid()));
                    cv.put("title", getEncryptString(pluginInfo.getTitle()));
                    cv.put("type", getEncryptString(pluginInfo.getType()));
                    cv.put("updatedDate", getEncryptString(pluginInfo.getUpdatedDate()));
                    cv.put("url", getEncryptString(pluginInfo.getUrl()));
                    cv.put("version", getEncryptString(pluginInfo.getVersion()));
                    cv.put("colSpan", getEncryptString(pluginInfo.getColSpan()));
                    // Only the first background image is stored: a list of two images keeps only
                    // index 0, and a null or empty list stores the encrypted empty string.
                    List<String> bgImgs = pluginInfo.getBgImgs();
                    String bgImgStr = "";
                    if (bgImgs != null && bgImgs.size() > 0) {
                        bgImgStr = bgImgs.get(0);
                    }
                    cv.put("bgImgs", getEncryptString(bgImgStr));
                    cv.put("iconImg", getEncryptString(pluginInfo.getIconImg()));
                    cv.put("hasMessage", getEncryptString(pluginInfo.getHasMessage()));
                    cv.put("h5Time", getEncryptString(pluginInfo.getH5Time()));
                    cv.put("md5Sign", getEncryptString(pluginInfo.getMd5Sign()));
                    cv.put("needLogin", getEncryptString(pluginInfo.getNeedLogin()));
                    cv.put("userSystem", getEncryptString(pluginInfo.getUserSystem()));
                    // When pluginSet is null, no value is put for the pluginSet column.
                    if (pluginInfo.pluginSet != null) {
                        cv.put("pluginSet", getBytesByPlugins(pluginInfo.getPluginSet()));
                    }
                    cv.put("alias", getEncryptString(pluginInfo.getAlias()));
                    cv.put("url4BadNetWork", getEncryptString(pluginInfo.getUrl4BadNetwork()));
                    cv.put("titleColor", getEncryptString(pluginInfo.getTitleColor()));
                    cv.put("detailColor", getEncryptString(pluginInfo.getDetailColor()));
                    cv.put("shape", getEncryptString(pluginInfo.getShape()));
                    cv.put("messageUrl", getEncryptString(pluginInfo.getMessageUrl()));
                    cv.put("iconVersion", getEncryptString(pluginInfo.getIconVersion()));
                    cv.put("iconType", getEncryptString(pluginInfo.getIconType()));
                    cv.put("iconTimeSpan", getEncryptString(pluginInfo.getIconTimeSpan()));
                    cv.put("iconStartTime", getEncryptString(pluginInfo.getIconStartTime()));
                    cv.put("iconEndTime", getEncryptString(pluginInfo.getIconEndTime()));
                    cv.put("displayScenarios", getEncryptString(pluginInfo.getDisplayScenarios()));
                    cv.put("isHide", getEncryptString(pluginInfo.getIsHide()));
                    cv.put("isNewPlugin", getEncryptString(pluginInfo.getIsNewPlugin()));
                    cv.put("pluginVersion", getEncryptString(pluginInfo.getPluginVersion()));
                    cv.put("navigationVersion", getEncryptString(pluginInfo.getNavigationVersion()));
                    cv.put("ideaId", getEncryptString(pluginInfo.getIdeaId()));

                    cv.put("isJumpingApp", getEncryptString(pluginInfo.getIsJumpingApp()));
                    cv.put("jumpingLink", getEncryptString(pluginInfo.getJumpingLink()));
                    cv.put("jumpAppPackageAndroid", getEncryptString(pluginInfo.jumpAppPackageAndroid));
                    cv.put("jumpAppVersionAndroid", getEncryptString(pluginInfo.jumpAppVersionAndroid));

                    cv.put("dataFrom", getEncryptString(pluginInfo.dataFrom));
                    cv.put("isShowIcon", getEncryptString(pluginInfo.isShowIcon));
                    cv.put("navigationUrl", getEncryptString(pluginInfo.navigationUrl));
                    cv.put("navigationImg", getEncryptString(pluginInfo.navigationImg));
                    cv.put("scrollSwitch", getEncryptString(pluginInfo.scrollSwitch));
                    retmap.add(cv);
                }
            } catch (Exception e) {
                // Any exception discards every row built so far, and addPlugins then writes
                // nothing.
                Logger.e(TAG, e);
                retmap = null;
            }
        }
        return retmap;
    }

    /**
     * Every text value passes through here before storage; it pairs with DBUtil.decrypt in
     * getDBColumStringValue.
     */
    private static String getEncryptString(String ens) {
        return DBUtil.encrypt(ens);
    }

    /**
     * Serializes the whole sub-plugin list with Java object serialization, so the list and each
     * PluginInfo in it must be Serializable. Returns null when writing fails with IOException.
     */
    private static byte[] getBytesByPlugins(List<PluginInfo> list) {
        byte[] bytes = null;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject((Serializable) list);
            bytes = baos.toByteArray();
            baos.close();
            oos.close();
        } catch (IOException e) {
            Logger.i(e.toString());
        }
        return bytes;
    }

    /**
     * Reverses getBytesByPlugins. Any failure, such as corrupt bytes or a class that no longer
     * matches, is logged and yields null. Both streams are closed in finally, and errors from
     * closing them are ignored.
     */
    private static List<PluginInfo> getPluginByBytes(byte[] bytes) {
        List<PluginInfo> list = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            // Only the outer List type is checked at runtime; the element type is not checked by
            // this cast.
            list = (List<PluginInfo>) ois.readObject();
        } catch (Exception e) {
            Logger.i(e.toString());
            list = null;
        } finally {
            try {
                if (bais != null)
                    bais.close();
                if (ois != null)
                    ois.close();
            } catch (Exception e) {

            }

        }
        return list;
    }
}
