/*
 * Creates an offscreen EGL pbuffer with an OpenGL ES 2 context, makes it current on the
 * constructing thread, and reads rendered frames back as Bitmaps. The expected order is construct,
 * setRenderer, drawFrame, then getBitmap, and finally destroy. Renderer callbacks run only on the
 * thread whose name was recorded at construction; calls from any other thread log a warning and
 * return.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import com.cyvaren.mobile.sdk._internal.Logger;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import app.strings.NativeBridge;

public class PixelBuffer {

	/**
	 * Threads are matched by name, not by identity.
	 */
	public String threadName;
	private EGL10 egl;
	private GL10 gl;
	private static final boolean debug = false;

	private EGLDisplay eglDisplay;
	private EGLConfig eglConfig;
	private EGLConfig[] eglConfigs;
	private EGLContext eglContext;
	private EGLSurface eglSurface;
	private GLSurfaceView.Renderer renderer;

	/**
	 * Size of the pbuffer, and also of the area glReadPixels reads back.
	 */
	private int mWidth;
	private int mHeight;

	public PixelBuffer(int width, int height) {

		super();

		mWidth = width;
		mHeight = height;

		int[] surfaceAttribs = { EGL10.EGL_WIDTH, mWidth, EGL10.EGL_HEIGHT,
				mHeight, EGL10.EGL_NONE };

		int[] version = new int[2];
		egl = (EGL10) EGLContext.getEGL();
		eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(eglDisplay, version);

		eglConfig = chooseConfig();

		// Asks for an ES 2 context, matching the ES2 renderable bit required in chooseConfig.
		int[] ctxAttrs = {
				EGL14.EGL_CONTEXT_CLIENT_VERSION,
				2,
				EGL14.EGL_NONE
		};
		eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
				EGL10.EGL_NO_CONTEXT, ctxAttrs);

		eglSurface = egl.eglCreatePbufferSurface(eglDisplay,
				eglConfig, surfaceAttribs);

		// Binds the context to this thread. GL calls made from other threads do not reach it.
		assertTrue(egl.eglMakeCurrent(eglDisplay, eglSurface,
				eglSurface, eglContext));
		gl = (GL10) eglContext.getGL();

		threadName = Thread.currentThread().getName();

		if (debug) {
			logConfigs();
		}
	}

	private EGLConfig chooseConfig() {
		int[] attribList = new int[] {
				EGL10.EGL_DEPTH_SIZE, 0,
				EGL10.EGL_STENCIL_SIZE, 0,
				EGL10.EGL_RED_SIZE, 8,
				EGL10.EGL_GREEN_SIZE, 8,
				EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE
		};
		int[] numConfig = new int[1];
		// The first call, with a null array, only counts the matching configs. The second call
		// fills an array of that size.
		egl.eglChooseConfig(eglDisplay, attribList, null, 0, numConfig);
		int configSize = numConfig[0];
		eglConfigs = new EGLConfig[configSize];
		egl.eglChooseConfig(eglDisplay, attribList, eglConfigs, configSize,
				numConfig);
		// The first match is taken. If no config matches, the array is empty and this access
		// throws ArrayIndexOutOfBoundsException.
		return eglConfigs[0];
	}

	private void logConfigs() {
		Logger.debug(this, NativeBridge.getString(7495));
		for (EGLConfig c : eglConfigs) {
			int cDepth = getConfigAttrib(c, EGL10.EGL_DEPTH_SIZE);
			int cStencil = getConfigAttrib(c, EGL10.EGL_STENCIL_SIZE);
			int cR = getConfigAttrib(c, EGL10.EGL_RED_SIZE);
			int cG = getConfigAttrib(c, EGL10.EGL_GREEN_SIZE);
			int cB = getConfigAttrib(c, EGL10.EGL_BLUE_SIZE);
			int cA = getConfigAttrib(c, EGL10.EGL_ALPHA_SIZE);
			Logger.debug(this, NativeBridge.getString(7496) + cDepth + NativeBridge.getString(7497) + cStencil + NativeBridge.getString(7497)
					+ cR + NativeBridge.getString(7497) + cG + NativeBridge.getString(7497) + cB + NativeBridge.getString(7497) + cA + NativeBridge.getString(7498));
		}
		Logger.debug(this, NativeBridge.getString(7499));
	}

	private int getConfigAttrib(EGLConfig config, int attribute) {
		int[] value = new int[1];
		boolean succ = egl.eglGetConfigAttrib(eglDisplay, config, attribute,
				value);
		if (succ) {
			return value[0];
		} else {
			// A failed query is logged as 0, the same as a real size of 0.
			return 0;
		}
	}

	private static void assertTrue(boolean condition) {
		if (!condition) {
			// Throws whether or not JVM assertions are enabled, unlike the assert statement.
			throw new AssertionError();
		}
	}

	public void destroy() {

		renderer = null;
		if (egl != null) {
			// Unbinds the context before the surface and context are destroyed.
			assertTrue(egl.eglMakeCurrent(eglDisplay,
					EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_CONTEXT));

			if (eglSurface != null) {
				assertTrue(egl.eglDestroySurface(eglDisplay, eglSurface));
				eglSurface = null;
			}

			if (eglConfig != null) {
				assertTrue(egl.eglDestroyContext(eglDisplay, eglContext));
				eglConfig = null;
			}

			if (eglDisplay != null) {
				assertTrue(egl.eglTerminate(eglDisplay));
				eglDisplay = null;
			}
			// With egl set to null, a second destroy does nothing.
			egl = null;
		}
	}

	public void drawFrame() {

		if (renderer == null) {
			Logger.warn(this, NativeBridge.getString(7500));
			return;
		}
		String currentThreadName = Thread.currentThread().getName();

		if (!currentThreadName.equals(threadName)) {
			Logger.warn(this, NativeBridge.getString(7501));
			return;
		}
		renderer.onDrawFrame(gl);
	}

	public Bitmap getBitmap(int rotation) {
		return readBitmap(rotation);
	}

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		// The renderer is stored before the thread check, so it is kept even when the surface
		// callbacks below are skipped.
		this.renderer = renderer;

		String currentThreadName = Thread.currentThread().getName();

		if (!currentThreadName.equals(threadName)) {
			Logger.warn(this, NativeBridge.getString(7502));
			return;
		}

		// Calls the callbacks in GLSurfaceView's order: created, then changed with the pbuffer
		// size.
		this.renderer.onSurfaceCreated(gl, eglConfig);
		this.renderer.onSurfaceChanged(gl, mWidth, mHeight);
	}

	private Bitmap readBitmap(int rotation) {

		int[] bitmapBuffer = new int[mWidth * mHeight];

		IntBuffer ib = IntBuffer.allocate(mWidth * mHeight);
		// GL returns rows starting from the bottom, and each int holds one pixel's RGBA bytes.
		gl.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, ib);

		int[] bitmapSource = ib.array();

		int bitmapWidth = mWidth;
		int bitmapHeight = mHeight;
		int resultWidth = mWidth;
		int resultHeight = mHeight;

		// i is the row and j the column in top-down order. Each pixel is taken from its flipped
		// source row and written to its rotated destination.
		for (int i = 0; i < mHeight; i++)
			for (int j = 0; j < mWidth; j++) {
				switch (rotation) {
				case 90:
					// Rotates clockwise. With width 4 and height 2, pixel (0,0) goes to index
					// 0*2+1=1, which is row 0, column 1 of a 2-wide, 4-tall image.
					bitmapBuffer[rotate90Index(bitmapWidth, bitmapHeight, j, i)] = bitmapSource[flippedIndex(
							mWidth, mHeight, j, i)];
					// For 90 and 270 the output width and height swap. Setting them on every pass
					// gives the same result.
					resultWidth = bitmapHeight;
					resultHeight = bitmapWidth;
					break;
				case 180:
					bitmapBuffer[rotate180Index(bitmapWidth, bitmapHeight, j, i)] = bitmapSource[flippedIndex(
							mWidth, mHeight, j, i)];
					break;
				case 270:
					bitmapBuffer[rotate270Index(bitmapWidth, bitmapHeight, j, i)] = bitmapSource[flippedIndex(
							mWidth, mHeight, j, i)];
					resultWidth = bitmapHeight;
					resultHeight = bitmapWidth;
					break;
				// Any value other than 90, 180 or 270, including 0, copies the image without
				// rotating it.
				default:
					bitmapBuffer[linearIndex(bitmapWidth, bitmapHeight, j, i)] = bitmapSource[flippedIndex(
							mWidth, mHeight, j, i)];
					break;
				}
			}

		// creating bitmap out of each plane
		Bitmap bmp = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
		// Bytes are copied in order, so the RGBA read from GL fills ARGB_8888 without swapping
		// channels.
		bmp.copyPixelsFromBuffer(IntBuffer.wrap(bitmapBuffer));

		return bmp;
	}

	private static int linearIndex(int width, int height, int x, int y) {
		return y * width + x;
	}

	private static int flippedIndex(int width, int height, int x, int y) {
		// Reverses the row order. With height 2, y=0 reads row 1.
		return (height - 1 - y) * width + x;
	}

	private static int rotate90Index(int width, int height, int x, int y) {
		return x * height + (height - 1 - y);
	}

	private static int rotate180Index(int width, int height, int x, int y) {
		return (height - 1 - y) * width + (width - 1 - x);
	}

	private static int rotate270Index(int width, int height, int x, int y) {
		// Counter-clockwise: (x,y) goes to row width-1-x, column y.
		return (width - 1 - x) * height + y;
	}
}
