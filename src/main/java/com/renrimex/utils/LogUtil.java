/*
 * All three logging methods have empty bodies, so calls through this class write nothing.
 */
package com.renrimex.utils;

public class LogUtil {

    public static void v(String tag, String msg){
    }


    public static void d(String tag, String msg){
    }

    public static void e(String tag, String msg){
    }
}
