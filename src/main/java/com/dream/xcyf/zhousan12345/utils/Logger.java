/*
 * Prints to standard output only while the public static enabled flag is true.
 */
package com.dream.xcyf.zhousan12345.utils;

public class Logger {
    public static boolean enabled = true;

    public static void print(String message) {
        if (enabled) {
            System.out.println(message);
        }
    }
}
