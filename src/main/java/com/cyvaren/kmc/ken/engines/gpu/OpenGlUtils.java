/*
 * Compiles OpenGL ES 2 shaders and links them into a program. Both methods return 0, the GL value
 * for no object, on any failure after logging and deleting what they created. On success they
 * return the GL handle.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.opengl.GLES20;

import com.cyvaren.mobile.sdk._internal.Logger;

import app.strings.NativeBridge;

public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;

    //to load fragment and vertex shaders
    public static int loadProgram(String vertexSource, String fragmentSource, int[] attribs, String[] attrs, int length) {

        // Receives the link status from glGetProgramiv.
        int[] link = new int[1];

        // Load vertex/fragment shaders
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        // A vertex failure returns before any program or fragment shader is created, so there is
        // nothing else to delete.
        if (vertexShader == 0) {
            Logger.fatal(NativeBridge.getString(13144));
            Logger.fatal(vertexSource);
            return 0;
        }

        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            Logger.fatal(NativeBridge.getString(13145));
            Logger.fatal(NativeBridge.getString(13146));
            // The vertex shader compiled, so it is deleted here to avoid leaking it.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        // Create program, attach shaders
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);

        // Bind attributes
        for (int i = 0; i < length; ++i) {
            GLES20.glBindAttribLocation(program, attribs[i], attrs[i]);
        }

        // Link and check for errors
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        if (link[0] <= 0) {
            Logger.error(NativeBridge.getString(13147));
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }

        // Cleanup shaders (they are linked into program now)
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        return program;
    }

    public static int loadShader(String src, int type) {
        int[] compiled = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, src);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 means compilation failed. The info log is read before the shader is
        // deleted.
        if (compiled[0] == 0) {
            Logger.error(NativeBridge.getString(13148) + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
