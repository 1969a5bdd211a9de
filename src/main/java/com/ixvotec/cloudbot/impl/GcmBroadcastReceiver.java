package com.ixvotec.cloudbot.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixvotec.Mobile.services.CloudBotMessageService;

/**
 * Hands each push to CloudBotMessageService, holding a wake lock until the service calls
 * completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), CloudBotMessageService.class.getName());
        startWakefulService(context, intent.setComponent(service));
    }
}
