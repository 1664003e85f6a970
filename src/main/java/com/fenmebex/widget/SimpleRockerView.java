/*
 * Implements a horizontal rocker control. Dragging the button image sideways shifts its content
 * and maps the touch x to a value from 0 to 255. Releasing recenters it with value 128. Widths
 * measured before each draw drive both steps.
 */
package com.fenmebex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmebex.R;

public class SimpleRockerView extends RelativeLayout implements View.OnTouchListener {
	private ImageView rockbg, rockbtn;
	private float mRockbgwidth;
	private float mRockbtnwidth;
	/**
	 * Starts at 128, the value a release restores, meaning centered.
	 */
	private int mRockbgValue=128;

	private static final String TAG = "123";

	public SimpleRockerView(Context context) {
		this(context, null);
	}

	public SimpleRockerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.layout_simplerockerview, this);
		rockbg = (ImageView) this.findViewById(R.id.rockbg);
		rockbtn = (ImageView) this.findViewById(R.id.rock_btn);

		rockbtn.setOnTouchListener(this);
		
		// The button covers a third of the background width
		this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				// Until the first draw both widths are zero.
				mRockbgwidth = rockbg.getWidth();
				mRockbtnwidth=mRockbgwidth/3.0f;
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Touch x is relative to the button view; moves beyond one button width from the
			// background's center are ignored, keeping the last offset and value.
			if (Math.abs(-(int) event.getX() + mRockbgwidth / 2.0f) < mRockbtnwidth) {
				rockbtn.scrollTo((int) (-event.getX() + mRockbgwidth / 2.0f), 0);
				setRockValue(event.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			rockbtn.scrollTo(0, 0);
			mRockbgValue=128;
			break;

		default:
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming.
		return true;
	}
	public  int getRockValue( ) {
		return mRockbgValue;
	}
	// Maps the touch position to a value clamped to 0..255
	public void setRockValue(float moveX) {
		float temp=(mRockbgwidth-mRockbtnwidth)/255.0f;
		// Example: width 300 gives button 100 and step 200/255; x=150 yields 127.5, stored as 127.
		float v=(moveX-mRockbtnwidth/2.0f)/temp;
		if(v<0){
			mRockbgValue=0;
		}
		else if(v>255){
			mRockbgValue=255;
		}else{
			mRockbgValue=(int)v;
		}
		
	}
	 public void setRockImageResource(int id){
		 rockbg.setImageResource(id);
	 }
	 public void setRockBtnResource(int id){
		 rockbtn.setImageResource(id);
	 }
	
}
