/*
 * Receives broadcasts and records in the static networkConnected flag whether any network is up,
 * asking the application to show its network error whenever none is.
 */
package com.yixia.girl.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.yixia.girl.VideoApplication;

import unnamed.Logger;
import unnamed.NetworkUtils;

public class NetEventReceive extends BroadcastReceiver {

    private boolean networkFlag = false;
    
    /**
     * Static, so it holds the last state seen by any instance and can be read without a receiver;
     * it stays false until the first broadcast arrives.
     */
    public static boolean networkConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        int networkType = 0;
        Logger.log("network onReceive ...");
        if (NetworkUtils.isAnyNetworkConnected(context)) {
            networkConnected = true;
            // The mobile network type is read but no case acts on it yet.
            networkType = NetworkUtils.getMobileNetworkType(context);
            switch (networkType) {
                default:
                    break;
            }
        } else {
            networkConnected = false;
            VideoApplication.getInstance().showNetworkError();
        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }

}
