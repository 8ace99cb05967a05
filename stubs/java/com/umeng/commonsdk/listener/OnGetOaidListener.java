// Stand-in for Umeng's OnGetOaidListener (com.umeng.umsdk:common fails JVM bytecode verification).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
