// Stand-in for the Unity engine's activity, which GameActivity extends: the engine itself is not
// rebuilt here, so this is a plain Activity with no player view.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
