package com.unity3d.player.a;

/**
 * One check's request: the callback that hears its outcome and the values the signed reply must
 * echo.
 */
final class g {
    private final f callback;
    private final int nonce;
    private final String packageName;

    g(i policy, b limiter, f callback, int nonce, String packageName, String versionCode) {
        this.callback = callback;
        this.nonce = nonce;
        this.packageName = packageName;
    }

    f a() {
        return this.callback;
    }

    int b() {
        return this.nonce;
    }

    String c() {
        return this.packageName;
    }
}
