/*
 * Wraps the EGL10 setup for one OpenGL ES 2 context. eglInit picks a config from the colour, depth
 * and renderable-type settings and creates the context. The create methods build window, pixmap or
 * pbuffer surfaces on that config. makeCurrent binds a surface to the context before drawing, and
 * swapBuffers presents it. Every surface method checks the shared public handles for null and
 * returns null, false or 0 until eglInit has run, and again after destroy clears mEgl;
 * makeCurrent, swapBuffers and destroy lock the instance so teardown cannot interleave with
 * binding or presenting.
 */
package com.garsaTro;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds one display, config and context; mGL is set only by makeCurrent.
 */
public class lgEglEnv {

	public EGL10   mEgl        = null;
	public GL10    mGL         = null;
	public EGLDisplay mEglDisplay = null;
	public EGLConfig  mEglConfig= null;
	public EGLContext mEglContext = null;
	
	/**
	 * Attribute key passed with value 2 to eglCreateContext to ask for an ES 2 context; EGL10 has
	 * no constant for it.
	 */
	private final static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	
	/**
	 * Default config request: 8 bits per colour channel plus alpha and a 16-bit depth buffer, all
	 * replaced by config.
	 */
	private int red = 8;
	private int green = 8;
	private int blue = 8;
	private int alpha = 8;
	private int depth = 16;
	// EGL_OPENGL_ES2_BIT
	private int renderType = 4;
	private int bufferType = EGL10.EGL_SINGLE_BUFFER;
	/**
	 * Passed as the share context, so the new context shares no textures or buffers with any
	 * other.
	 */
	private EGLContext shareContext = EGL10.EGL_NO_CONTEXT;
	
	public final static int SURFACE_PBUFFER = 1;
	public final static int SURFACE_PIM = 2;
	public final static int SURFACE_WINDOW = 3;
	
	
	/**
	 * Only stores the values; they take effect on the next eglInit, so this must be called before
	 * it.
	 */
	public void config(int red,int green,int blue,int alpha,int depth,int renderType) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		this.depth = depth;
		this.renderType = renderType;
	}
	
	
	public int eglInit() {
		int result = 0;
		// Key/value list ended by EGL_NONE; eglChooseConfig treats the sizes as minimums, so a
		// chosen config may have larger ones.
		int[] att = new int[]
	    {
	        EGL10.EGL_RED_SIZE, red,
	        EGL10.EGL_GREEN_SIZE, green,
	        EGL10.EGL_BLUE_SIZE, blue,
	        EGL10.EGL_ALPHA_SIZE, alpha,
	        EGL10.EGL_DEPTH_SIZE, depth,
	        EGL10.EGL_RENDERABLE_TYPE, renderType,
	        EGL10.EGL_NONE
	    };
		
        mEgl = (EGL10) EGLContext.getEGL();  
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        
        int[] version = new int[2];
        // The major and minor version are written into version and not read afterwards.
        mEgl.eglInitialize(mEglDisplay,version);
        int[] numConfigs = new int[1];
        // This first call passes no array and only counts the matching configs into numConfigs;
        // the second call fills an array of that size.
        mEgl.eglChooseConfig(mEglDisplay,att,null,0,numConfigs);
        // With no match the result is -1 and config and context stay null, so every later create
        // or makeCurrent call fails its null check.
        if(numConfigs[0] == 0) result = -1;
        else {
            EGLConfig[] configs = new EGLConfig[numConfigs[0]];
            mEgl.eglChooseConfig(mEglDisplay,att,configs,numConfigs[0],numConfigs);
            // The first match is taken; EGL returns matches sorted by its own ordering rules.
            mEglConfig = configs[0];
            int[] attribute_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            mEglContext = mEgl.eglCreateContext(mEglDisplay,mEglConfig,shareContext,attribute_list);
        }
        // Callers learn only whether a config matched; the context creation result does not change
        // this value.
        return result;
	}
    
	public void destroy() {
		synchronized (this) {
            if(mEgl != null && mEglDisplay != null && mEglContext != null) {
            	// Unbinds the context from this thread first so destroying it is not deferred
            	// while it is still current, then closes the display connection.
            	mEgl.eglMakeCurrent(mEglDisplay,EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_CONTEXT);
            	mEgl.eglDestroyContext(mEglDisplay,mEglContext);
            	mEgl.eglTerminate(mEglDisplay);
            	// With mEgl cleared, every guarded method returns null, false or 0, and eglInit
            	// must run again before further use.
            	mEgl  = null;
            	mGL   = null;
            }
        }
	}
	
	
	public boolean swapBuffers(EGLSurface surface) {
		synchronized (this) {
		    boolean ret = true;
		    // Returns false without calling EGL when not initialized or when no surface is given.
		    if(mEgl == null || mEglDisplay == null || surface == null) {
		        ret = false;
		    }else{
		    	ret = mEgl.eglSwapBuffers(mEglDisplay, surface);
		    }
		    return ret;
		}
    }
	
	/**
	 * Asks EGL for the surface's current width; 0 before eglInit, after destroy or for a null
	 * surface.
	 */
	public int getWidth(EGLSurface surface) {
		int ret = 0;
		if(mEgl != null && mEglDisplay != null && surface != null) {
			int[] values = new int[1];
			mEgl.eglQuerySurface(mEglDisplay, surface, EGL10.EGL_WIDTH, values);
			ret = values[0];
		}
		return ret;
	}
	
	public int getHeight(EGLSurface surface) {
		int ret = 0;
		if(mEgl != null && mEglDisplay != null && surface != null) {
			int[] values = new int[1];
			mEgl.eglQuerySurface(mEglDisplay, surface, EGL10.EGL_HEIGHT, values);
			ret = values[0];
		}
		return ret;
	}
	

	public boolean makeCurrent(EGLSurface surface) {
		synchronized (this) {
	        boolean ret = true;
	        if(mEgl == null || mEglDisplay == null || surface == null
	        		|| mEglContext == null) {
	            ret = false;
	        }else{
	            // The same surface is bound for drawing and reading, and the binding applies to
	            // the calling thread, so GL calls must come from that thread.
	            ret = mEgl.eglMakeCurrent(mEglDisplay,surface,surface,mEglContext);
	            // mGL is refreshed from the context on every call, even when eglMakeCurrent
	            // returned false.
	            mGL = (GL10) mEglContext.getGL();
	        }
	        return ret;
		}
    }
	
	/**
	 * The object is handed to EGL as the native window; null is returned until eglInit has chosen
	 * a config.
	 */
	public EGLSurface createWindowSurface(Object surface) {
		EGLSurface eglSurface = null;
		if(mEgl != null && mEglDisplay != null && mEglConfig != null) {
		    eglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface, null);
		}
		return eglSurface;
	}
	
	public EGLSurface createPixmapSurface(Object surface) {
		EGLSurface eglSurface = null;
		if(mEgl != null && mEglDisplay != null && mEglConfig != null) {
		    eglSurface = mEgl.eglCreatePixmapSurface(mEglDisplay, mEglConfig, surface, null);
		}
		return eglSurface;
	}
	
    /**
     * Off-screen surface of the given pixel size on the chosen config; null before eglInit.
     */
    public EGLSurface createPbufferSurface(int width,int height) {
    	EGLSurface eglSurface = null;
		if(mEgl != null && mEglDisplay != null && mEglConfig != null) {
			int[] attr = {
				EGL10.EGL_WIDTH,width,
				EGL10.EGL_HEIGHT,height,
				EGL10.EGL_NONE
			} ;
			eglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig,attr);
		}
		return eglSurface;
	}
    
    /**
     * No-op for a null surface or before eglInit.
     */
    public void destroySurface(EGLSurface surface) {
    	if(mEgl != null && mEglDisplay != null && surface != null) {
    		mEgl.eglDestroySurface(mEglDisplay, surface);
    	}
	}
	
	
    public boolean setPresentationTime(EGLSurface surface,long nsecs) {
    	boolean ret = false;
    	if(mEgl != null && mEglDisplay != null && surface == null) {}
    	return ret;
    }
    
    
	 /**
	  * Binds the surface, selects the given framebuffer (0 is the surface's own), sizes the
	  * viewport to the whole surface and clears colour and depth to an opaque colour; if
	  * makeCurrent fails, no GL call is made and false is returned.
	  */
	 private boolean lgCleanColor(int Framebuffer,EGLSurface mWinSruface,float r,float g,float b) {
	    boolean ret = false;
		if(mWinSruface != null && Framebuffer >= 0) {
		   ret = makeCurrent(mWinSruface);
		 	if(ret) {
		 	   GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Framebuffer);
	           GLES20.glViewport(0, 0, getWidth(mWinSruface), getHeight(mWinSruface));
	           GLES20.glClearColor(r, g, b, 1.0f);
		 	   GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
			}
		 }
		 return ret;
	}
}
