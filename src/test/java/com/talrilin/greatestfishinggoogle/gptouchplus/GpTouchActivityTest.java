/*
 * Robolectric tests of app start-up, plus helpers that the other test classes share: startGame
 * builds the activity, touch feeds events and waits for the GL thread, and engineLog reads back
 * what the native methods of GpTouchRenderer received, as logged by ShadowGpTouchRenderer.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GpTouchActivityTest {

    /** Starts the app as Android does and returns the view that it shows. */
    public static GpTouchGLSurfaceView startGame() {
        // setup() runs the activity through create, start and resume, so onCreate has already set
        // myActivity and the content view.
        GpTouchActivity activity = Robolectric.buildActivity(GpTouchActivity.class).setup().get();
        assertSame(activity, GpTouchActivity.myActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the view that onCreate passed to setContentView.
        return (GpTouchGLSurfaceView) content.getChildAt(0);
    }

    /** Dispatches each event to the view and waits until the GL thread has run all it queued. */
    static void touch(GpTouchGLSurfaceView view, MotionEvent... events) throws InterruptedException {
        for (MotionEvent event : events) {
            view.dispatchTouchEvent(event);
        }
        // The latch is queued after the events, so it counts down only once the GL thread has run
        // everything they queued before it.
        final CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue("GL thread ran the queued events", done.await(10, TimeUnit.SECONDS));
    }

    static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** What the engine stand-in has received so far, one line a call. */
    public static List<String> engineLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowGpTouchRenderer.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startShowsTheGameAndHandsItATouch() throws InterruptedException {
        GpTouchGLSurfaceView view = startGame();

        touch(view, event(MotionEvent.ACTION_DOWN, 10, 20));

        // Exactly one line is expected: the single finger gets pointer id 0 and keeps its float
        // coordinates.
        assertEquals(List.of("touch begin, id 0, x 10.0, y 20.0"), engineLog());
    }
}
