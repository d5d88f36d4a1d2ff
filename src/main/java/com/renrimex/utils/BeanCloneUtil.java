/*
 * Deep-copies a serializable object by writing it to an in-memory byte stream and reading a fresh
 * object graph back from those bytes.
 */
package com.renrimex.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 深拷贝（序列化）
 */
public class BeanCloneUtil {

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T cloneTo(T src) {
        // Null input gives null, and any failure, such as a non-serializable object in the graph,
        // is logged and also gives null.
        if (src == null) return null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(src);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (T) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
