package com.idsky.single.pack.notifier;

import com.idsky.single.pack.entity.PayResult;

/**
 * Stand-in for the pay SDK's result listener.
 */
public interface PayResultListener {

    void onPayNotify(PayResult payResult);
}
