/*
 * Sends requests to a bound remote service and checks the signed replies. A request built in a(f)
 * gets a random int from c, the package name and its version code; it waits in queue l until the
 * service is bound, then moves to the in-flight set k when it is sent. Each reply is checked
 * against the RSA public key e_3 and passed to policy g, which decides which method of the
 * callback runs. A 10-second timeout on the private handler thread reports failure instead, and
 * the service is unbound once k is empty.
 */
package com.unity3d.player.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public final class e implements ServiceConnection {
    /**
     * After the static block negates them, only the first 30 entries end up in b.
     */
    protected static byte[] a_3 = {-99, -111, -109, -46, -97, -110, -100, -114, -111, -105, -100, -46, -118, -101, -110,
            -100, -105, -110, -103, -46, -108, -105, -99, -101, -110, -115, -105, -110, -103, -46, -73, -76, -105, -99,
            -101, -110, -115, -101, -82, -101, -115, -117, -108, -116, -76, -105, -115, -116, -101, -110, -101, -114};
    /**
     * Intent action used for bindService, built once in the static block.
     */
    protected static byte[] b;
    /**
     * Source of the random int passed to each new g.
     */
    private static final SecureRandom c = new SecureRandom();
    /**
     * Requests sent to the service that have not yet been answered or timed out; when it becomes
     * empty, the service is unbound.
     */
    final Set k = new HashSet();
    PublicKey e_3;
    private final Context f;
    private final i g;
    /**
     * Service interface, null while unbound; a(f) binds whenever it is null.
     */
    private d d_2;
    /**
     * Requests waiting for the binding; b() drains it.
     */
    private final Queue l = new LinkedList();
    /**
     * Package name, also used as the name of the handler thread.
     */
    private final String i;
    /**
     * Version code as a string, or empty when the package is not found.
     */
    private final String j;
    /**
     * Handler on a dedicated thread where timeouts and replies run.
     */
    private Handler h;

    // negates a_3 in place and builds b from its first 30 bytes plus the xor-decoded suffix
    static {
        // b is sized 17 + 30 = 47; the loop covers all of a_3, but only indexes below 30 fill b,
        // and only those below 17 add the suffix bytes at positions 30 to 46.
        byte[] suffix = {54, 51, 22, 28, 26, 17, 12, 22, 17, 24, 44, 26, 13, 9, 22, 28, 26};
        b = new byte[suffix.length + 30];
        for (int index = 0; index < a_3.length; index++) {
            a_3[index] = (byte) -a_3[index];
            if (index < 30) {
                b[index] = a_3[index];
                if (index < suffix.length) {
                    b[index + 30] = (byte) (suffix[index] ^ 0x7f);
                }
            }
        }
    }

    public e(Context context, i policy, String encodedPublicKey) {
        this.f = context;
        this.g = policy;
        // A malformed key throws IllegalArgumentException here, before the handler thread is
        // started.
        this.e_3 = a(encodedPublicKey);
        this.i = this.f.getPackageName();
        this.j = a(context, this.i);
        HandlerThread thread = new HandlerThread(this.i);
        thread.start();
        // The thread keeps running until a() quits its looper.
        this.h = new Handler(thread.getLooper());
    }

    private static String a(Context context, String packageName) {
        String versionCode = "";
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException exception) {
            return "";
        }
        return versionCode;
    }

    /**
     * Reads the bytes returned by the helper call as an X.509-encoded RSA public key; exception b
     * or a bad key spec becomes IllegalArgumentException, and a missing RSA algorithm becomes
     * RuntimeException.
     */
    private static PublicKey a(String encodedPublicKey) {
        try {
            byte[] decodedKey = com.unity3d.player.b.a.a(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException exception) {
            throw new RuntimeException(exception);
        } catch (com.unity3d.player.b.b exception) {
            throw new IllegalArgumentException(exception);
        } catch (InvalidKeySpecException exception) {
            throw new IllegalArgumentException(exception);
        }
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under e_3 and the
     * first three fields of the reply match responseCode, request.b() and request.c(); key,
     * signature and format errors all give false. Example: "2|57|p|v:x" is cut at the colon to
     * "2|57|p|v", splits into four fields, and passes for responseCode 2 when b() gives 57 and c()
     * gives p.
     */
    private boolean a(g request, int responseCode, String signedData, String signature) {
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(this.e_3);
            // getBytes uses the platform default charset.
            verifier.update(signedData.getBytes());
            if (!verifier.verify(com.unity3d.player.b.a.a(signature))) {
                return false;
            }
        } catch (NoSuchAlgorithmException exception) {
            throw new RuntimeException(exception);
        } catch (InvalidKeyException exception) {
            return false;
        } catch (SignatureException exception) {
            return false;
        } catch (com.unity3d.player.b.b exception) {
            return false;
        }
        String mainData = signedData;
        int colon = mainData.indexOf(':');
        if (colon != -1) {
            mainData = mainData.substring(0, colon);
        }
        String[] fields = mainData.split("\\|");
        // Fewer than four fields fails, even though only three are compared.
        if (fields.length < 4) {
            return false;
        }
        return fields[0].equals(String.valueOf(responseCode))
                && fields[1].equals(String.valueOf(request.b()))
                && fields[2].equals(String.valueOf(request.c()));
    }

    /**
     * Retires a request; when the last one is removed, the service is unbound.
     */
    private synchronized void a(g request) {
        this.k.remove(request);
        if (this.k.isEmpty()) {
            this.c();
        }
    }

    /**
     * Sends every queued request; a send that throws RemoteException is reported as a failure
     * right away. It is called only from synchronized methods, so it runs under this object's
     * lock.
     */
    private void b() {
        g request;
        while ((request = (g) this.l.poll()) != null) {
            try {
                // The listener's constructor has already scheduled the timeout for this request.
                this.d_2.a(request.b(), request.c(), new a(request));
                this.k.add(request);
                continue;
            } catch (RemoteException exception) {
                this.b(request);
                continue;
            }
        }
    }

    /**
     * Failure path: gives the policy code -1 with no extra data, then calls a() on the callback if
     * g.a() is then true, and b() otherwise.
     */
    private synchronized void b(g request) {
        this.g.a(-1, null);
        if (this.g.a()) {
            request.a().a();
            return;
        }
        request.a().b();
    }

    /**
     * Unbinds and clears d_2; unbindService throws IllegalArgumentException when not bound, and
     * that exception is ignored.
     */
    private void c() {
        if (this.d_2 != null) {

            try {
                this.f.unbindService(this);
            } catch (IllegalArgumentException exception) {
            }

            this.d_2 = null;
        }
    }

    /**
     * Unbinds and stops the handler thread, after which timeouts and replies still pending never
     * run.
     */
    public final synchronized void a() {
        this.c();
        this.h.getLooper().quit();
    }

    /**
     * If g.a() is already true, the callback gets a() at once with no service call. Otherwise the
     * request is queued for onServiceConnected when a bind starts, failed through b(g) when
     * bindService returns false, or sent at once when already bound.
     */
    public final synchronized void a(f callback) {
        if (this.g.a()) {
            callback.a();
            return;
        }
        g request = new g(this.g, new b(), callback, c.nextInt(), this.i, this.j);
        if (this.d_2 == null) {
            Intent intent = new Intent(new String(e.b));

            try {
                if (this.f.bindService(intent, this, 1)) {
                    this.l.offer(request);
                    return;
                }
                this.b(request);
                return;
            } catch (SecurityException exception) {
                return;
            }
        }
        this.l.offer(request);
        this.b();
    }

    @Override
    public final synchronized void onServiceConnected(ComponentName name, IBinder service) {
        // Wraps the binder and sends the requests queued while binding.
        this.d_2 = d.a.a(service);
        this.b();
    }

    @Override
    public final synchronized void onServiceDisconnected(ComponentName name) {
        // The next a(f) sees null and binds again.
        this.d_2 = null;
    }

    /**
     * Per-request listener the service calls back; it holds the request and its timeout so that a
     * reply can cancel the timeout.
     */
    final class a extends c.a {
        Runnable c;
        final g b;

        public a(g request) {
            this.b = request;
            final e.a listener = this;
            this.c = new Runnable() {
                @Override
                public final void run() {
                    e.this.b(listener.b);
                    e.this.a(listener.b);
                }
            };

            // If no reply cancels it within 10000 ms, the request is failed and retired.
            e.this.h.postDelayed(this.c, 10000L);
        }

        @Override
        public final void a(final int responseCode, final String signedData, final String signature) {
            final e.a listener = this;
            // The reply is handled on the handler thread, the same queue the timeout uses.
            e.this.h.post(new Runnable() {
                @Override
                public final void run() {
                    e.this.a(listener.b);
                    // Cancelling the timeout keeps the request from being reported twice.
                    e.this.h.removeCallbacks(listener.c);
                    // For codes 0 and 2 the reply must pass the signature and field checks, or the
                    // callback gets b() without consulting the policy; other codes go straight to
                    // the policy.
                    if ((responseCode == 0 || responseCode == 2)
                            && !e.this.a(listener.b, responseCode, signedData, signature)) {
                        listener.b.a().b();
                        return;
                    }
                    e.this.g.a(responseCode, null);
                    if (e.this.g.a()) {
                        listener.b.a().a();
                        return;
                    }
                    listener.b.a().b();
                }
            });
        }
    }

}
