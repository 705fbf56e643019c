// Stand-in for the device's licensing service (not rebuilt here): it answers every check with the
// not-licensed response code 1 and no signed data, so it always refuses.
package com.unity3d.player.a;

import android.os.RemoteException;

public final class LicenseServer extends d.a {

    private static final int NOT_LICENSED = 1;

    @Override
    public void a(int nonce, String packageName, c listener) throws RemoteException {
        listener.a(NOT_LICENSED, null, null);
    }
}
