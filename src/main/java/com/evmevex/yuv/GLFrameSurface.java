/*
 * GLSurfaceView subclass whose constructors only call the superclass. It implements the Callback2
 * redraw hook as a no-op.
 */
package com.evmevex.yuv;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class GLFrameSurface extends GLSurfaceView implements SurfaceHolder.Callback2 {

	private GLFrameRenderer glFrameRenderer;

	public GLFrameSurface(Context context) {
		super(context);
	}

	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder arg0) {
	}

}
