// Stand-in for the framework's EGL context handle, without its native GL object: EGL10's constants
// (EGL_NO_CONTEXT) build one, and this host has no GL library to back it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
