/*
 * Two services keep each other running. Each start command binds to peer() with BIND_IMPORTANT;
 * when the peer disconnects, this service starts it again and rebinds. onBind hands out a
 * Service_1 stub whose getName reports the bound service's runtime class, and the connect callback
 * logs that name. RemoteService reuses all of this, changing only peer().
 */
package com.fenrivan.miai.service.live.course;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * 本地服务：通过Service_1与RemoteService互相绑定，对方断开时重新启动并绑定对方
 */
public class LocalService extends Service {

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                Log.d(LocalService.class.getSimpleName(), "bound to " + Service_1.Stub.asInterface(service).getName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // startService comes before the rebind, so the peer runs as a started service and not
            // only as a bound one.
            startService(new Intent(LocalService.this, peer()));
            bindPeer();
        }
    };

    //对方服务
    protected Class<? extends Service> peer() {
        return RemoteService.class;
    }

    private void bindPeer() {
        bindService(new Intent(this, peer()), mConnection, Context.BIND_IMPORTANT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindPeer();
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and rebinds.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Service_1.Stub() {
            @Override
            public String getName() {
                // Uses the runtime class, so a RemoteService instance reports its own name even
                // though the stub is defined here.
                return LocalService.this.getClass().getName();
            }
        };
    }
}
