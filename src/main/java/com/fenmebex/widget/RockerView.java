/*
 * Draws a joystick: a background disc bitmap with a knob bitmap that touch or setRockerBtn_XY
 * moves. The knob is clamped to a circle whose radius is the background radius minus the knob
 * radius. Sizes and centre are fixed in the first pre-draw pass from the view width and the two
 * bitmap widths. The knob's offset from centre is kept in xV and yV, which getX and getY hand to
 * DataUtils together with the travel radius. Touch changes are also pushed to a registered
 * RockerChangeListener. A background thread requests a redraw every 20 ms, so the position setters
 * never invalidate the view themselves. In fixed mode only the vertical position follows input.
 */
package com.fenmebex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.fenmebex.R;
import com.fenmebex.utils.DataUtils;

public class RockerView extends View {

    public static final float MAX = 127f;
    public static final float MIN = 0f;

    public float mRockerBg_R;
    public float mRockerBtn_R;

    private boolean mRockerSure;
    private PointF mCenterPoint;
    /**
     * Knob offset from the background centre in pixels, with screen y pointing down; getX and getY
     * read these.
     */
    private float xV, yV;

    /**
     * Knob distance from centre after the last touch: the travel radius when clamped, |dy| in
     * fixed mode, and 0 after release.
     */
    private float mRockerBtnRow_R;
    private float mRockerBg_X, mRockerBg_Y;
    private float mRockerBtn_X, mRockerBtn_Y;

    private Bitmap mBmpRockerBtn;
    private Bitmap mBmpRockerBg;

    private int rockBgImg;
    private int rockBtnImg;


    private int mWidth;
    private int mHeight;
    private final Context mContext;



    //用来区分固定摇杆
    private boolean isFixed = false;

    // The redraw thread stops when the view leaves its window and starts again when it returns.
    private Thread mRefreshThread;
    private Runnable mRefresh;

    //摇杆数据回调监听
    RockerChangeListener mRockerChangeListener = null;

    /**
     * 创建摇杆view
     */
    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mBmpRockerBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.air_slider_bg);
        mBmpRockerBtn = BitmapFactory.decodeResource(context.getResources(), R.drawable.air_slider_th);


        //获取长宽
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the measurement runs only once; later size changes keep these
                // values.
                getViewTreeObserver().removeOnPreDrawListener(this);
                mWidth = getWidth();
                mHeight = getHeight();
                mCenterPoint = new PointF(getWidth() / 2, getHeight() / 2);
                mRockerBg_X = mCenterPoint.x;
                mRockerBg_Y = mCenterPoint.y;
                mRockerBtn_X = mCenterPoint.x;
                mRockerBtn_Y = mCenterPoint.y;
                // Radii scale with the view width by each bitmap's share of 2*bg+btn widths. For
                // example, a 200-wide background, a 100-wide knob and a 500-wide view give tmp_Bg
                // 0.4 and mRockerBg_R 220. They also give tmp_Btn 0.2 and mRockerBtn_R about 71.4,
                // leaving a travel radius near 148.6.
                float tmp_Bg = (float) mBmpRockerBg.getWidth() / (mBmpRockerBg.getWidth() * 2 + mBmpRockerBtn.getWidth());
                mRockerBg_R = getWidth() * tmp_Bg * 1.1f;
                float tmp_Btn = (float) mBmpRockerBtn.getWidth() / (mBmpRockerBg.getWidth() * 2 + mBmpRockerBtn.getWidth());
                mRockerBtn_R = getWidth() * tmp_Btn / 1.4f;
                return true;
            }
        });

        //开启摇杆刷新线程
        mRefreshThread = new Thread(mRefresh = new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // This runs off the UI thread, hence postInvalidate. It repeats every 20 ms
                    // until onDetachedFromWindow interrupts it.
                    postInvalidate();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        mRefreshThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null only after a detach, so the thread started in the constructor is not started a
        // second time on the first attach.
        if (mRefreshThread == null) {
            mRefreshThread = new Thread(mRefresh);
            mRefreshThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The interrupt wakes the sleep and ends run; nulling the field lets onAttachedToWindow
        // start a fresh thread.
        mRefreshThread.interrupt();
        mRefreshThread = null;
    }
    /**
     * Radii come from bitmap widths only in the first pre-draw pass, so a bitmap swapped in later
     * is drawn at the old size.
     */
    public  void setRockBgImg(int imgID)
    {
        mBmpRockerBg = BitmapFactory.decodeResource(mContext.getResources(), imgID);
    }
    public void setRockBtnImg(int imgID)
    {
        mBmpRockerBtn = BitmapFactory.decodeResource(mContext.getResources(), imgID);
    }



    /**
     * 绘制摇杆
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bitmap is scaled into a square of side 2R around its own centre.
        canvas.drawBitmap(mBmpRockerBg, null, new Rect((int) (mRockerBg_X - mRockerBg_R), (int) (mRockerBg_Y - mRockerBg_R), (int) (mRockerBg_X + mRockerBg_R), (int) (mRockerBg_Y + mRockerBg_R)), null);
        canvas.drawBitmap(mBmpRockerBtn, null, new Rect((int) (mRockerBtn_X - mRockerBtn_R), (int) (mRockerBtn_Y - mRockerBtn_R), (int) (mRockerBtn_X + mRockerBtn_R), (int) (mRockerBtn_Y + mRockerBtn_R)), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || (event.getAction() == MotionEvent.ACTION_MOVE)) {

            // Distance uses truncated touch coordinates. At or beyond the travel radius, the knob
            // is placed on the circle in the finger's direction; inside it, the knob follows the
            // finger.
            if (Math.sqrt(Math.pow((mRockerBg_X - (int) event.getX()), 2) + Math.pow((mRockerBg_Y - (int) event.getY()), 2)) >= (mRockerBg_R - mRockerBtn_R)) {

                //当滑动的距离大于背景的半径时调用获取弧度方法
                double tempRad = getRad(mRockerBg_X, mRockerBg_Y, event.getX(), event.getY());

                //回调获取用户运动的位置方法
                getXY(mRockerBg_X, mRockerBg_Y, mRockerBg_R - mRockerBtn_R, tempRad);

                mRockerBtnRow_R = mRockerBg_R - mRockerBtn_R;

            } else {
                // Fixed mode moves only Y, so the knob keeps its x and RowR records vertical
                // distance alone.
                if (isFixed) {
                    mRockerBtn_Y = (int) event.getY();
                    mRockerBtnRow_R = Math.abs(mRockerBtn_Y - mCenterPoint.y);
                } else {
                    mRockerBtn_X = (int) event.getX();
                    mRockerBtn_Y = (int) event.getY();
                    mRockerBtnRow_R = (float) Math.sqrt(Math.pow(((int) event.getX() - mCenterPoint.x), 2) + Math.pow(((int) event.getY() - mCenterPoint.y), 2));
                }
            }
            xV =  mRockerBtn_X - mRockerBg_X;
            yV =  mRockerBtn_Y - mRockerBg_Y;

            //摇杆数据回调时用到
            if (mRockerChangeListener != null) {
                mRockerChangeListener.report(this, getX(), getY());
            }



        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A non-fixed knob springs back to centre and reports the zero position; a fixed knob
            // stays where it was released.
            if (!isFixed) {
                mRockerBtn_X = mCenterPoint.x;
                mRockerBtn_Y = mCenterPoint.y;


                xV = 0;
                yV = 0;
                mRockerBtnRow_R = 0;

                //摇杆数据回调时用到
                if (mRockerChangeListener != null) {
                    mRockerChangeListener.report(this, getX(), getY());
                }
            }

        }
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 获取触摸点的弧度
     */
    public double getRad(float px1, float py1, float px2, float py2) {
        // acos gives 0..π from the horizontal, and the result is negated when the point lies above
        // the centre, so cos and sin in getXY land on the correct side. A point straight above
        // gives acos(0) = π/2, negated to -π/2, and sin = -1 moves the knob up.
        float x = px2 - px1;
        float y = py1 - py2;
        float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        float cosAngle = x / xie;
        float rad = (float) Math.acos(cosAngle);
        if (py2 < py1) {
            rad = -rad;
        }
        return rad;
    }

    /**
     * 通过控制弧度来获得摇杆坐标点
     *
     * @param centerX 摇杆固定点X坐标
     * @param centerY 摇杆固定点Y坐标
     * @param R       摇杆的运动半径
     * @param rad     运动的弧度
     */
    public void getXY(float centerX, float centerY, float R, double rad) {
        // Fixed mode keeps the knob's x unchanged.
        if (isFixed) {
            mRockerBtn_Y = (float) (R * Math.sin(rad)) + centerY;
        } else {
            mRockerBtn_X = (float) (R * Math.cos(rad)) + centerX;
            mRockerBtn_Y = (float) (R * Math.sin(rad)) + centerY;
        }

    }

    /**
     * Travel radius; it is 0 until the first pre-draw pass.
     */
    public float getR() {
        return (mRockerBg_R - mRockerBtn_R);
    }


    /**
     * 设置摇杆数据回调
     */
    public void setRockerChangeListener(RockerChangeListener rockerChangeListener) {
        mRockerChangeListener = rockerChangeListener;
    }

    /**
     * 由手机传感器获得的触摸点偏移量设置摇杆数值
     */
    public void setRockerBtn_XY(float offset_X, float offset_Y) {


        //当滑动的距离大于背景的半径时调用获取弧度方法
        if (Math.sqrt(Math.pow((mRockerBg_X - (mWidth / 2) + offset_X), 2)
                + Math.pow((mRockerBg_Y - (mHeight / 2) + offset_Y), 2)) >= (mRockerBg_R - mRockerBtn_R)) {

            // Once laid out, mRockerBg_X equals mWidth/2, so the test above measures the offset's
            // length. With a 148.6 travel radius, (100, 0) puts the knob 100 px right of centre,
            // while (200, 0) is clamped onto the circle at 148.6.
            double tempRad = getRad(mRockerBg_X, mRockerBg_Y, mWidth / 2 + offset_X, mHeight / 2 + offset_Y);

            //回调获取用户运动的位置方法
            getXY(mRockerBg_X, mRockerBg_Y, mRockerBg_R - mRockerBtn_R, tempRad);
        } else {
            mRockerBtn_X = mWidth / 2 + offset_X;
            mRockerBtn_Y = mHeight / 2 + offset_Y;
        }
        // Nothing is reported to the listener and nothing is invalidated here; the refresh thread
        // draws the new position within 20 ms.
        xV = mRockerBtn_X- mRockerBg_X;
        yV =  mRockerBtn_Y - mRockerBg_Y;
    }

    /**
     * 设置摇杆是否为固定样式
     */
    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    /**
     * 摇杆数据回调接口
     */
    public interface RockerChangeListener {
        /**
         * 获取摇杆数据
         *
         * @param rocker  RockerView
         * @param offsetX x轴偏移值
         * @param offsetY Y轴偏移值
         */
        void report(View rocker, float offsetX, float offsetY);
    }


    /**
     * 输出左右方向的数值
     */
    @Override
    public float getX() {
        // Overrides View.getX, so a caller asking this view for its position gets the left-right
        // value instead.
        return DataUtils.getLeft_right(xV, mRockerBg_R - mRockerBtn_R);
    }

    /**
     * 输出前后方向的数值
     */
    @Override
    public float getY() {
        // Likewise replaces View.getY with the forward-back value.
        return DataUtils.getForword_back(yV, mRockerBg_R - mRockerBtn_R);
    }

    public float getmRockerBtnRowR() {
        return mRockerBtnRow_R;
    }

}
