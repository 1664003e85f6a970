/*
 * Draws one textured quad with OpenGL ES 2.0, filling it from an uploaded bitmap, from three
 * uploaded YUV planes or from a caller's texture id. The constructor builds the vertex and
 * texture-coordinate buffers, compiles the shader program, looks up its attribute and uniform
 * locations and creates four texture names; all of these calls need a current GL context on the
 * calling thread. Callers upload pixels with setYUV or setBitmap and then call the matching
 * drawSelf overload. Each drawSelf reads the public fields, recomputes the quad scale and pan in
 * setScaleAspectFit, rebuilds the mirror buffer only when Mirror changes and draws a four-vertex
 * triangle strip. destroy frees the GL objects, after which every drawSelf returns -1.
 */
package com.garsaTro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Locale;

public class lgRectangle {
    private static final String TAG = "lgRectangle";

    /**
     * Multiplies the row vector by the matrices, so the vertex is scaled first, then moved, then
     * rolled. GLSL fills mat4 by columns, so the Move terms become a translation of twice Move in
     * clip units: Move.x 0.5 shifts the quad by a whole half-view. The texture coordinate is
     * centred, rotated by Rotate and scaled by ScaleTS, and t is flipped. With Rotate 0 and
     * ScaleTS 1, aTexCoord (0,1) gives st (0,0). With ScaleTS 2, st reaches -0.5..1.5, so the
     * image shrinks to half size inside a black border.
     */
    private static final String LG_VERTEX_SHADER =
                    "precision highp float;\n" +
                    "uniform float Rotate;\n" +
                    "uniform float Roll;\n" +
                    "uniform vec2 Scale;\n" +
                    "uniform vec2 ImgSize;\n" +
                    "uniform vec3 Move;\n" +
                    "uniform int ScaleFit;\n" +
                    "uniform vec2 ScaleTS;\n" +
                    "attribute vec3 aPosition;\n" +
                    "attribute vec2 aTexCoord;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    highp mat4 MoveM4   = mat4(1.0,0.0,0.0,Move.x*2.0,  0.0,1.0,0.0,Move.y*2.0,  0.0,0.0,1.0,Move.z,  0.0,0.0,0.0,1.0);\n" +
                    "    highp mat4 ScaleMat = mat4(Scale.x, 0.0, 0.0, 0.0, 0.0, Scale.y, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0);\n" +
                    "    highp mat4 RollM4   = mat4(cos(Roll), -sin(Roll), 0.0, 0.0, sin(Roll), cos(Roll), 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0);\n" +
                    "    gl_Position = vec4(aPosition,1)*ScaleMat * MoveM4*RollM4;\n" +
                    "    highp float lsin = sin(Rotate);\n" +
                    "    highp float lcos = cos(Rotate);\n" +
                    "    vec2 st = aTexCoord;\n" +
                    "    highp float u = (aTexCoord.x-0.5)*2.0;\n" +
                    "    highp float v = (aTexCoord.y-0.5)*2.0;\n" +
                    "    highp float sx = u*lcos+v*lsin;\n" +
                    "    highp float sy = -u*lsin+v*lcos;\n" +
                    "    st.x = (sx*ScaleTS.x + 1.0) / (1.0*2.0);\n" +
                    "    st.y = (1.0 - sy*ScaleTS.y) / (1.0*2.0);\n" +
                    "    v_texCoord = st;\n" +
                    "}\n";
    /**
     * TextureMode 1 samples TextureBitmap; it is never assigned, so it reads unit 0, where the
     * bitmap and texture-id draws bind their texture. Mode 2 reads Y, U and V from units 0 to 2,
     * centres U and V on zero and converts the result to RGB with a fixed matrix. Any other mode
     * gives black. Coordinates outside 0..1, such as those from ScaleTS above 1, are also painted
     * black. vFilter scales each channel, and alpha is always 1.
     */
    private static final String LG_FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "uniform int TextureMode;\n" +
                    "// 1.Bitmap\n" +
                    "uniform sampler2D TextureBitmap;\n" +
                    "// 2.YUV\n" +
                    "uniform sampler2D TextureY;\n" +
                    "uniform sampler2D TextureU;\n" +
                    "uniform sampler2D TextureV;\n" +
                    "uniform vec3 vFilter;\n" +
                    "// 3.RGB\n" +
                    "uniform sampler2D TextureRGB;\n" +
                    "varying vec2 v_texCoord;\n" +
                    "void main() {\n" +
                    "    highp vec4 pixelColor = vec4(0.0,0.0,0.0,1.0);\n" +
                    "    if(TextureMode == 1){\n" +
                    "        pixelColor = texture2D(TextureBitmap, v_texCoord);\n" +
                    "    }else if(TextureMode == 2){\n" +
                    "        highp vec3 Yuv;\n" +
                    "        Yuv.x = texture2D(TextureY, v_texCoord).r;\n" +
                    "        Yuv.y = texture2D(TextureU, v_texCoord).r-0.5;\n" +
                    "        Yuv.z = texture2D(TextureV, v_texCoord).r-0.5;\n" +
                    "        highp vec3 Rgb = mat3(    1.0,      1.0,     1.0,\n" +
                    "                                  0.0, -0.39465, 2.03211,\n" +
                    "                              1.13983, -0.58080,     0.0) * Yuv;\n" +
                    "        pixelColor = vec4(Rgb, 1.0);\n" +
                    "    }\n" +
                    "    if(v_texCoord.x > 1.0 || v_texCoord.x < 0.0 || v_texCoord.y > 1.0 || v_texCoord.y < 0.0){\n" +
                    "        pixelColor = vec4(0.0,0.0,0.0,1.0);\n" +
                    "    }\n" +
                    "    gl_FragColor = vec4(vFilter.x * pixelColor.r, vFilter.y * pixelColor.g, vFilter.z * pixelColor.b, 1.0);\n" +
            "}\n";

    /**
     * Upper limit for the zoom factor Scale in fit mode 2; setScaleAspectFit clamps Scale to the
     * range 1..SclMax.
     */
    public  float SclMax   = 5f;
    public  float SclMin   = 0.25f;

    /**
     * Mirror request read on every draw: 0..3 set the mirror bits directly, and 4..6 toggle them
     * (see setColorBuf).
     */
    public  int   Mirror   = 0;
    /**
     * Fit mode: 0 stretches the quad over the whole view, 1 keeps the image aspect inside the
     * view, and 2 zooms by Scale with a clamped pan.
     */
    public  int   ScaleFit = 0;
    /**
     * Rotate turns the texture inside the quad and Roll turns the quad itself. Both are in degrees
     * and converted to radians on each draw. In fit mode 2, pan clamping only handles Roll values
     * whose remainder mod 360 is 0, 90, 180 or 270.
     */
    public  double  Rotate = 0;
    public  double  Roll   = 0;

    /**
     * Requested pan in screen axes. In fit mode 2 it is clamped to ±OfstDx and ±OfstDy and written
     * back, so out-of-range requests do not pile up.
     */
    public  float Mx       = 0;
    public  float My       = 0;
    /**
     * Pan sent to the shader. In fit mode 2 it is Mx and My rotated into the quad's pre-roll axes;
     * in other modes it keeps its last value.
     */
    public  float MoveX    = 0;
    public  float MoveY    = 0;
    /**
     * Largest pan allowed in fit mode 2: half of the amount by which the scaled quad overflows the
     * view, with x and y swapped at 90 and 270 degrees of Roll.
     */
    private float OfstDx   = 0;
    private float OfstDy   = 0;
    /**
     * Zoom for fit mode 2. It is set once from the view and image sizes while DefShow is true, and
     * is clamped on every draw.
     */
    public  float Scale    = 1;
    /**
     * Extra uniform factor applied to both axes, but only by drawSelf(Bitmap).
     */
    public  float ScaleXY  = 1;
    /**
     * Texture-space scale passed to the shader for both axes; values above 1 shrink the image and
     * leave a black border.
     */
    public  float ScaleTS  = 1;
    public  float ScaleX   = 1;
    public  float ScaleY   = 1;
    public  float lgScaleX = 1;    // multiplies the x scale of every draw: 0.5 draws one VR half
    private float ImgSizeW = 0;
    private float ImgSizeH = 0;
    private float ViewSizeW = 0;
    private float ViewSizeH = 0;
    /**
     * While true, the next fit-mode-2 draw computes Scale so the image height fills the view, then
     * clears the flag. Set it to true again to reset the zoom.
     */
    public  boolean DefShow= true;

    /**
     * Four xyz corners of the quad, filled once by lgCreatMap.
     */
    private FloatBuffer mVertexBuf = null;          // 顶点缓存数据
    /**
     * Four (s,t) pairs that match mVertexBuf's corners; setColorBuf replaces the buffer whenever
     * the mirror state changes.
     */
    private FloatBuffer mColorBuf = null;           // 纹理坐标数据
    /**
     * Linked program, or 0 when shader setup failed or destroy ran; each drawSelf checks it first.
     */
    private int mProgram  = 0;
    /**
     * Attribute and uniform locations taken from mProgram in initShader; -1 means the name was not
     * found.
     */
    private int GpuaPosition = -1;
    private int GpuaTexCoord = -1;
    private int GpuFsMode = -1;
    private int GpuFsTextureY = -1;
    private int GpuFsTextureU = -1;
    private int GpuFsTextureV = -1;
    private int GpuVsRotate = -1;
    private int GpuVsRoll = -1;
    private int GpuVsScale = -1;
    private int GpuVsImgSize = -1;
    private int GpuVsScaleFit = -1;
    private int GpuVsScaleTS = -1;
    private int GpuVsMoveAxes = -1;
    private int GpuVsvFilter = -1;

    /**
     * Texture names made by createTexture; -1 means none was created or destroy released it.
     */
    private int TextureYId = -1;
    private int TextureUId = -1;
    private int TextureVId = -1;
    private int TextureRGB = -1;
    /**
     * Per-channel colour multipliers sent as vFilter; they are set through setVfx.
     */
    private float vFx = 1;
    private float vFy = 1;
    private float vFz = 1;
    /**
     * Mode of the last draw: 1 for bitmap or texture id, 2 for YUV, and -1 before the first draw.
     */
    private int drawSelfMode = -1;
    /**
     * Mirror bits in effect: bit 1 swaps t and bit 2 swaps s; the value picks one of the four
     * coordinate tables.
     */
    private int mMirror = 0;
    private int mMirrorReq = 0;  // the Mirror value last applied, so a toggle code acts once

    /**
     * The buffers are built before the shaders, so vCount is set even if the program fails. On
     * failure the texture names stay -1 and every drawSelf returns -1.
     */
    public lgRectangle(Context ctx){
        vCount = lgCreatMap();
        if (initShader(ctx) == 0) {
            TextureRGB  = createTexture();
            TextureYId  = createTexture();
            TextureUId  = createTexture();
            TextureVId  = createTexture();
            GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        }
    }

    /**
     * Vertex count for glDrawArrays; lgCreatMap sets it to 4.
     */
    private int vCount = 0;

    /**
     * Multipliers for red, green and blue in the fragment shader: (1,1,1) leaves colours
     * unchanged, and (1,0,0) keeps only red. They take effect on the next draw.
     */
    public void setVfx(float x,float y,float z){
        vFx = x;vFy = y;vFz = z;
    }
    /**
     * Holds the same lock as the bitmap and YUV draws, so a frame in progress is not torn down
     * halfway. Each handle is reset after deletion, so a second call does nothing. Call it on the
     * GL thread.
     */
    public void destroy(){
        synchronized (this){
            if(mProgram != 0){
                GLES20.glDeleteProgram(mProgram);
                mProgram = 0;
            }
            if(TextureYId >= 0){
                lgRectangle.destroyTexture(TextureYId);
                TextureYId = -1;
            }
            if(TextureUId >= 0){
                lgRectangle.destroyTexture(TextureUId);
                TextureUId = -1;
            }
            if(TextureVId >= 0){
                lgRectangle.destroyTexture(TextureVId);
                TextureVId = -1;
            }
            if(TextureRGB >= 0){
                lgRectangle.destroyTexture(TextureRGB);
                TextureRGB = -1;
            }

            if (mVertexBuf != null) {
                mVertexBuf.clear();
                mVertexBuf = null;
            }
            if (mColorBuf != null) {
                mColorBuf.clear();
                mColorBuf = null;
            }
        }
    }
    /**
     * These getters return values computed by the most recent draw, such as the clamped pan limits
     * and the axis scales.
     */
    public float getMoveX() { return MoveX;   }
    public float getMoveY() { return MoveY;   }
    public float getImgW()  { return ImgSizeW;}
    public float getImgH()  { return ImgSizeH;}
    public float getSclX()  { return ScaleX;  }
    public float getSclY()  { return ScaleY;  }
    public float getOftDX() { return OfstDx;  }
    public float getOftDY() { return OfstDy;  }

    /**
     * Uploads the Y plane at w×h and the U and V planes at w/2×h/2, one byte per texel, to units
     * 0, 1 and 2. The program is made current only so the sampler uniforms can be set. Each buffer
     * is flipped here, so the caller must pass it just after writing, with its position at the end
     * of the data. A buffer that was already flipped, with position 0, would get limit 0.
     */
    public void setYUV(Buffer yBuffer, Buffer uBuffer, Buffer vBuffer,int w,int h) {
        GLES20.glUseProgram(mProgram);
        yBuffer.flip();
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureYId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // glTexImage2D reallocates the texture each call, so the frame size may change between
            // uploads.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                    0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
            GLES20.glUniform1i(GpuFsTextureY, 0);
        }
        uBuffer.flip();
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureUId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                    0, GLES20.GL_LUMINANCE, w / 2, h / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, uBuffer);
            GLES20.glUniform1i(GpuFsTextureU, 1);
        }
        vBuffer.flip();
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureVId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                    0, GLES20.GL_LUMINANCE, w / 2, h / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, vBuffer);
            GLES20.glUniform1i(GpuFsTextureV, 2);
        }
        GLES20.glUseProgram(0);
    }

    /**
     * Rebinds the three plane textures to the units that setYUV assigned to the samplers; another
     * draw may have bound other textures to unit 0 since then.
     */
    private void setTextureYuv(){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureYId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureUId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureVId);
    }

    /**
     * Fills ScaleX and ScaleY (and, in mode 2, Scale, the pan limits and the pan) from the image
     * size set by the caller and the view size from ViewSizeChanged. A mode outside 0..2 leaves
     * all of them unchanged.
     */
    private void setScaleAspectFit(int Fit){
        if (Fit == 0) {
            ScaleX = 1;
            ScaleY = 1;
        } else if (Fit == 1) {
            // When any size is zero, for example before ViewSizeChanged, the previous ScaleX and
            // ScaleY are kept.
            if (ImgSizeW > 0 && ImgSizeH > 0 && ViewSizeW > 0 && ViewSizeH > 0) {
                // Image 1920×1080 in view 1080×1920: 0.5625 < 1.78, so ScaleX is 1 and ScaleY is
                // 1080/1920 = 0.5625, and the image spans the width at its own aspect.
                if (ImgSizeH / ImgSizeW < ViewSizeH / ViewSizeW) {
                    ScaleX = 1;
                    ScaleY = ViewSizeW / ViewSizeH;
                    if((ImgSizeH / ImgSizeW) > 1) {
                        ScaleY *= (ImgSizeH / ImgSizeW);
                        ScaleX *= (ImgSizeH / ImgSizeW);
                    }
                } else {
                    // Image 1000×1000 in view 2000×1000: 1 is not below 0.5, so ScaleX is 0.5 and
                    // ScaleY is 1. The square then fills the height at half the width, and the
                    // division is skipped because the aspect is not below 1.
                    ScaleX = ViewSizeH / ViewSizeW;
                    ScaleY = 1;
                    if((ImgSizeH / ImgSizeW) < 1) {
                        ScaleY /= (ImgSizeH / ImgSizeW);
                        ScaleX /= (ImgSizeH / ImgSizeW);
                    }
                }
            }
        } else if (Fit == 2) {
            // View 1920×1080 and image 640×480: (1080/480)×640 = 1440, so Scale = 1920/1440 ≈
            // 1.333, the zoom at which the image height fills the view.
            if(DefShow){
                DefShow = false;
                Scale = ViewSizeW / ((ViewSizeH / ImgSizeH) * ImgSizeW);
                Log.d(TAG, String.format(Locale.ENGLISH, "setScaleAspectFit:  %.2f   %.2fx%.2f  %.2fx%.2f", Scale, ImgSizeW, ImgSizeH, ViewSizeW, ViewSizeH));
            }
            // With Roll 0 and Scale 1.333 on those sizes, ScaleY is 1.333 and ScaleX is
            // (640/480)×(1080/1920)×1.333 = 1.0. The image fills the width and overflows
            // vertically. At 90 or 270 degrees the ratio moves to the y axis instead.
            float lgsl = Scale;
            if (lgsl <= 1)       { lgsl = 1;    }
            else if (lgsl >= SclMax) { lgsl = SclMax; }
            Scale = lgsl;

            if(Roll % 180 == 0) {
                ScaleY  = 1 * lgsl;
                ScaleX  = (ImgSizeW /ImgSizeH)*(ViewSizeH/ViewSizeW)*lgsl;
            }else{
                ScaleY  = (ImgSizeH / ImgSizeW)*(ViewSizeH/ViewSizeW)*lgsl;
                ScaleX  = 1 * lgsl;
            }

            // Only an axis wider than the view gets pan room: ScaleY 1.333 gives ofdy ≈ 0.167. The
            // shader doubles Move, so this shifts 0.333 in clip units, which is exactly the
            // overhang on one side.
            float ofdx = 0;
            if(ScaleX >= 1) ofdx = (ScaleX - 1) / 2;
            float ofdy = 0;
            if(ScaleY >= 1) ofdy = (ScaleY - 1) / 2;

            float mMx = 0;
            float mMy = 0;
            // At 90 and 270 degrees the quad's axes are swapped on screen, so the x and y limits
            // swap too. Other angles, including negative remainders, keep the previous limits.
            switch ((int)(Roll%360)){
                case   0: OfstDx = ofdx; OfstDy = ofdy;break;
                case  90: OfstDx = ofdy; OfstDy = ofdx;break;
                case 180: OfstDx = ofdx; OfstDy = ofdy;break;
                case 270: OfstDx = ofdy; OfstDy = ofdx;break;
                default:break;
            }
            // Clamps the requested pan into ±limit on each axis; a limit of 0 locks that axis at
            // the centre.
            mMx = Mx;mMy = My;
            if (Mx >= OfstDx) {mMx = OfstDx;}
            else if (Mx <= -OfstDx) {mMx = -OfstDx;}

            if (My >= OfstDy) {mMy = OfstDy;}
            else if (My <= -OfstDy) {mMy = -OfstDy;}

            Mx = mMx;
            My = mMy;
            // The shader applies Move before the roll, so the screen pan is rotated back. At 90
            // degrees, a pre-roll move (My, -Mx) comes out of the roll as (Mx, My).
            switch ((int)(Roll%360)){
                case   0: MoveX = mMx;  MoveY = mMy;break;
                case  90: MoveX = mMy;  MoveY =-mMx;break;
                case 180: MoveX =-mMx;  MoveY =-mMy;break;
                case 270: MoveX =-mMy;  MoveY = mMx;break;
                default:break;
            }
        }
    }
    /**
     * Only stores the size; it is used on the next draw in fit modes 1 and 2, which skip or
     * misjudge scaling until it has been called.
     */
    public void ViewSizeChanged(int vW,int vH){
        ViewSizeW = vW * 1f;
        ViewSizeH = vH * 1f;
    }
    public int getDrawSelfMode() {
        return drawSelfMode;
    }

    /**
     * Uploads a bitmap into any texture name on unit 0 with the same sampling settings as
     * setBitmap.
     */
    private void setTexture(Bitmap mBitmap, int textureId){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
    }
    /**
     * Binds the texture on unit 0 and reapplies the filter and wrap settings without uploading
     * anything; drawSelf(Bitmap) uses it to draw the bitmap already stored by setBitmap.
     */
    private void setTexture(int textureId){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
    /**
     * Copies the bitmap's pixels into TextureRGB on unit 0, reallocating its storage, so the
     * bitmap size may change between calls. Nothing is drawn until drawSelf(Bitmap).
     */
    public void setBitmap(Bitmap mBitmap){
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureRGB);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
        GLES20.glUseProgram(0);
    }

    // 0..3 直接设置镜像方式，4..6 翻转对应的镜像位
    private void setColorBuf(int mirror){
        // The buffer is rebuilt only when Mirror changes, so a value of 4..6 left in Mirror toggles
        // once, not again on every draw. Bit 1 flips vertically, bit 2 flips horizontally, and
        // unknown values are ignored.
        if(mMirrorReq != mirror){
            // Mirror and mMirrorReq both start at 0, so the first draw keeps the table built by
            // lgCreatMap, which equals lgColor0. Toggling the same bit twice needs some other
            // Mirror value in between: setting 4, then 0, then 4 gives bits 1, 0 and 1.
            mMirrorReq = mirror;
            switch(mirror){
                case 0: mMirror =  mirror;break;
                case 1: mMirror =  mirror;break;
                case 2: mMirror =  mirror;break;
                case 3: mMirror =  mirror;break;

                // Starting from mMirror 1, a request of 6 XORs in 3 and gives 2, so the vertical
                // flip is undone and a horizontal flip is added.
                case 4: mMirror ^= 0x0001;break;
                case 5: mMirror ^= 0x0002;break;
                case 6: mMirror ^= 0x0003;break;
                default:                  return;
            }
            // One table per mirror value, in the vertex order top-left, bottom-left, top-right,
            // bottom-right. lgColor1 swaps t, lgColor2 swaps s and lgColor3 swaps both, relative
            // to lgColor0.
            float[] lgColor0 = { 0, 1, 0, 0, 1, 1, 1, 0 };
            float[] lgColor1 = { 0, 0, 0, 1, 1, 0, 1, 1 };
            float[] lgColor2 = { 1, 1, 1, 0, 0, 1, 0, 0 };
            float[] lgColor3 = { 1, 0, 1, 1, 0, 0, 0, 1 };
            float[][] lgpColor ={lgColor0,lgColor1,lgColor2,lgColor3};
            // 相对于CPU而言的内存空间
            ByteBuffer cbb = ByteBuffer.allocateDirect(lgpColor[(mMirror&0x0003)].length * 4);
            cbb.order(ByteOrder.nativeOrder());
            mColorBuf = cbb.asFloatBuffer();
            mColorBuf.put(lgpColor[(mMirror&0x0003)]);
            mColorBuf.position(0);
        }
    }

    /**
     * Converts degrees to radians: 90 gives π/2 and 180 gives π.
     */
    private static double getRadiansWithDegrees(double dg){
        return (dg / 180) * Math.PI;
    }

    /**
     * Draws the planes stored by the last setYUV and uploads nothing itself. w and h are used only
     * as the image size for scaling, so they should match that upload. It returns -1, without
     * drawing, when the program is missing, any buffer is null or either size is below 1, and 0
     * after a draw.
     */
    public int drawSelf(Buffer yBuffer, Buffer uBuffer, Buffer vBuffer, int w, int h) {
        synchronized (this){
            if (mProgram == 0) {
                return -1;
            }
            if(yBuffer == null || uBuffer == null || vBuffer == null || (w < 1 || h < 1)){
                return -1;
            }

            ImgSizeW = w;
            ImgSizeH = h;
            setScaleAspectFit(ScaleFit);
            // The program must be current before the glUniform calls, because they write to the
            // program in use.
            GLES20.glUseProgram(mProgram);
            GLES20.glUniform1f(GpuVsRotate, (float) getRadiansWithDegrees(Rotate));
            GLES20.glUniform1f(GpuVsRoll, (float) getRadiansWithDegrees(Roll));
            drawSelfMode = 2;
            GLES20.glUniform1i(GpuFsMode, drawSelfMode);
            // Unlike drawSelf(Bitmap), this path leaves ScaleXY out of the scale.
            GLES20.glUniform2f(GpuVsScale, ScaleX*lgScaleX, ScaleY);
            GLES20.glUniform2f(GpuVsScaleTS, ScaleTS, ScaleTS);
            GLES20.glUniform1i(GpuVsScaleFit, ScaleFit);
            GLES20.glUniform3f(GpuVsvFilter, vFx, vFy, vFz);
            GLES20.glUniform2f(GpuVsImgSize, ImgSizeW, ImgSizeH);
            GLES20.glUniform3f(GpuVsMoveAxes, MoveX, MoveY, 0);
            // Runs before the attribute pointers are set, because it may replace mColorBuf with a
            // new buffer.
            setColorBuf(Mirror);
            GLES20.glVertexAttribPointer(GpuaPosition, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuf);
            GLES20.glVertexAttribPointer(GpuaTexCoord, 2, GLES20.GL_FLOAT, false, 2 * 4, mColorBuf);
            GLES20.glEnableVertexAttribArray(GpuaPosition);
            GLES20.glEnableVertexAttribArray(GpuaTexCoord);
            // The texture-id draw rebinds unit 0, so the plane textures are bound again on every
            // frame instead of only in setYUV.
            setTextureYuv();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vCount);
            GLES20.glDisableVertexAttribArray(GpuaPosition);
            GLES20.glDisableVertexAttribArray(GpuaTexCoord);
            GLES20.glUseProgram(0);
            return 0;
        }
    }

    /**
     * Takes the image size from the bitmap for scaling only. The pixels drawn are the ones stored
     * by the last setBitmap, so the two calls should use the same bitmap. It returns -1 when the
     * program is missing or the bitmap is null.
     */
    public int drawSelf(Bitmap mBitmap) {
        synchronized (this){
            if (mProgram == 0) {
                return -1;
            }
            if(mBitmap == null){
                return -1;
            }

            ImgSizeW = mBitmap.getWidth();
            ImgSizeH = mBitmap.getHeight();

            setScaleAspectFit(ScaleFit);
            GLES20.glUseProgram(mProgram);
            GLES20.glUniform1f(GpuVsRotate, (float) getRadiansWithDegrees(Rotate));
            GLES20.glUniform1f(GpuVsRoll, (float) getRadiansWithDegrees(Roll));
            drawSelfMode = 1;
            GLES20.glUniform1i(GpuFsMode, drawSelfMode);
            // ScaleXY multiplies both axes here, so the bitmap can be zoomed further on top of the
            // fit result.
            GLES20.glUniform2f(GpuVsScale, ScaleX*ScaleXY*lgScaleX, ScaleY*ScaleXY);
            GLES20.glUniform1i(GpuVsScaleFit, ScaleFit);
            GLES20.glUniform2f(GpuVsScaleTS, ScaleTS, ScaleTS);
            GLES20.glUniform3f(GpuVsvFilter, vFx, vFy, vFz);
            GLES20.glUniform2f(GpuVsImgSize, ImgSizeW, ImgSizeH);
            GLES20.glUniform3f(GpuVsMoveAxes, MoveX, MoveY, 0);

            setColorBuf(Mirror);
            GLES20.glVertexAttribPointer(GpuaPosition, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuf);
            GLES20.glVertexAttribPointer(GpuaTexCoord, 2, GLES20.GL_FLOAT, false, 2 * 4, mColorBuf);
            GLES20.glEnableVertexAttribArray(GpuaPosition);
            GLES20.glEnableVertexAttribArray(GpuaTexCoord);
            setTexture(TextureRGB);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vCount);
            GLES20.glDisableVertexAttribArray(GpuaPosition);
            GLES20.glDisableVertexAttribArray(GpuaTexCoord);
            GLES20.glUseProgram(0);
            return 0;
        }
    }

    /**
     * Draws a texture the caller owns, bound as GL_TEXTURE_2D on unit 0 and sampled in mode 1. It
     * does not set ImgSizeW or ImgSizeH, so fit modes 1 and 2 use the sizes from the last bitmap
     * or YUV draw, which are 0 before any such draw. It returns -1 for a negative id or a missing
     * program.
     */
    public int drawSelf(int textureId) {
        if (mProgram == 0) {
            return -1;
        }
        if(textureId < 0){
            return -1;
        }

        setScaleAspectFit(ScaleFit);

        GLES20.glUseProgram(mProgram);
        GLES20.glUniform1f(GpuVsRotate, (float) getRadiansWithDegrees(Rotate));
        GLES20.glUniform1f(GpuVsRoll, (float) getRadiansWithDegrees(Roll));
        drawSelfMode = 1;
        GLES20.glUniform1i(GpuFsMode, drawSelfMode);
        GLES20.glUniform2f(GpuVsScale, ScaleX*lgScaleX, ScaleY);
        GLES20.glUniform2f(GpuVsScaleTS, ScaleTS, ScaleTS);
        GLES20.glUniform1i(GpuVsScaleFit, ScaleFit);
        GLES20.glUniform2f(GpuVsImgSize, ImgSizeW, ImgSizeH);
        GLES20.glUniform3f(GpuVsMoveAxes, MoveX, MoveY, 0);
        GLES20.glUniform3f(GpuVsvFilter, vFx, vFy, vFz);
        setColorBuf(Mirror);

        GLES20.glVertexAttribPointer(GpuaPosition, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuf);
        GLES20.glVertexAttribPointer(GpuaTexCoord, 2, GLES20.GL_FLOAT, false, 2 * 4, mColorBuf);
        GLES20.glEnableVertexAttribArray(GpuaPosition);
        GLES20.glEnableVertexAttribArray(GpuaTexCoord);

        // Only binding is done here; the filter and wrap settings are whatever the caller set on
        // that texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vCount);
        GLES20.glDisableVertexAttribArray(GpuaPosition);
        GLES20.glDisableVertexAttribArray(GpuaTexCoord);
        GLES20.glUseProgram(0);
        return 0;
    }

    // 产生TextureId
    public static int createTexture() {
        // Returns a fresh texture name from the GL, with no storage and no parameters set yet.
        int[] texture = new int[1];
        GLES20.glGenTextures(1,texture, 0);
        return texture[0];
    }
    /**
     * Names below 0 are skipped, which matches the -1 used as "no texture" in this class.
     */
    public static void destroyTexture(int tid) {
        if (tid >= 0) {
            int[] textures = new int[]{tid};
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }

    // 产生SurfaceTexture
    public static SurfaceTexture createSurfaceTexture(int textureId, SurfaceTexture.OnFrameAvailableListener listener) {
        // The SurfaceTexture is attached to the given texture name; the listener is called when a
        // new frame reaches it.
        SurfaceTexture mSft = new SurfaceTexture(textureId);
        mSft.setOnFrameAvailableListener(listener);
        return mSft;
    }
    public static void destroySurfaceTexture(SurfaceTexture mSft) {
        if (mSft != null) {
            // Removes the listener before release, so no frame callback reaches the caller after
            // this point.
            mSft.setOnFrameAvailableListener(null);
            mSft.release();
        }
    }
    // 创建一个正方形
    private int lgCreatMap(){
        // 顶点坐标
        float vCoors[] = new float[]{
                -1.0f, 1.0f, 0.0f,
                -1.0f,-1.0f, 0.0f,
                1.0f, 1.0f, 0.0f,
                1.0f,-1.0f, 0.0f,
        };
        // 相对于CPU而言的内存空间
        ByteBuffer vbb = ByteBuffer.allocateDirect(vCoors.length * 4);
        // 按native顺序进行排序
        vbb.order(ByteOrder.nativeOrder());
        // 从ByteBuffer中产生一个FloatBuffer对象
        mVertexBuf = vbb.asFloatBuffer();
        // 将要画的顶点数据放入FloatBuffer
        mVertexBuf.put(vCoors);
        // The buffer is rewound because put left the position at the end, and
        // glVertexAttribPointer reads from the current position.
        mVertexBuf.position(0);
/*  纹理坐标映射 */
        float[] lgColor = {
                0,1,   0,0,
                1,1,   1,0
        };
        // 相对于CPU而言的内存空间
        ByteBuffer cbb = ByteBuffer.allocateDirect(lgColor.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        mColorBuf = cbb.asFloatBuffer();
        mColorBuf.put(lgColor);
        mColorBuf.position(0);
        // 12 floats at three per vertex give 4 vertices, the count glDrawArrays draws as a strip.
        return vCoors.length / 3;
    }
    private int initShader(Context ctx){
        String mVertexShader  ;
        String mFragmentShader;
        // With a Context the shader sources are read from the assets vertex.c and fragment.c;
        // passing null uses the embedded LG_VERTEX_SHADER and LG_FRAGMENT_SHADER.
        if(ctx != null){
            mVertexShader   = lgRectangle.loadFromAssetsFile("vertex.c", ctx.getResources());
            mFragmentShader = lgRectangle.loadFromAssetsFile("fragment.c", ctx.getResources());
        }else {
            mVertexShader   = LG_VERTEX_SHADER  ;
            mFragmentShader = LG_FRAGMENT_SHADER;
        }
        mProgram = lgRectangle.createProgram(mVertexShader, mFragmentShader);
        // -1 tells the constructor to skip creating textures; the locations keep their -1
        // defaults.
        if (mProgram == 0) {
            return -1;
        }
        // A location is -1 when the linked program has no active variable of that name; GL ignores
        // glUniform calls made with location -1.
        GpuaPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        GpuaTexCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");

        GpuFsMode = GLES20.glGetUniformLocation(mProgram, "TextureMode");
        GpuFsTextureY = GLES20.glGetUniformLocation(mProgram, "TextureY");
        GpuFsTextureU = GLES20.glGetUniformLocation(mProgram, "TextureU");
        GpuFsTextureV = GLES20.glGetUniformLocation(mProgram, "TextureV");

        GpuVsRotate = GLES20.glGetUniformLocation(mProgram, "Rotate");
        GpuVsRoll = GLES20.glGetUniformLocation(mProgram, "Roll");
        GpuVsScale = GLES20.glGetUniformLocation(mProgram, "Scale");
        GpuVsImgSize = GLES20.glGetUniformLocation(mProgram, "ImgSize");

        GpuVsScaleFit = GLES20.glGetUniformLocation(mProgram, "ScaleFit");
        GpuVsvFilter = GLES20.glGetUniformLocation(mProgram, "vFilter");
        GpuVsScaleTS = GLES20.glGetUniformLocation(mProgram, "ScaleTS");
        GpuVsMoveAxes = GLES20.glGetUniformLocation(mProgram, "Move");
        return 0;
    }

    /**
     * 加载着色器代码
     * @param shaderType 着色器类型
     * @param source     着色器代码
     * @return 着色器代码的句柄
     */
    private static int loadShader(int shaderType, String source){
        // 根据着色器类型，创建着色器
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            // 加载着色器代码
            GLES20.glShaderSource(shader, source);
            // 编译着色器
            GLES20.glCompileShader(shader);
            // 返回一个整数对象，如果非0表示编译成功
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile logs the info log and returns 0, which createProgram treats as
            // failure.
            if (compiled[0] == 0) {
                Log.e("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                // 创建失败，删除着色器
                GLES20.glDeleteShader(shader);
                shader = 0;
            }   // if: 着色器代码编译失败
        }   // if: 着色器创建成功
        return shader;
    }

    /**
     * 创建OpenGL程序
     * @param vertexSource      顶点着色器代码
     * @param fragmentSource   片段着色器代码
     * @return OpenGL程序的句柄
     */
    public static int createProgram(String vertexSource, String fragmentSource){
        // 加载顶点着色器
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // When the vertex shader fails, nothing has been allocated yet, so it can simply return 0.
        if (vertexShader == 0) {
            return 0;
        }   // if: 顶点着色器加载失败
        // 加载片段着色器
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // When the fragment shader fails, the vertex shader already made is deleted first so it is
        // not left behind.
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }   // if:片段着色器加载失败

        // 创建程序
        int program = GLES20.glCreateProgram();
        // When glCreateProgram returns 0, the shaders are still released below and 0 is returned.
        if (program != 0) {
            // 加入顶点着色器
            GLES20.glAttachShader(program, vertexShader);
            // 加入片段着色器
            GLES20.glAttachShader(program, pixelShader);
            // 链接程序
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // 若链接失败则报错并删除程序
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e("ES20_ERROR", "Could not link program: ");
                Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }   // if: 程序链接失败
        }   // if: 程序创建成功
        // Flags the shaders for deletion; the GL frees them once no program holds them.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        return program;
    }

    /**
     * Logs and throws on the first pending GL error, with the operation name given by the caller.
     * The loop body runs at most once, so any further queued errors are left for the next
     * glGetError.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("ES20_ERROR", op + ": glError:" + error+"->"+GLU.gluErrorString(error));
            throw new RuntimeException(op + ": glError " + error+" "+GLU.gluErrorString(error));
        }
    }

    /**
     * Reads the whole asset as UTF-8 text and returns it, or returns null after printing the stack
     * trace when the asset cannot be opened or read.
     */
    public static String loadFromAssetsFile(String fname, Resources r) {
        String result = null;
        try {
            InputStream in = r.getAssets().open(fname);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int ch = 0;
            // Reads one byte per call until the end of the stream, which returns -1.
            while ((ch = in.read()) != -1) {
                baos.write(ch);
            }
            byte[] buff = baos.toByteArray();
            baos.close();
            in.close();
            result = new String(buff, "UTF-8");
            // Turns Windows line endings into plain newlines, so the text is the same whichever
            // line endings the asset was saved with.
            result = result.replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
