/*
 * Stand-in for the native game engine, which is not rebuilt here: a Robolectric shadow of
 * GpTouchRenderer's native methods. Each call writes one log line under TAG and does nothing else.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GpTouchRenderer.class)
public class ShadowGpTouchRenderer {
    public static final String TAG = "GAME_ENGINE";

    @Implementation
    protected static void nativeResize(int width, int height) {
        Log.i(TAG, "surface size " + width + ", " + height);
    }

    @Implementation
    protected static void nativeRender() {
        Log.i(TAG, "frame");
    }

    @Implementation
    protected static void nativeTouchesBegin(int id, float x, float y) {
        Log.i(TAG, "touch begin, id " + id + ", x " + x + ", y " + y);
    }

    @Implementation
    protected static void nativeTouchesMove(int id, float x, float y) {
        Log.i(TAG, "touch move, id " + id + ", x " + x + ", y " + y);
    }

    @Implementation
    protected static void nativeTouchesEnd(int id, float x, float y) {
        Log.i(TAG, "touch end, id " + id + ", x " + x + ", y " + y);
    }

    @Implementation
    protected static void nativePurchaseState(int state, int result) {
        Log.i(TAG, "purchase state " + state + ", " + result);
    }
}
