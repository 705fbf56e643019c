package com.unity3d.player.b;

/**
 * Thrown when Base64 input does not decode.
 */
public class b extends Exception {

    public b(Throwable cause) {
        // Keeps the decoder's IllegalArgumentException as the cause.
        super(cause);
    }
}
