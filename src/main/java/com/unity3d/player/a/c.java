package com.unity3d.player.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The result listener's binder interface: the service answers one check through it.
 */
public interface c extends IInterface {

    void a(int responseCode, String signedData, String signature) throws RemoteException;

    /**
     * The listener's stub: unpacks a transaction from the service into a(int, String, String).
     */
    abstract class a extends Binder implements c {
        /**
         * Must equal the token the service writes first, or enforceInterface below throws
         * SecurityException.
         */
        private static final String DESCRIPTOR = new String(e.a_3);

        public a() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the first call code carries an answer; other codes, such as interface queries,
            // get Binder's default handling.
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Reads in the order the service writes: code, signed data, signature.
            this.a(data.readInt(), data.readString(), data.readString());
            return true;
        }
    }
}
