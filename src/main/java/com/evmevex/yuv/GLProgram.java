/*
 * Draws one frame in three steps. buildProgram compiles and links the shaders and looks up the
 * attribute and uniform locations. buildTextures uploads the frame's Y, U and V planes, and
 * drawFrame binds them and draws the quad as a triangle strip. buildProgram must run before
 * drawFrame, and buildTextures at least once, since textures starts null. Because each instance
 * uses its own block of texture units, several instances can draw in one context.
 */
package com.evmevex.yuv;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * OpenGL ES 2.0 program that draws one I420 frame: three luminance textures (Y, U, V) converted to
 * RGB in the fragment shader. All methods run on the GL thread.
 */
public class GLProgram {

	/**
	 * A full-screen quad in strip order: bottom-left, bottom-right, top-left, top-right.
	 */
	static float[] squareVertices = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };

	/**
	 * Same order with v flipped: bottom-left samples (0,1), so image row 0, which is uploaded
	 * first, appears at the top.
	 */
	private static final float[] coordVertices = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };

	/**
	 * Passes the position through untouched and forwards the texture coordinate to the fragment
	 * shader as tc.
	 */
	private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
			+ "attribute vec2 a_texCoord;\n"
			+ "varying vec2 tc;\n"
			+ "void main() {\n"
			+ "gl_Position = vPosition;\n"
			+ "tc = a_texCoord;\n"
			+ "}\n";

	/**
	 * Y is shifted by 16/255 and scaled by 1.164, chroma is centred on 128/255, and each vec4 row
	 * adds one chroma plane's share to R, G and B; alpha is then forced to 1.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "uniform sampler2D tex_y;\n"
			+ "uniform sampler2D tex_u;\n"
			+ "uniform sampler2D tex_v;\n"
			+ "varying vec2 tc;\n"
			+ "void main() {\n"
			+ "vec4 c = vec4((texture2D(tex_y, tc).r - 16./255.) * 1.164);\n"
			+ "vec4 U = vec4(texture2D(tex_u, tc).r - 128./255.);\n"
			+ "vec4 V = vec4(texture2D(tex_v, tc).r - 128./255.);\n"
			+ "c += V * vec4(1.596, -0.813, 0, 0);\n"
			+ "c += U * vec4(0, -0.392, 2.017, 0);\n"
			+ "c.a = 1.0;\n"
			+ "gl_FragColor = c;\n"
			+ "}\n";

	// the three textures use units 3*index .. 3*index+2
	private final int index;
	private int program;
	private int positionHandle;
	private int coordHandle;
	private int yHandle;
	private int uHandle;
	private int vHandle;
	private int[] textures;
	/**
	 * -1 never matches a real size, so the first buildTextures always creates textures.
	 */
	private int videoWidth = -1;
	private int videoHeight = -1;
	/**
	 * Set only at the very end of buildProgram.
	 */
	private boolean programBuilt = false;
	/**
	 * Direct buffers in native byte order, which GL reads as client-side vertex arrays.
	 */
	private ByteBuffer vertexBuffer;
	private ByteBuffer coordBuffer;

	public GLProgram(int index) {
		this.index = index;
	}

	public boolean isProgramBuilt() {
		return programBuilt;
	}

	public void buildProgram() {
		// Any quad set earlier through createBuffers is replaced by squareVertices here.
		createBuffers(squareVertices);
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		// Locations are read after linking; a name the linker dropped gives -1.
		positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
		coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
		yHandle = GLES20.glGetUniformLocation(program, "tex_y");
		uHandle = GLES20.glGetUniformLocation(program, "tex_u");
		vHandle = GLES20.glGetUniformLocation(program, "tex_v");
		programBuilt = true;
	}

	private int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	/**
	 * Uploads the planes; the textures are (re)created when the frame size changes.
	 */
	public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
		// A change in either dimension counts; going from 640x480 to 640x360 recreates all three
		// textures.
		boolean sizeChanged = width != videoWidth || height != videoHeight;
		if (textures == null || sizeChanged) {
			if (textures != null) {
				// Old texture names are deleted so that repeated size changes do not pile up
				// textures in the context.
				GLES20.glDeleteTextures(3, textures, 0);
			}
			textures = new int[3];
			GLES20.glGenTextures(3, textures, 0);
			videoWidth = width;
			videoHeight = height;
		}
		// sizeChanged decides whether parameters are set; on the first call it is true because
		// videoWidth starts at -1.
		uploadTexture(textures[0], y, width, height, sizeChanged);
		// Chroma planes are half size on both axes: a 640x480 frame uploads 320x240 U and V, and
		// odd sizes round down, so 641 gives 320.
		uploadTexture(textures[1], u, width / 2, height / 2, sizeChanged);
		uploadTexture(textures[2], v, width / 2, height / 2, sizeChanged);
	}

	private void uploadTexture(int texture, ByteBuffer data, int width, int height, boolean create) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		// Filtering and clamping are set only on new textures; GL keeps them on the texture object
		// afterwards.
		if (create) {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		// Each frame does a full glTexImage2D; GL_LUMINANCE copies the byte into r, g and b, and
		// the shader reads .r.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
				GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
	}

	public void drawFrame() {
		GLES20.glUseProgram(program);
		// The position is reset because GL reads from the buffer's current position; a stride of 8
		// is two 4-byte floats per vertex.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);
		coordBuffer.position(0);
		GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
		GLES20.glEnableVertexAttribArray(coordHandle);

		int[] handles = { yHandle, uHandle, vHandle };
		for (int i = 0; i < 3; i++) {
			// For example, index 1 uses units 3, 4 and 5, and each sampler uniform is set to its
			// unit.
			int unit = index * 3 + i;
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(handles[i], unit);
		}

		// Four vertices in a strip form two triangles that cover the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// glFinish blocks until the GPU has finished the draw, before the attribute arrays are
		// disabled.
		GLES20.glFinish();
		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(coordHandle);
	}

	/**
	 * Sets the quad the frame is drawn on, in normalized device coordinates.
	 */
	public void createBuffers(float[] vertices) {
		vertexBuffer = toBuffer(vertices);
		// Texture coordinates never change, so they are built once and kept across calls.
		if (coordBuffer == null) {
			coordBuffer = toBuffer(coordVertices);
		}
	}

	private static ByteBuffer toBuffer(float[] values) {
		// 4 bytes per float, so the 8 floats of squareVertices need 32 bytes.
		ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		// The float view writes into the same memory, and the byte buffer's own position stays at
		// 0.
		buffer.asFloatBuffer().put(values);
		buffer.position(0);
		return buffer;
	}
}
