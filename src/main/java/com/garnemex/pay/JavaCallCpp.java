/*
 * Native callbacks that pass each payment's outcome, with its product key, to the game.
 */
package com.garnemex.pay;

/**
 * Java 调用 C++: the native game's entry points, in the library cocos2dcpp.
 */
public class JavaCallCpp {

    public static native void PayScucess(String key);

    public static native void PayFailed(String key);
}
