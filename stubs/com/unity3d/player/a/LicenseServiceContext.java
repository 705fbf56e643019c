// Stand-in for the device's binding to its licensing service (not rebuilt here): the Context that
// the host hands to e. bindService delivers the refusing LicenseServer to the connection by a post
// to the main looper, as the device does, and unbindService lets go of it.
package com.unity3d.player.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class LicenseServiceContext extends ContextWrapper {

    private final IBinder service;
    private ServiceConnection bound;

    public LicenseServiceContext(Context base) {
        this(base, new LicenseServer());
    }

    /** For tests that play another service. */
    LicenseServiceContext(Context base, IBinder service) {
        super(base);
        this.service = service;
    }

    @Override
    public synchronized boolean bindService(Intent intent, final ServiceConnection connection, int flags) {
        this.bound = connection;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isBound()) {
                    connection.onServiceConnected(
                            new ComponentName(getPackageName(), LicenseServer.class.getName()), service);
                }
            }
        });
        // Always true, whatever the intent or flags; Android returns false when no service matches
        // the intent.
        return true;
    }

    @Override
    public synchronized void unbindService(ServiceConnection connection) {
        this.bound = null;
    }

    public synchronized boolean isBound() {
        return this.bound != null;
    }
}
