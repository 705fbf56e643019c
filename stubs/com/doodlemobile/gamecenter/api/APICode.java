// Stand-in for the Doodle Mobile game center's result codes (the game center is not rebuilt).
package com.doodlemobile.gamecenter.api;

public final class APICode {

	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int NETWORK_UNREACHABLE = 2;
}
