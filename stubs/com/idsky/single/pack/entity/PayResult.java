package com.idsky.single.pack.entity;

/**
 * Stand-in for the pay SDK's result: 0 is paid.
 */
public class PayResult {

    public int code;
}
