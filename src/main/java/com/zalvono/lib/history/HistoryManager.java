/*
 * Keeps a list of history records in memory, loaded once from the default shared preferences as
 * Gson JSON under a single key and written back in full after each change. Records are matched by
 * address plus account: adding a pair that already exists updates its password and https flag
 * instead of duplicating it, and removal drops every matching entry.
 */
package com.zalvono.lib.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvono.lib.history.HistoryItemVo.HistoryItem;

import java.util.Iterator;
import java.util.List;

public class HistoryManager {
    private static final String PREFERENCE_KEY = "histories";

    private Context mContext;
    private HistoryItemVo mHistoryVo;

    public HistoryManager(Context context) {
        mContext = context;
        // A missing key or malformed JSON leaves this null, so an empty container is used instead.
        mHistoryVo = readFromPreference();
        if (mHistoryVo == null) {
            mHistoryVo = new HistoryItemVo();
        }
    }

    private HistoryItemVo readFromPreference() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = settings.getString(PREFERENCE_KEY, null);
        HistoryItemVo histories = null;
        try {
            histories = new Gson().fromJson(json, HistoryItemVo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return histories;
    }

    private void saveToPreference() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = new Gson().toJson(mHistoryVo);
        settings.edit().putString(PREFERENCE_KEY, json).commit();
    }

    public void addRecord(HistoryItem newItem) {
        // updateRecord already saves when it finds a match, so only the append path saves here.
        if (!updateRecord(newItem)) {
            mHistoryVo.getData().add(newItem);
            saveToPreference();
        }
    }

    public boolean updateRecord(HistoryItem newItem) {
        boolean bFind = false;
        for (HistoryItem item : mHistoryVo.getData()) {
            if (item.getAddress().equals(newItem.getAddress()) &&
                    item.getAccount().equals(newItem.getAccount())) {
                bFind = true;
                item.setPassword(newItem.getPassword());
                item.setHttps(newItem.isHttps());
                saveToPreference();
                // Stopping at the first match means a later entry with the same address and
                // account stays unchanged.
                break;
            }
        }
        return bFind;
    }

    public List<HistoryItem> getAllRecords() {
        return mHistoryVo.getData();
    }

    public void removeRecord(HistoryItem itemTodel) {
        // Iterator.remove allows deleting while walking, so every match is removed, not just the
        // first.
        Iterator<HistoryItem> iter = mHistoryVo.getData().iterator();
        while (iter.hasNext()) {
            HistoryItem item = iter.next();
            if (item.getAddress().equals(itemTodel.getAddress()) &&
                    item.getAccount().equals(itemTodel.getAccount())) {
                iter.remove();
            }
        }
        // Saves even when nothing matched.
        saveToPreference();
    }

    public void removeAllRecord() {
        mHistoryVo.getData().clear();
        saveToPreference();
    }
}
