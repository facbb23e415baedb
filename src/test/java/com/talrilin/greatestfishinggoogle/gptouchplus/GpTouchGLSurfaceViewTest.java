/*
 * Robolectric tests of how GpTouchGLSurfaceView turns MotionEvents into the game's touch calls,
 * checked against the lines that ShadowGpTouchRenderer logs. They cover several fingers, pointer
 * ids that differ from their index, a cancelled gesture and single-touch mode, and each test
 * starts the game afresh through startGame.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

import static com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchActivityTest.engineLog;
import static com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchActivityTest.event;
import static com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchActivityTest.startGame;
import static com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchActivityTest.touch;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpTouchGLSurfaceViewTest {

    /** An event of two fingers, ids 0 and 1, at (x0, y0) and (x1, y1). */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        // Ids 0 and 1 make each pointer's id equal to its index.
        return twoFingers(action, 0, 1, x0, y0, x1, y1);
    }

    /** An event of two fingers, ids id0 and id1, at (x0, y0) and (x1, y1). */
    private static MotionEvent twoFingers(int action, int id0, int id1, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i == 0 ? id0 : id1;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
        }
        // Both times are 0, metaState and buttons are 0, precision is 1 on both axes, and device,
        // edge flags, source and flags are 0.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void multiTouchHandsEachPointerWithItsOwnId() throws InterruptedException {
        // The pointer's index goes into the action's index bits: 1 << 8 is 256, so POINTER_DOWN
        // (5) becomes 261 and names the second pointer.
        int secondIndex = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(startGame(),
                event(MotionEvent.ACTION_DOWN, 10, 20),
                twoFingers(MotionEvent.ACTION_POINTER_DOWN | secondIndex, 10, 20, 30, 40),
                twoFingers(MotionEvent.ACTION_MOVE, 10, 20, 35, 45),
                twoFingers(MotionEvent.ACTION_POINTER_UP | secondIndex, 10, 20, 35, 45),
                event(MotionEvent.ACTION_UP, 10, 20));

        // Pointer-down and pointer-up report only the pointer at the action's index; in the move
        // only id 1 changed position, from (30, 40) to (35, 45), so pointer 0 gets no move line.
        assertEquals(List.of(
                "touch begin, id 0, x 10.0, y 20.0",
                "touch begin, id 1, x 30.0, y 40.0",
                "touch move, id 1, x 35.0, y 45.0",
                "touch end, id 1, x 35.0, y 45.0",
                "touch end, id 0, x 10.0, y 20.0"), engineLog());
    }

    @Test
    public void fingersWhoseIdIsNotTheirIndexKeepTheirOwnIdAndPosition() throws InterruptedException {
        int first = 0;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(startGame(),
                event(MotionEvent.ACTION_DOWN, 10, 20),
                twoFingers(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40),
                twoFingers(MotionEvent.ACTION_POINTER_UP | first, 10, 20, 30, 40),
                twoFingers(MotionEvent.ACTION_POINTER_DOWN | second, 1, 2, 30, 40, 50, 60),
                twoFingers(MotionEvent.ACTION_POINTER_UP | first, 1, 2, 30, 40, 50, 60));

        // Trace: in the fourth event index 1 is id 2 at (50, 60), which gives its begin; in the
        // last event index 0 is id 1 at (30, 40), which gives its end.
        assertEquals(List.of(
                "touch begin, id 0, x 10.0, y 20.0",
                "touch begin, id 1, x 30.0, y 40.0",
                "touch end, id 0, x 10.0, y 20.0",
                "touch begin, id 2, x 50.0, y 60.0",
                "touch end, id 1, x 30.0, y 40.0"), engineLog());
    }

    @Test
    public void moveAfterCancelIsNotForwarded() throws InterruptedException {
        touch(startGame(),
                event(MotionEvent.ACTION_DOWN, 10, 20),
                event(MotionEvent.ACTION_CANCEL, 10, 20),
                event(MotionEvent.ACTION_MOVE, 15, 25));

        // Neither the cancel nor the move after it adds a line; only the first down is logged.
        assertEquals(List.of("touch begin, id 0, x 10.0, y 20.0"), engineLog());
    }

    @Test
    public void singleTouchHandsPointerZeroWithFloatCoordinates() throws InterruptedException {
        GpTouchGLSurfaceView view = startGame();
        // The flag is static and shared by every view, so finally puts it back to keep later tests
        // in multi-touch mode.
        GpTouchGLSurfaceView.mIsMultiTouchSupported = false;
        try {
            touch(view,
                    event(MotionEvent.ACTION_DOWN, 10.5f, 20.25f),
                    event(MotionEvent.ACTION_MOVE, 15.5f, 25.25f),
                    event(MotionEvent.ACTION_UP, 15.5f, 25.25f));
        } finally {
            GpTouchGLSurfaceView.mIsMultiTouchSupported = true;
        }

        // Single touch still reports id 0 and passes fractional coordinates such as 20.25
        // unrounded.
        assertEquals(List.of(
                "touch begin, id 0, x 10.5, y 20.25",
                "touch move, id 0, x 15.5, y 25.25",
                "touch end, id 0, x 15.5, y 25.25"), engineLog());
    }
}
