package com.unity3d.player.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The licensing service's binder interface: each check is one call, answered through the listener.
 */
public interface d extends IInterface {

    void a(int nonce, String packageName, c listener) throws RemoteException;

    /**
     * The service's stub; a(IBinder) gives the interface for the binder that e is handed.
     */
    abstract class a extends Binder implements d {
        /**
         * Must match the token the service checks, or it rejects the call.
         */
        private static final String DESCRIPTOR = new String(e.b);

        public a() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the service runs in this process, otherwise a proxy that calls
         * transact.
         */
        public static d a(IBinder binder) {
            // A null binder gives null, not a proxy.
            if (binder == null) {
                return null;
            }
            // Finds the object attachInterface registered, only when the service lives in this
            // process, so no parcel is built.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof d) {
                return (d) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements d {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void a(int nonce, String packageName, c listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // Token first, then nonce, package name and listener binder; the service reads
                    // them in this order.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(nonce);
                    data.writeString(packageName);
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    // One-way with no reply parcel: transact returns without waiting, and the
                    // answer comes only through the listener.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // In finally, so the parcel goes back to the pool even when transact throws.
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
