/*
 * Broadcast receiver that checks connectivity on each broadcast and shows a long styled warning
 * toast only when no connected active network is found. A NullPointerException during the check or
 * the toast is printed rather than propagated.
 */
package com.zennevex.android.vklasse.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zennevex.android.vklasse.R;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

public class NetworkChangeReceiver extends BroadcastReceiver {

    Context mContext;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.mContext = context;
        try {
            if (!isOnline(mContext)) {

                StyleableToast.makeText(context, "Потеряно соединение с интернетом!", Toast.LENGTH_LONG, R.style.MyToast).show();

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network; a present but disconnected
            // network also counts as offline.
            return networkInfo != null && networkInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
