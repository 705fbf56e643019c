package com.unity3d.player.a;

/**
 * The caller's callback for one check.
 */
public interface f {

    /** Access is allowed. */
    void a();

    /** Access is denied. */
    void b();
}
