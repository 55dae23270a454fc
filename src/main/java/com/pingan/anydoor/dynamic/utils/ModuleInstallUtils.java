/*
 * Loads module data from the app's assets through the context held by the ModuleInstaller
 * singleton, which must be set up before either method is called. readTxtFileFromAssets turns a
 * key=value text asset into a ModuleInfo by way of a JSON object. readAssetsToSd copies an asset
 * byte for byte to a file path.
 */
package com.pingan.anydoor.dynamic.utils;

import com.pingan.anydoor.dynamic.manager.ModuleInstaller;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.library.http.converter.JsonUtil;
import com.pingan.anydoor.library.module.ModuleInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ModuleInstallUtils {
    private static final String TAG = "hh-tag";

    public static ModuleInfo readTxtFileFromAssets(String fileName) {
        ModuleInfo ret = null;
        JSONObject jsonObject = new JSONObject();
        try {
            InputStream is = ModuleInstaller.getInstance().getContext().getAssets().open(fileName);
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            if (is != null) {
                inputStreamReader = new InputStreamReader(is);
                bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    Logger.d(TAG, "line = " + line);
                    // Only lines that split into exactly two parts are kept: "version = 2" gives
                    // key "version" and value "2", while "a=b=c" or a line without '=' is dropped.
                    // All values stay strings, and a repeated key keeps its last value.
                    String[] strings = line.split("=");
                    if (strings != null && strings.length == 2) {
                        Logger.d(TAG, "line tag = " + strings[0] + ", value = " + strings[1]);
                        jsonObject.put(strings[0].trim(), strings[1].trim());
                    }
                }
            }
            if (is != null) is.close();
            if (inputStreamReader != null) inputStreamReader.close();
            if (bufferedReader != null) bufferedReader.close();
            ret = (ModuleInfo) JsonUtil.jsonToObjectByClass(jsonObject, ModuleInfo.class);
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }
        return ret;
    }

    public static void readAssetsToSd(String fileName, String path) throws IOException {
        InputStream is = ModuleInstaller.getInstance().getContext().getAssets().open(fileName);
        // FileOutputStream creates or truncates the target file; any exception propagates to the
        // caller.
        FileOutputStream fos = new FileOutputStream(new File(path));
        byte[] buffer = new byte[1024];
        int count = 0;
        while ((count = is.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
        }
        fos.flush();
        is.close();
        fos.close();
    }
}
