/*
 * Robolectric tests that run one check of e through LicenseServiceContext, which hands the service
 * binder to e's connection by a post to the main looper. The policy records the last response code
 * and allows only after 0, while the callback records each outcome in order. Every check uses a
 * newly generated RSA public key, so no reply in these tests can carry a valid signature for it.
 * The cases cover a refusing service, a reply whose signature fails, a silent service that must
 * time out, and a key that does not decode.
 */
package com.unity3d.player.a;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The test plays the host: a policy that allows only after response code 0. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    /**
     * Stays null until the policy hears a response, so assertNull proves it was never consulted.
     */
    private Integer heard;
    private final List<String> outcome = new ArrayList<>();
    private final i policy = new i() {
        public void a(int responseCode, Object responseData) {
            heard = responseCode;
        }

        public boolean a() {
            return heard != null && heard == 0;
        }
    };
    private final f callback = new f() {
        public void a() {
            outcome.add("allow");
        }

        public void b() {
            outcome.add("deny");
        }
    };
    private e checker;

    @After
    public void finish() {
        if (checker != null) {
            checker.a();
        }
    }

    private static String freshPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key makes each signature 256 bytes, the length of the zero-filled signature
        // sent below.
        generator.initialize(2048);
        return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
    }

    private void check(LicenseServiceContext context) throws Exception {
        checker = new e(context, policy, freshPublicKey());
        checker.a(callback);
        // Delivers the posted onServiceConnected so the check reaches the service.
        shadowOf(getMainLooper()).idle();
    }

    private static void idleAll() {
        // Idles every looper Robolectric knows of, not only the main one.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void standInServerRefusesAndIsUnbound() throws Exception {
        LicenseServiceContext context = new LicenseServiceContext(RuntimeEnvironment.getApplication());
        check(context);
        idleAll();
        // LicenseServer answers code 1, which this policy does not allow, and the context must be
        // unbound afterwards.
        assertEquals(Integer.valueOf(1), heard);
        assertEquals(List.of("deny"), outcome);
        assertFalse(context.isBound());
    }

    @Test
    public void replyWithBadSignatureDeniesWithoutPolicy() throws Exception {
        IBinder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Reads the parcel in the order d's Proxy writes it: interface token, nonce,
                // package name, listener binder.
                data.enforceInterface(new String(e.b));
                // The signed data echoes the nonce and package name from the request behind a
                // response code of 0.
                String signedData = "0|" + data.readInt() + "|" + data.readString() + "|1";
                IBinder listener = data.readStrongBinder();
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken(new String(e.a_3));
                answer.writeInt(0);
                answer.writeString(signedData);
                // Zero bytes of the right length cannot verify, so the reply is expected to be
                // denied with heard still null.
                answer.writeString(Base64.getEncoder().encodeToString(new byte[256]));
                try {
                    // Calls the listener with the transaction code that c.a's stub unpacks into
                    // its callback.
                    return listener.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, IBinder.FLAG_ONEWAY);
                } catch (Exception exception) {
                    throw new AssertionError(exception);
                } finally {
                    answer.recycle();
                }
            }
        };
        check(new LicenseServiceContext(RuntimeEnvironment.getApplication(), service));
        idleAll();
        assertNull(heard);
        assertEquals(List.of("deny"), outcome);
    }

    @Test
    public void silentServiceTimesOutAfterTenSeconds() throws Exception {
        // A bare Binder never calls the listener back, so only the timeout can end the check.
        LicenseServiceContext context = new LicenseServiceContext(RuntimeEnvironment.getApplication(), new Binder());
        check(context);
        // At 9999 ms nothing may have happened; one more millisecond reaches 10,000 and the policy
        // must hear -1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(9999));
        idleAll();
        assertEquals(List.of(), outcome);

        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        idleAll();
        assertEquals(Integer.valueOf(-1), heard);
        assertEquals(List.of("deny"), outcome);
        assertFalse(context.isBound());
    }

    @Test(expected = IllegalArgumentException.class)
    public void keyThatDoesNotDecodeIsRefused() {
        // Spaces and '!' are not Base64, and the constructor is expected to throw
        // IllegalArgumentException.
        new e(RuntimeEnvironment.getApplication(), policy, "not a key!");
    }
}
