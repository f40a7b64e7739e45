/*
 * Stands in for TalkingData's game analytics, a service that is not rebuilt: it logs (tag
 * TalkingData) what it was given.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

    public static void init(Context context, String appId, String channelId) {
        Log.i("TalkingData", "init " + appId + " channel " + channelId);
    }
}
