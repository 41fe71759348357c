/*
 * Stores and reads one premium flag in the private "Authorization" preferences. buyBackpack writes
 * it as true with a synchronous commit, and isBought reads it, returning false until it has been
 * written.
 */
package com.zennevex.android.vklasse;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthorizationInfo {

    public static final String PREMIUM = "isPremium";

    public static void buyBackpack(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PREMIUM, true);
        editor.commit();
    }

    public static boolean isBought(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(PREMIUM, false);

    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("Authorization", Context.MODE_PRIVATE);
    }
 }
