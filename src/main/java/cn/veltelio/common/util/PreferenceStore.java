package cn.veltelio.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.veltelio.MWConfiguration;
import cn.veltelio.common.domain.response.ServiceConfig;

import java.util.Map;

/**
 * The SDK's settings, kept in SharedPreferences: the service config, the marketing data and the way
 * back to the app that opened this one.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();
    /** Seconds between marketing refreshes when the service config gives none. */
    static final long DEFAULT_UPDATE_INTERVAL = 3600;

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return MWConfiguration.getContext().getSharedPreferences("veltelio", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void save(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getAbaP() {
        return getString("aba_p");
    }

    public String getAbaPp() {
        return getString("aba_pp");
    }

    public String getAbaL() {
        return getString("aba_l");
    }

    public String getUid() {
        return getString("u_id");
    }

    public String getRe() {
        return getString("re");
    }

    /** The last marketing time stamp the server sent. */
    public void save(long timestamp) {
        preferences().edit().putLong("ts", timestamp).apply();
    }

    public void setDpt(Long dpt) {
        if (dpt != null) {
            preferences().edit().putLong("dpt", dpt).apply();
        }
    }

    /** Seconds after which cached marketing data counts as stale (the config's dpt). */
    public long getUpdateInterval() {
        return preferences().getLong("dpt", DEFAULT_UPDATE_INTERVAL);
    }

    public void setCe(Boolean ce) {
        if (ce != null) {
            preferences().edit().putBoolean("ce", ce).apply();
        }
    }

    public boolean isLaunchEventEnabled() {
        return preferences().getBoolean("ce", true);
    }

    public void save(ServiceConfig.Jcn jcn) {
        if (jcn != null) {
            save("jcn", jcn.n);
        }
    }

    /** Entries the server asks to keep, such as "re", "latitude" and "longitude". */
    public void save(ServiceConfig.Sp sp) {
        if (sp != null) {
            SharedPreferences.Editor editor = preferences().edit();
            for (Map.Entry<String, String> entry : sp.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }

    /** The server's clock at config time. */
    public void save(ServiceConfig.St st) {
        if (st != null) {
            preferences().edit().putLong("st", st.t).apply();
        }
    }
}
