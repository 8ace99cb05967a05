// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common fails JVM bytecode verification).
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
