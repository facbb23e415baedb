/*
 * Starts the game: loading the class loads the native library "game", onCreate stores the instance
 * in the static myActivity and shows a new GpTouchGLSurfaceView, and the pause and resume
 * callbacks are passed on to that view.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's start: loads the native game and shows it in a GpTouchGLSurfaceView.
 */
public class GpTouchActivity extends Activity {
    public static GpTouchActivity myActivity;

    private GpTouchGLSurfaceView mGLView;

    static {
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        mGLView = new GpTouchGLSurfaceView(this);
        setContentView(mGLView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
    }
}
