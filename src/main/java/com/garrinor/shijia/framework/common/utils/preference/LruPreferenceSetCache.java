/*
 * Keeps named least-recently-used sets of strings and stores each one as a JSON array under its
 * name in one SharedPreferences file. get hands out a single shared instance per name and opens
 * the preferences file on the first call. A new instance reloads its saved array, and each add or
 * remove hook rewrites that name's whole array. contain checks a cached snapshot of the values,
 * which every rewrite refreshes.
 */
package com.garrinor.shijia.framework.common.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.cache.LruSetCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class LruPreferenceSetCache extends LruSetCache<String> {

    private static final String DEFAULT_SP_FILE_NAME = "LruPreferenceSet";
    private static final int DEFAULT_SIZE_LIMIT = 200;

    /**
     * Opened once by the first get call and then used by every instance; later Context arguments
     * are ignored.
     */
    private static SharedPreferences sp;
    private static  Map<String,LruPreferenceSetCache> mInstanceMap = new HashMap<>();
    private String keyName;
    private Collection<String> cacheValues;

    public static LruPreferenceSetCache get(Context context,String keyName){
        return get(context,keyName,DEFAULT_SIZE_LIMIT);
    }

    /**
     * Synchronized so concurrent callers share one map entry per name. An existing instance whose
     * limit differs is resized, though the public get always asks for 200.
     */
    private static synchronized LruPreferenceSetCache get(Context context,String keyName,int sizeLimit){
        if(sp==null){
            if(context==null){
                context = MyAppUtils.getContext();
            }
            sp = context.getSharedPreferences(DEFAULT_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        LruPreferenceSetCache r = mInstanceMap.get(keyName);
        if(r==null){
            r = new LruPreferenceSetCache(keyName,sizeLimit);
            mInstanceMap.put(keyName,r);
        }
        if(r.lruCache.maxSize()!=sizeLimit){
            r.lruCache.resize(sizeLimit);
        }
        return r;
    }

    private LruPreferenceSetCache(String keyName, int sizeLimit) {
        super(sizeLimit);
        this.keyName = keyName;
        initLruCacheFromSP();
    }

    private void initLruCacheFromSP() {
        // A name never stored reads as "[]" and gives an empty set; a parse error is printed and
        // keeps whatever items were loaded before it.
        String jsonArr = sp.getString(keyName,"[]");
        try {
            JSONArray ja = new JSONArray(jsonArr);
            int count = ja.length();
            for(int i=0; i<count; i++){
                String item = ja.getString(i);
                super.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncDataToSP() {
        // Forces a fresh snapshot, so the array written and the cache used by contain both reflect
        // the change just made; apply writes in the background.
        Collection<String> values = getCacheValues(true);
        JSONArray ja = new JSONArray(values);
        sp.edit().putString(keyName,ja.toString()).apply();
    }

    public Collection<String> getCacheValues(boolean force) {
        // Without force, the collection from the last snapshot is reused.
        if(cacheValues==null || force) {
            cacheValues = lruCache.snapshot().values();
        }
        return cacheValues;
    }

    public boolean contain(String string) {
        return getCacheValues(false).contains(string);
    }

    @Override
    protected void onValueAdded(String item) {
        super.onValueAdded(item);
        syncDataToSP();
    }

    @Override
    protected void onValueRemoved(String item) {
        super.onValueRemoved(item);
        syncDataToSP();
    }
}
