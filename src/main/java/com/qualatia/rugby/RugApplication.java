/*
 * Application subclass whose static gameModel is readable app-wide.
 */
package com.qualatia.rugby;

import android.app.Application;

public class RugApplication extends Application {

	public static int gameModel;
}
