package com.pingan.anydoor.sdk.common.utils;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.pingan.anydoor.route.IModuleCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the contact picked from the phone list and hands the page its name and number as JSON.
 */
public class ContactsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    private final IModuleCallback callback;
    private final Activity activity;
    private final Uri uri;

    public ContactsLoaderCallbacks(IModuleCallback callback, Activity activity, Uri uri) {
        this.callback = callback;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, uri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            callback.callback(false, "{\"fail\":\"no contact\"}");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("name", cursor.getString(0));
            json.put("phone", cursor.getString(1));
            callback.callback(true, json.toString());
        } catch (JSONException e) {
            callback.callback(false, "{\"fail\":\"" + e.getMessage() + "\"}");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
