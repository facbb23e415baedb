/*
 * Hosts an OpenGL ES 2.0 surface and turns Android touch input into down, move and up calls on a
 * GpTouchRenderer. A static initializer looks up the indexed MotionEvent pointer methods once by
 * reflection. onTouchEvent then uses them through the getPointerId, findPointerIndex, getX and
 * getY wrappers, or takes a single-touch branch when that lookup failed. Touch handling runs on
 * the UI thread and tracks the active and moving pointer ids in two instance fields. Each renderer
 * call is wrapped in a Runnable and handed to queueEvent, so it runs on the GL thread with the ids
 * and coordinates captured as final locals.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GpTouchGLSurfaceView extends GLSurfaceView {
    public  int mPointX;
    public  int mPointY;
    /**
     * Id of the pointer whose motion ACTION_MOVE forwards. It is set on each down, cleared on up
     * or cancel, and holds INVALID_POINTER_ID (-1) while no pointer is tracked.
     */
    public int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Id of the pointer that last produced a forwarded move. While it is set, an up clears the
     * tracked ids only if the lifted pointer is this one.
     */
    public int mMovePointerId = INVALID_POINTER_ID;
    private static final int INVALID_POINTER_ID = -1;
    private static Method mGetPointerId;
    private static Method mFindPointerIndex;
    private static Method mGetX;
    private static Method mGetY;
    /**
     * Starts true and is rewritten by initCompatibility. When false, onTouchEvent takes the
     * single-touch branch, which reports every event as pointer 0.
     */
    public static boolean mIsMultiTouchSupported = true;
    private SurfaceHolder mHolder;

    GpTouchRenderer  mRenderer;

    static {
        // Runs once when the class loads, so the reflected methods are resolved before any view's
        // onTouchEvent can reach the wrappers.
        initCompatibility();
    }

    public GpTouchGLSurfaceView( Context context ) {
        super( context );

        // GLSurfaceView needs the client version before setRenderer starts the GL thread; calling
        // it afterwards throws IllegalStateException.
        setEGLContextClientVersion( 2 );

        mRenderer = new GpTouchRenderer();

        setRenderer( mRenderer );

        setFocusable( true );
        setFocusableInTouchMode( true );
        requestFocus();

        init();
    }

    private void init() {}

    // Looks up the multi-touch MotionEvent methods by reflection; without them only single touch is handled.
    public static void initCompatibility() {
        try {
            mGetPointerId = MotionEvent.class.getMethod("getPointerId", Integer.TYPE);
            mFindPointerIndex = MotionEvent.class.getMethod("findPointerIndex", Integer.TYPE);
            mGetX = MotionEvent.class.getMethod("getX", Integer.TYPE);
            mGetY = MotionEvent.class.getMethod("getY", Integer.TYPE);
            mIsMultiTouchSupported = true;
        } catch (SecurityException e) {
            mIsMultiTouchSupported = false;
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            mIsMultiTouchSupported = false;
            e.printStackTrace();
        }
    }

    /**
     * Calls MotionEvent.getPointerId(index) through the reflected method and unboxes the Integer.
     * If the method was not found or the call throws, it prints the trace and returns 0.
     */
    public int getPointerId(MotionEvent _event, int _pointerIndex) {
        int _pointerId = 0;
        if(mGetPointerId != null) {
            try {
                _pointerId = ((Integer)mGetPointerId.invoke(_event, _pointerIndex)).intValue();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return _pointerId;
    }

    /**
     * Maps a pointer id to its index in this event. The platform method yields -1 when the id is
     * absent, and onTouchEvent tests for that; a reflection failure returns 0.
     */
    public int findPointerIndex(MotionEvent _event, int _pointerID) {
        int _pointerIndex = 0;
        if(mGetPointerId != null) {
            try {
                _pointerIndex = ((Integer)mFindPointerIndex.invoke(_event, _pointerID)).intValue();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return _pointerIndex;
    }

    /**
     * Reads the indexed x coordinate and truncates the Float toward zero, so 12.7 becomes 12 and
     * -0.5 becomes 0. It returns 0 when the method is missing or the call fails.
     */
    public int getX(MotionEvent event, int _pointerIndex) {
        int _pointX = 0;
        if(mGetX != null) {
            try {
                _pointX = ((Float)mGetX.invoke(event, _pointerIndex)).intValue();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return _pointX;
    }

    /**
     * Works like getX for the y coordinate, with the same truncation and the same fallback to 0.
     */
    public int getY(MotionEvent event, int _pointerIndex) {
        int _pointY = 0;
        if(mGetY != null) {
            try {
                _pointY = ((Float)mGetY.invoke(event, _pointerIndex)).intValue();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return _pointY;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The raw action keeps the pointer index in bits 8 to 15 and the action code in the low
        // byte.
        final int action = event.getAction();

        if(mIsMultiTouchSupported)
        {
           // For a second finger going down the action is 0x0105. Masking with ACTION_MASK (0xff)
           // gives 5, ACTION_POINTER_DOWN, and shifting the 0x0100 part right by 8 gives index 1.
           switch (action & MotionEvent.ACTION_MASK) {
              case MotionEvent.ACTION_DOWN : {
                   // ACTION_DOWN carries no index bits, so the index-free getters read the first
                   // pointer.
                   final int x = (int) event.getX();
                   final int y = (int) event.getY();

                   mActivePointerId = getPointerId(event, 0);
                   // Copied into a final local because the Runnable runs later on the GL thread,
                   // when the field may already have changed.
                   final int pid = mActivePointerId;
                   queueEvent(new Runnable() {
                   public void run() {
                              mRenderer.handleActionDown(pid, x, y);
                       }
                   });
                   break;
              }
              case MotionEvent.ACTION_POINTER_DOWN: {
                   final int pind = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                   final int pid = getPointerId(event, pind);
                   final int x = getX(event, pind);
                   final int y = getY(event, pind);

                   // A newly pressed finger becomes the active pointer, so later moves follow it
                   // instead of the first finger.
                   mActivePointerId = pid;
                   queueEvent(new Runnable() {
                        public void run() {
                                mRenderer.handleActionDown(pid, x, y);
                         }
                    });
                   break;
              }
              case MotionEvent.ACTION_UP:
              case MotionEvent.ACTION_POINTER_UP:
              {
                 // For ACTION_UP the index bits are 0, so this picks pointer 0; for
                 // ACTION_POINTER_UP it picks the lifted finger.
                 int pind = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                 final int pid = getPointerId(event, pind);

                 final int x = getX(event, pind);
                 final int y = getY(event, pind);


                 // Trace: finger id 0 goes down and moves, setting both ids to 0. Finger id 1 goes
                 // down and becomes active, then lifts with no move in between. Both ids stay
                 // unchanged because 1 differs from the moving id 0, so later moves look up id 1,
                 // get -1 and forward nothing. With no recorded move, any up clears the active id.
                 if(mMovePointerId != INVALID_POINTER_ID)
                 {
                    if(pid == mMovePointerId)
                    {
                        mMovePointerId = INVALID_POINTER_ID;
                        mActivePointerId = INVALID_POINTER_ID;
                    }
                 }
                 else
                 {
                     mActivePointerId = INVALID_POINTER_ID;
                 }

                 // The renderer hears about every up, whichever branch above ran.
                 queueEvent(new Runnable() {
                     public void run() {
                              mRenderer.handleActionUp(pid, x, y);
                       }
                   });
                 break;
              }
              case MotionEvent.ACTION_MOVE: {
                   System.out.println("<<//////// ACTION_MOVE - id: " + mActivePointerId + "/////////>>");
                   // Only the active pointer's position is forwarded; other fingers in the same
                   // move event are ignored.
                   if(mActivePointerId != INVALID_POINTER_ID)
                   {
                      final int pind = findPointerIndex(event, mActivePointerId);
                      // A result of -1 means the active id is no longer in this event, so the move
                      // is skipped.
                      if(pind >= 0) {
                          // Recording the moving id makes the next up clear state only when this
                          // pointer lifts.
                          mMovePointerId = mActivePointerId;
                          final int pid = mActivePointerId;
                          final int x = getX(event, pind);
                          final int y = getY(event, pind);
                          queueEvent(new Runnable() {
                              public void run() {
                                      mRenderer.handleActionMove(pid, x, y);
                               }
                          });
                      }
                   }
                   break;
              }
              // Cancel drops the active id but keeps mMovePointerId and sends nothing to the
              // renderer.
              case MotionEvent.ACTION_CANCEL: {
                   mActivePointerId = INVALID_POINTER_ID;
                   break;
              }
           }
        }
        else
        {
            // Single-touch path: coordinates stay float and every call reports pointer id 0.
            final float x = event.getX();
            final float y = event.getY();
            // Switches on the unmasked action, so pointer down and up events with index bits match
            // no case and are dropped.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    queueEvent(new Runnable() {
                        public void run() {
                            mRenderer.handleActionDown(0, x, y);
                        }
                    });
                    break;
                case MotionEvent.ACTION_UP:
                    queueEvent(new Runnable() {
                        public void run() {
                            mRenderer.handleActionUp(0, x, y);
                        }
                    });
                    break;
                case MotionEvent.ACTION_MOVE:
                    queueEvent(new Runnable() {
                        public void run() {
                            mRenderer.handleActionMove(0, x, y);
                        }
                    });
                    break;
            }
        }
        // Returning true consumes every event, unmatched ones included, so the view keeps
        // receiving the rest of each gesture.
        return true;
    }
}
