// Stand-in for the Unity engine's game activity (the engine is not rebuilt here): a plain activity
// with an empty screen where the game would draw.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's activity, which hosts the player.
 */
public class UnityPlayerActivity extends Activity {
}
