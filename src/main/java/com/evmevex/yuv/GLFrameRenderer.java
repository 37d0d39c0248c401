/*
 * Draws planar YUV frames with OpenGL ES 2.0 on a GLSurfaceView. A producer first calls update(w,
 * h), which sizes three ByteBuffers: Y is w*h bytes, and U and V are each a quarter of that. For
 * each frame the producer then calls update(y, u, v), which copies the planes in and requests a
 * render. On the GL thread, onDrawFrame uploads the buffers as textures through GLProgram and
 * draws them. Every access to the buffers and video size is synchronized on the renderer, so a
 * draw cannot overlap a reallocation or refill.
 */
package com.evmevex.yuv;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer{
	
	private GLSurfaceView   mTargetSurface;
	/**
	 * The program is built on the GL thread in onSurfaceCreated, not here.
	 */
	private GLProgram 		prog = new GLProgram(0);
	
	private int mVideoWidth;
	private int mVideoHeight;
	private int mScreenWidth;
	private int mScreenHeight;
	
	private ByteBuffer yBuffer;
	private ByteBuffer uBuffer;
	private ByteBuffer vBuffer;
	
	private ISimplePlayer mParentAct;

	public GLFrameRenderer(GLSurfaceView surface, Context context){
		mTargetSurface = surface;

		// Read once at construction and used only for the aspect comparison in update(w, h).
		mScreenWidth = getDM(context).widthPixels;
		mScreenHeight = getDM(context).heightPixels;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Utils.LOGD("GLFrameRenderer :: onSurfaceCreated");

		// onSurfaceCreated can run more than once; this guard skips buildProgram when the program
		// reports it is already built.
		if( !prog.isProgramBuilt() ) {
			prog.buildProgram();
			Utils.LOGD("GLFrameRenderer :: buildProgram done");
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Utils.LOGD("GLFrameRenderer :: onSurfaceChanged");
		// The viewport spans the whole surface, so the drawn quad fills the view.
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized(this) {
			// yBuffer stays null until the first update(w, h) with positive sizes. Checking it
			// alone is enough, because all three buffers are assigned together.
			if (yBuffer!=null) {
				// reset position
				yBuffer.position(0);
				// After update(y, u, v), each position sits after the last byte written; rewinding
				// hands the full planes to buildTextures.
				uBuffer.position(0);
				vBuffer.position(0);
				
				prog.buildTextures(yBuffer, uBuffer, vBuffer, mVideoWidth, mVideoHeight);
				
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				
				prog.drawFrame();
			} 
		}
	}
	
	public DisplayMetrics getDM(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display argDisplay = wm.getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		argDisplay.getMetrics(mDisplayMetrics);
		return mDisplayMetrics;
	}

	public void update(int w, int h){
		// w,h:视频的宽和高
		if (w>0&&h>0&&mScreenWidth>0&&mScreenHeight>0) {
			// every aspect ratio uses the full-screen quad
			if( ((float)mScreenHeight/mScreenWidth) == ((float)h/w) ) {
				prog.createBuffers( GLProgram.squareVertices );
			} else if( (float)mScreenHeight/mScreenWidth < (float)h/w ) {
				prog.createBuffers( GLProgram.squareVertices );
			} else {
				prog.createBuffers( GLProgram.squareVertices );
			}
		}
		
		// Reallocation happens when either width or height changes.
		if( (w!=mVideoWidth || h!=mVideoHeight) && w>0 && h>0 ) {
			int yarraySize = w * h;
			// Matches 4:2:0 chroma, which is half width by half height. Example: 640x480 gives Y
			// 307200 and U/V 76800 each. For odd sizes the division truncates: 641x481 gives
			// 308321 and 77080.
			int uvarraySize = yarraySize / 4;
			// The new size and the new buffers are swapped under one lock, so onDrawFrame never
			// pairs new dimensions with old buffers.
			synchronized (this) {
				mVideoWidth = w;
				mVideoHeight = h;
				yBuffer = ByteBuffer.allocate(yarraySize);
				uBuffer = ByteBuffer.allocate(uvarraySize);
				vBuffer = ByteBuffer.allocate(uvarraySize);
			}
		}
		
		// Fires on every update(w, h) call, not only the first one or those that change the size.
		if (null != mParentAct) {
			mParentAct.onPlayStart();
		}
	}

	public void update(byte[] ydata, byte[] udata, byte[] vdata){
		synchronized (this) {
			// clear resets the position to 0 and the limit to capacity. A plane longer than its
			// buffer makes put throw BufferOverflowException.
			yBuffer.clear();
			uBuffer.clear();
			vBuffer.clear();
			yBuffer.put(ydata, 0, ydata.length);
			uBuffer.put(udata, 0, udata.length);
			vBuffer.put(vdata, 0, vdata.length);
		}
		// Called outside the lock; it asks the GL thread to run onDrawFrame.
		mTargetSurface.requestRender();
	}

	/**
	 * Passes the state code through to the listener, if one is set, and logs on entry and exit.
	 */
	public void updateState(int state) {
		Utils.LOGD("updateState E = " + state);
		if (null != mParentAct) {
			mParentAct.onReceiveState(state);
		}
		Utils.LOGD("updateState X");
	}
}
