/*
 * A typed key-value bag with a separate String-keyed map each for long, int, String and byte[]
 * values, so one key can hold one value per type. Each getter returns a default when the key is
 * absent.
 */
package com.evmevex.qysdk.implement;

import java.util.HashMap;

public class QYParam {

    private HashMap<String,Long> mapLong;

    private HashMap<String,Integer> mapInt;

    private HashMap<String,String> mapString;

    private HashMap<String,byte[]> mapBytes;

    public QYParam(){
        try{
            init();

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Replaces all four maps with empty ones, so calling it again discards every stored value.
     */
    public void init(){
        mapLong = new HashMap<String,Long>();
        mapInt = new HashMap<String,Integer>();
        mapString = new HashMap<String,String>();
        mapBytes = new HashMap<String,byte[]>();
    }

    public void setString(String key,String value){
        mapString.put(key, value);
    }
    /**
     * A key stored with a null value returns null here, because containsKey is true for it; only a
     * missing key gives the empty string.
     */
    public String getString(String key){
        if(mapString.containsKey(key)){
            return mapString.get(key);
        }
        return "";
    }
    public void setInt(String key,int value){
        mapInt.put(key, value);
    }
    public int getInt(String key){
        if(mapInt.containsKey(key)){
            return mapInt.get(key);
        }

        return 0;
    }


    public void setLong(String key,long value){
        mapLong.put(key, value);
    }
    public long getLong(String key){
        if(mapLong.containsKey(key)){
            return mapLong.get(key);
        }

        return 0;
    }

    /**
     * Returns the same array reference that was stored, so a change made by either side is seen by
     * the other.
     */
    public byte[] getBytes(String key){
        if(mapBytes.containsKey(key)){
            return mapBytes.get(key);
        }

        return null;
    }

    public void setBytes(String key,byte[] bytes){
        mapBytes.put(key, bytes);
    }

}
