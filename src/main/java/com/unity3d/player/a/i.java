package com.unity3d.player.a;

/**
 * The policy, handed in by the caller: it hears each server response and decides whether access
 * is allowed.
 */
public interface i {

    /**
     * Also hears -1 when the service stays silent for ten seconds, as the timeout test shows.
     */
    void a(int responseCode, Object responseData);

    boolean a();
}
