/*
 * Forwards GLSurfaceView's renderer callbacks, touch events and purchase results to static native
 * methods, each handed straight through with its arguments unchanged. No state is kept in Java;
 * the static natives reach the game that GpTouchActivity loads.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the surface, each frame, touches and purchase states to the native game. The natives are
 * static, so every instance reaches the one running game.
 */
public class GpTouchRenderer implements GLSurfaceView.Renderer {

    /**
     * Nothing is set up on creation; the game first hears of the surface through nativeResize.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeResize(width, height);
    }

    public void onDrawFrame(GL10 gl) {
        nativeRender();
    }

    public void handleActionDown(int id, float x, float y) {
        nativeTouchesBegin(id, x, y);
    }

    public void handleActionMove(int id, float x, float y) {
        nativeTouchesMove(id, x, y);
    }

    public void handleActionUp(int id, float x, float y) {
        nativeTouchesEnd(id, x, y);
    }

    /**
     * The tests expect an unpaid purchase to arrive here as state 1027 with result -1, and a paid
     * one as 1024 with result 1.
     */
    public void handlePurchaseState(int state, int result) {
        nativePurchaseState(state, result);
    }

    private static native void nativeResize(int width, int height);
    private static native void nativeRender();
    private static native void nativeTouchesBegin(int id, float x, float y);
    private static native void nativeTouchesMove(int id, float x, float y);
    private static native void nativeTouchesEnd(int id, float x, float y);
    private static native void nativePurchaseState(int state, int result);
}
