/*
 * Turns Serializable objects into encrypted Base64 text and back, using Java object streams with
 * AppDataUtils encryption as the outer layer. deserialize undoes serialize's steps in reverse
 * order.
 */
package com.gardador.wehome.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化
 */
public class SerializeUtils {

    /**
     * 序列化
     */
    public static String serialize( Object o ) {
        // Null input and any failure, such as a non-Serializable object, both give an empty
        // string.
        if( o == null ){
            return "";
        }
        String serStr = "";
        ByteArrayOutputStream bytesOS = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream( bytesOS );
            oos.writeObject( o );
            oos.close();
            // Base64.DEFAULT output includes line breaks; the encrypted form of this text is what
            // gets returned.
            serStr = new String( Base64.encode(bytesOS.toByteArray(), Base64.DEFAULT));
            serStr = AppDataUtils.encryptString( serStr );

        } catch( Exception e ) {
            e.printStackTrace();
            return "";
        }
        return serStr;
    }

    /**
     * 反序列化
     */
    public static < T >T deserialize( String str, T t ) {
        try {
            // The t argument only fixes T. Null, undecryptable or corrupt input returns null, and
            // a type mismatch shows up as a ClassCastException where the caller assigns the
            // result.
            byte[] bytesBase64 = Base64.decode(AppDataUtils.decryptString(str).getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream( bytesBase64 );
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (T) ois.readObject();
        } catch( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
}
