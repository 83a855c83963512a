/*
 * Wraps one private SharedPreferences file named "preferences", opened lazily and cached in a
 * static field. Writes map each value to the typed setter matching its runtime class, falling back
 * to strings, and commit with apply(). Reads choose the typed getter from the runtime class of the
 * supplied default, and getObject decodes a stored JSON string with Jackson.
 */
package com.zenrilor.orc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    public static final String DEFAULT_FILE_NAME="preferences";
    private static SharedPreferences SP=null;


    public static void put(String key,Object value){
        putAll(key,value);

    }

    /**
     * Arguments alternate key, value. Keys are stringified, and values other than Integer, Long,
     * Float and Boolean are stored as their toString(), so a Double 1.5 becomes "1.5". An odd
     * count throws on the missing value, but finally still applies the pairs already added.
     */
    public static void putAll(Object ... keyValues){

        SharedPreferences sp=getSP();
        SharedPreferences.Editor editor=sp.edit();
        try {

            for (int i = 0; i <keyValues.length ; i+=2) {
                String key=keyValues[i].toString();
                Object value=keyValues[i+1];
                if(value instanceof Integer){
                    editor.putInt(key,(Integer)value);
                }else if(value instanceof Long){
                    editor.putLong(key,(Long)value);
                }else if(value instanceof Float){
                    editor.putFloat(key,(Float)value);
                }else if(value instanceof Boolean){
                    editor.putBoolean(key,(Boolean) value);
                }else {
                    editor.putString(key,value==null?null:value.toString());
                }
            }

        }finally {
            editor.apply();
        }

    }

    /**
     * The default's class picks the getter: get("count", 0) calls getInt, and a null default reads
     * a string with null fallback. A key stored under a different type makes SharedPreferences
     * throw ClassCastException.
     */
    public static <T> T get(String key,T value){
        SharedPreferences sp=getSP();

        Object ret=null;
        if(value==null){
            ret=sp.getString(key, null);
        }else {
            Class<T> clz= (Class<T>) value.getClass();
            if(clz==Integer.class){
                ret=clz.cast(sp.getInt(key,(Integer) value));
            }else if(value instanceof Long){
                ret=clz.cast(sp.getLong(key,(Long)value));
            }else if(value instanceof Float){
                ret=clz.cast(sp.getFloat(key,(Float)value));
            }else if(value instanceof Boolean){
                ret=clz.cast(sp.getBoolean(key,(Boolean)value));
            }else {
                ret=clz.cast(sp.getString(key,value.toString()));
            }
        }

        return (T)ret;

    }

    public static SharedPreferences getSP(){
        if(SP==null){
            SP= Cxt.get().getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
        }
        return SP;
    }

    /**
     * Expects the key to hold a JSON string. A missing key or a JSON parse failure returns
     * defaultValue.
     */
    public static <T> T getObject(String key,T defaultValue,Class<T> clz){
        String json=get(key,null);
        if(json!=null){
            try {
                defaultValue=JSONUtil.DEFAULT_JACKSON_MAPPER.readValue(json,clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }
}
