package com.unity3d.player.b;

import java.util.Base64;

/**
 * Base64 decoding of the licence key and the reply signatures.
 */
public final class a {

    public static byte[] a(String encoded) throws b {
        try {
            // The basic decoder: URL-safe characters, spaces or line breaks fail and are rethrown
            // as b.
            return Base64.getDecoder().decode(encoded);
        } catch (IllegalArgumentException exception) {
            throw new b(exception);
        }
    }
}
