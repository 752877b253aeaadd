/*
 * Registers a connectivity receiver in onCreate and unregisters it in onDestroy, so changes are
 * reported only while the service exists. Each broadcast posts the current network type. onBind
 * returns an empty Binder with no methods; binding only keeps the service alive.
 */
package com.fenrivan.miai.utils.net

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder
import com.blankj.utilcode.util.NetworkUtils
import com.fenrivan.miai.utils.RxBusManager

/**
 * Bound by MyApplication: while bound it posts each connectivity change through
 * RxBusManager.postNetChange.
 */
class NetworkService : Service() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reports the network type read at receive time, not from the intent's extras, and
            // posts once per broadcast, even when the type has not changed.
            RxBusManager.postNetChange(NetworkUtils.getNetworkType())
        }
    }

    override fun onCreate() {
        super.onCreate()
        registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder = Binder()
}
