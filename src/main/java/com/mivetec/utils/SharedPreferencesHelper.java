/*
 * Stores and reads single int, float, string and boolean values in a private SharedPreferences
 * file named by dbName. One instance is shared through getInstance, and each getter and setter
 * reopens the file under the current dbName, so setDbName redirects all later calls for every
 * caller.
 */
package com.mivetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    /**
     * Context from the first getInstance call; the contexts passed in later calls are ignored.
     */
    private Context context;
    private String dbName="Mivetec";

    private SharedPreferencesHelper(Context context){
        this.context=context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    private static SharedPreferencesHelper instance;
    /**
     * Lazy singleton with no synchronization; the first caller's context is the one kept.
     */
    public static SharedPreferencesHelper getInstance(Context context){
        if(instance==null){
            instance=new SharedPreferencesHelper(context);
        }
        return instance;
    }

    /**
     * commit writes synchronously on the calling thread, and its success result is discarded.
     */
    public void putInt(String key,int value){
        SharedPreferences sharedPreferences=context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public int getInt(String key,int defValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
       return sharedPreferences.getInt(key,defValue);
    }

    /**
     * value is unboxed to float, so null throws NullPointerException.
     */
    public void putFloat(String key,Float value){
        SharedPreferences sharedPreferences=context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putFloat(key,value);
        editor.commit();
    }

    /**
     * defValue is unboxed in the same way, so a null default throws even when the key exists.
     */
    public Float getFloat(String key,Float defValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key,defValue);
    }

    public void putString(String key,String value){
        SharedPreferences sharedPreferences=context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public String getString(String key,String defValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,defValue);
    }

    public void putBoolean(String key,boolean value){
        SharedPreferences sharedPreferences=context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public boolean getBoolean(String key,boolean defValue){
        SharedPreferences sharedPreferences=context.getSharedPreferences(dbName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defValue);
    }
}
