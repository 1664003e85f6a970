package com.garsaTro;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the external OES texture behind a SurfaceTexture (the hardware decoder's output) on a quad
 * scaled by lgScaleX and lgScaleY and shifted by MoveX, where 1.0 is a full view as in lgRectangle,
 * so lgScaleX 0.5 with MoveX -0.25 fills the left half. Every GL call needs a current GLES 2.0
 * context; until surfaceCreated links the program, drawFrame draws nothing.
 */
public class lgOesProgram {
    private static final String OES_VERTEX_SHADER =
                    "uniform mat4 TexMatrix;\n" +
                    "uniform vec2 Scale;\n" +
                    "uniform float MoveX;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTexCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = vec4(aPosition.x*Scale.x + MoveX*2.0, aPosition.y*Scale.y, 0.0, 1.0);\n" +
                    "    v_texCoord = (TexMatrix * aTexCoord).xy;\n" +
                    "}\n";
    private static final String OES_FRAGMENT_SHADER =
                    "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "uniform samplerExternalOES TextureOes;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(TextureOes, v_texCoord);\n" +
                    "}\n";

    public  float lgScaleX = 1;
    public  float lgScaleY = 1;
    public  float MoveX    = 0;

    private FloatBuffer mVertexBuf = null;          // 顶点缓存数据
    private FloatBuffer mColorBuf = null;           // 纹理坐标数据
    private float[] mTexMatrix = new float[16];
    private int mProgram  = 0;
    private int mTextureId = -1;
    private int GpuaPosition = -1;
    private int GpuaTexCoord = -1;
    private int GpuVsTexMatrix = -1;
    private int GpuVsScale = -1;
    private int GpuVsMoveX = -1;

    public lgOesProgram() {
        // Strip order top-left, bottom-left, top-right, bottom-right; the SurfaceTexture matrix
        // turns these texture coordinates the right way up.
        mVertexBuf = lgFloatBuf(new float[]{ -1, 1,  -1,-1,   1, 1,   1,-1 });
        mColorBuf  = lgFloatBuf(new float[]{  0, 1,   0, 0,   1, 1,   1, 0 });
    }

    private static FloatBuffer lgFloatBuf(float[] v) {
        FloatBuffer fb = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(v);
        fb.position(0);
        return fb;
    }

    /**
     * Builds the program and the OES texture; call with the window surface current.
     */
    public void surfaceCreated() {
        mProgram = lgRectangle.createProgram(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER);
        GpuaPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        GpuaTexCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GpuVsTexMatrix = GLES20.glGetUniformLocation(mProgram, "TexMatrix");
        GpuVsScale = GLES20.glGetUniformLocation(mProgram, "Scale");
        GpuVsMoveX = GLES20.glGetUniformLocation(mProgram, "MoveX");

        mTextureId = lgRectangle.createTexture();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public int getTextureId() {
        return mTextureId;
    }

    /**
     * Draws the frame last latched into mSft's texture into the current surface. Callers latch it
     * with updateTexImage first, so every pass of one draw shows the same frame.
     */
    public void drawFrame(SurfaceTexture mSft) {
        if (mProgram == 0 || mSft == null) {
            return;
        }
        mSft.getTransformMatrix(mTexMatrix);
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(GpuVsTexMatrix, 1, false, mTexMatrix, 0);
        GLES20.glUniform2f(GpuVsScale, lgScaleX, lgScaleY);
        GLES20.glUniform1f(GpuVsMoveX, MoveX);
        GLES20.glVertexAttribPointer(GpuaPosition, 2, GLES20.GL_FLOAT, false, 2 * 4, mVertexBuf);
        GLES20.glVertexAttribPointer(GpuaTexCoord, 2, GLES20.GL_FLOAT, false, 2 * 4, mColorBuf);
        GLES20.glEnableVertexAttribArray(GpuaPosition);
        GLES20.glEnableVertexAttribArray(GpuaTexCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(GpuaPosition);
        GLES20.glDisableVertexAttribArray(GpuaTexCoord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void destroy() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        lgRectangle.destroyTexture(mTextureId);
        mTextureId = -1;
    }
}
