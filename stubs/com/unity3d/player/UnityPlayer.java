// Stand-in for the Unity engine's player (the engine is not rebuilt here): a message sent to the game
// is logged under tag "Unity" as object.method(message), so a run or a test can see what reached it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /**
     * Only logs, unlike Unity, which delivers the message to the object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
