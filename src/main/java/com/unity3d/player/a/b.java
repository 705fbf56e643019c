package com.unity3d.player.a;

/**
 * Handed to each request by e; nothing reads it.
 */
final class b {
}
