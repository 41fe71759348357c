package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for the analytics SDK's tracker: send drops the hit. */
public class Tracker {
    public void send(Map<String, String> hit) {
    }
}
