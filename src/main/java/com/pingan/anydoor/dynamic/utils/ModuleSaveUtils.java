/*
 * Persists a set of ModuleInfo records as a JSON array string in the shared module preferences,
 * under whatever key preFilePath holds. Add and remove do a read-modify-write through
 * getModuleInfo and saveModuleInfo, keyed by moduleName, while saveModuleInfoList writes a list in
 * its given order. An empty collection is stored as "" rather than "[]", and both readers treat an
 * empty or missing value as no modules.
 */
package com.pingan.anydoor.dynamic.utils;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.library.module.ModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module需要保存的模块信息工具
 */
@NBSInstrumented
public class ModuleSaveUtils {
    /**
     * Synchronized on the class so concurrent add and remove calls cannot overwrite each other's
     * read-modify-write; the save methods themselves are not synchronized.
     */
    public static synchronized void addModuleInfo(Context context, ModuleInfo module, String preFilePath) {
        Map<String, ModuleInfo> map = getModuleInfo(context, preFilePath);
        // An existing record with the same moduleName is replaced.
        map.put(module.moduleName, module);
        saveModuleInfo(context, map, preFilePath);
    }

    public static synchronized void removeModuleInfo(Context context, ModuleInfo module, String preFilePath) {
        Map<String, ModuleInfo> map = getModuleInfo(context, preFilePath);
        // Removing the last module stores "" through saveModuleInfo.
        map.remove(module.moduleName);
        saveModuleInfo(context, map, preFilePath);
    }

    public static void saveModuleInfo(Context context, Map<String, ModuleInfo> map, String preFilePath) {
        if (map == null || map.size() == 0) {
            ModulePreferencesUtils.putString(context, preFilePath, "");
        } else {
            JSONArray jsonArray = new JSONArray();
            // Entries follow HashMap key order, so the stored array order is not insertion order.
            for (String key : map.keySet()) {
                ModuleInfo moduleBase = map.get(key);

                JSONObject jsonObject = new JSONObject();
                // Each record writes the same thirteen fields, and a null field value leaves that
                // key out. A JSONException drops only that record; the rest are still saved.
                try {
                    jsonObject.put("moduleName", moduleBase.moduleName);
                    jsonObject.put("md5Value", moduleBase.md5Value);
                    jsonObject.put("clsPath", moduleBase.clsPath);
                    jsonObject.put("originSource", moduleBase.originSource);
                    jsonObject.put("type", moduleBase.type);
                    jsonObject.put("version", moduleBase.version);
                    jsonObject.put("apkName", moduleBase.apkName);
                    jsonObject.put("resPath", moduleBase.resPath);
                    jsonObject.put("signature", moduleBase.signature);
                    jsonObject.put("priority", moduleBase.priority);
                    jsonObject.put("wifi", moduleBase.wifi);
                    jsonObject.put("downloadUrl", moduleBase.downloadUrl);
                    jsonObject.put("broadcastActionList", moduleBase.broadcastActionList);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    Logger.e(e);
                }
            }
            ModulePreferencesUtils.putString(context, preFilePath, getArrayString(jsonArray));
        }
    }

    public static void saveModuleInfoList(Context context, List<ModuleInfo> moduleList, String preFilePath) {
        // Unlike saveModuleInfo, this keeps the list's order and any duplicate moduleName entries.
        if (moduleList == null || moduleList.size() == 0) {
            ModulePreferencesUtils.putString(context, preFilePath, "");
        } else {
            JSONArray jsonArray = new JSONArray();
            for (ModuleInfo moduleBase : moduleList) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("moduleName", moduleBase.moduleName);
                    jsonObject.put("md5Value", moduleBase.md5Value);
                    jsonObject.put("clsPath", moduleBase.clsPath);
                    jsonObject.put("originSource", moduleBase.originSource);
                    jsonObject.put("type", moduleBase.type);
                    jsonObject.put("version", moduleBase.version);
                    jsonObject.put("apkName", moduleBase.apkName);
                    jsonObject.put("resPath", moduleBase.resPath);
                    jsonObject.put("signature", moduleBase.signature);
                    jsonObject.put("priority", moduleBase.priority);
                    jsonObject.put("wifi", moduleBase.wifi);
                    jsonObject.put("downloadUrl", moduleBase.downloadUrl);
                    jsonObject.put("broadcastActionList", moduleBase.broadcastActionList);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    Logger.e(e);
                }
            }

            ModulePreferencesUtils.putString(context, preFilePath, getArrayString(jsonArray));
        }
    }

    private static String getArrayString(JSONArray jsonArray) {
        // For any non-null array the instanceof test holds, so serialization always goes through
        // NBSJSONArrayInstrumentation.toString.
        return !(jsonArray instanceof JSONArray) ? jsonArray.toString()
                : NBSJSONArrayInstrumentation.toString(jsonArray);
    }

    public static List<ModuleInfo> getModuleInfoList(Context context, String preFilePath) {
        // A missing key yields null, which TextUtils.isEmpty treats like "", giving an empty list.
        String value = ModulePreferencesUtils.getString(context, preFilePath);
        List<ModuleInfo> moduleList = new ArrayList<ModuleInfo>();
        if (!TextUtils.isEmpty(value)) {
            try {
                // One try covers the whole loop, so a malformed entry stops parsing and keeps only
                // the records read before it.
                JSONArray jsonArray = NBSJSONArrayInstrumentation.init(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModuleInfo moduleInfo = (ModuleInfo) JsonUtil.jsonToObjectByClass((JSONObject) jsonArray.get(i), ModuleInfo.class);
                    moduleList.add(moduleInfo);
                }
            } catch (Exception e) {
                Logger.d("hh-tag", "从Preference获取jarMap出现异常：" + e.toString());
            }
        }
        return moduleList;
    }


    public static Map<String, ModuleInfo> getModuleInfo(Context context, String preFilePath) {
        String value = ModulePreferencesUtils.getString(context, preFilePath);
        Map<String, ModuleInfo> moduleBaseMap = new HashMap<String, ModuleInfo>();
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray jsonArray = NBSJSONArrayInstrumentation.init(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Here each entry has its own try, so a bad record is skipped and later ones
                    // still load; duplicate moduleName values keep the last record.
                    try {
                        ModuleInfo moduleBase = (ModuleInfo) JsonUtil.jsonToObjectByClass(
                                (JSONObject) jsonArray.get(i), ModuleInfo.class);
                        moduleBaseMap.put(moduleBase.moduleName, moduleBase);
                    } catch (Exception e) {
                        Logger.d("hh-tag", "从Preference获取jarMap出现异常：" + e.toString());
                    }
                }
            } catch (Exception e) {
                // If the stored string is not a valid JSON array, the map comes back empty, and a
                // following addModuleInfo would overwrite the stored value with its one module
                // alone.
                Logger.d("hh-tag", "从Preference获取jarMap出现异常：" + e.toString());
            }
        }
        return moduleBaseMap;
    }
}
