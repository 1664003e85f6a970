/*
 * Trim slider for five channels chosen by setMode (1 to 5). Each channel has a trim from 0 to 64,
 * held in a static field, and a thumb offset; both are saved to the default SharedPreferences. A
 * tap left of thleft steps the trim down and a tap elsewhere steps it up. A drag beyond 10 px
 * moves the thumb within ±thleft and recomputes the trim from its offset. On release the offset is
 * stored for the channel, and a tap that began near the centre without dragging away resets that
 * channel to the middle.
 */
package com.fenmebex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.R;
import com.fenmebex.activity.MyAppliction;

@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class Seekbar_package extends RelativeLayout {

	// position is the thumb's pixel offset from its central x, thleft; positioninit is the offset
	// saved at the last release, from which a drag is counted.
	private float position=0, positioninit=0;
	private float elevposition=0;
	private float aileposition=0;
	private float ruddposition=0;
	private float throposition=0;
	private float flyelevposition=0;

	private int  setmode=1;
	private RelativeLayout.LayoutParams paramseekbarth;
	private FrameLayout.LayoutParams paramstext;
	private RelativeLayout clicklayout; 
	private RelativeLayout seekbarth; 
	public TextView seekbartext;
	private LayoutInflater inflater;
	// Static, so every instance shares one set of trims; 32 is the middle of 0..64.
	public static int tinythro=0, tinyrudd=0, tinyaile=0, tinyelev=0,tinyflyelev=0;
	public  float imagewidth, imageheight, seekbarwidth;
	private float downx, px, x, y; 
	// Set when a press lands within seekbarwidth of the centre and cleared once a drag leaves a
	// quarter-width band; when it is set, up() recentres the channel.
	private boolean resetArmed=false;
	private int Y; 
	private float thleft;
	private int textsize, textleft, texttop;
	private SharedPreferences userInfocount;
	public  Seekbar_package(Context context, AttributeSet attrs) {

		super(context, attrs);

		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_seekbar, this, true);

		Y = MyAppliction.height;
		clicklayout=(RelativeLayout) findViewById(R.id.tuningclicklayout);
		seekbarth = (RelativeLayout) findViewById(R.id.sliderth_layout);
		seekbartext= (TextView)findViewById(R.id.slidertext);

		// Example with height 1000: imagewidth 371, imageheight 74.2, seekbarwidth 37.1, and
		// thleft 166.95 on each side of centre.
		imagewidth = (float) (Y*0.371);
		imageheight = imagewidth / 5;
		seekbarwidth = imageheight / 2;		

		thleft = (imagewidth-seekbarwidth)/2;
		textsize = (int) (imageheight - (Y * 0.04));
		textleft = (int) (seekbarwidth - (textsize * 2));
		texttop = (int) (Y * 0.04);
		clicklayout.getLayoutParams().width = (int) (imagewidth);
		clicklayout.getLayoutParams().height =  (int)(imageheight);
		seekbarth.getLayoutParams().width = (int) (seekbarwidth);

		userInfocount = PreferenceManager.getDefaultSharedPreferences(context);
		tinyrudd=tinyelev=tinyaile=tinythro=tinyflyelev = 32;
	}

	// 按下时按当前模式左右步进微调值

	private void leftmove() {
		// A tap steps the current channel's trim by one, clamped to 0..64, and saves it under its
		// "tiny...1" key. position holds the trim value itself for position(), then its pixel offset.
		if(setmode==1)
		{tinyelev--;
		if(tinyelev<=0) tinyelev=0;
		userInfocount.edit().putInt("tinyelev1", tinyelev).commit();
		position=tinyelev;

		}
		if(setmode==2)
		{tinyaile--;
		if(tinyaile<=0)tinyaile=0;

		userInfocount.edit().putInt("tinyaile1", tinyaile).commit();
		position=tinyaile;

		}
		else if(setmode==3)
		{tinyrudd--;
		if(tinyrudd<=0)tinyrudd=0;

		userInfocount.edit().putInt("tinyrudd1", tinyrudd).commit();
		position=tinyrudd;

		}
		else if(setmode==4)
		{tinythro--;
		if(tinythro<=0)tinythro=0;

		userInfocount.edit().putInt("tinythro1", tinythro).commit();
		position=tinythro;

		}
		else if(setmode==5)
		{tinyflyelev--;
		if(tinyflyelev<=0)tinyflyelev=0;

		userInfocount.edit().putInt("tinyflyelev1", tinyflyelev).commit();
		position=tinyflyelev;
		}

		position();
		// Kept as the drag offset in the middle of that trim's step, so up() saves it and setMode
		// and a later drag give the same trim back.
		position=Math.min((position-31.5f)*thleft/32, thleft);

	}
	private void rightmove() {
		if(setmode==1)
		{tinyelev++;
		if(tinyelev>=64) tinyelev=64;
		userInfocount.edit().putInt("tinyelev1", tinyelev).commit();
		position=tinyelev;

		}
		if(setmode==2)
		{tinyaile++;
		if(tinyaile>=64)tinyaile=64;

		userInfocount.edit().putInt("tinyaile1", tinyaile).commit();
		position=tinyaile;

		}
		else if(setmode==3)
		{tinyrudd++;
		if(tinyrudd>=64)tinyrudd=64;

		userInfocount.edit().putInt("tinyrudd1", tinyrudd).commit();
		position=tinyrudd;

		}
		else if(setmode==4)
		{tinythro++;
		if(tinythro>=64)tinythro=64;

		userInfocount.edit().putInt("tinythro1", tinythro).commit();
		position=tinythro;

		}
		else if(setmode==5)
		{tinyflyelev++;
		if(tinyflyelev>=64)tinyflyelev=64;

		userInfocount.edit().putInt("tinyflyelev1", tinyflyelev).commit();
		position=tinyflyelev;
		}

		position();
		// With thleft 166.95, trim 31 gives (31-31.5)*5.22 = -2.6 px, which setTinyValues maps
		// back to (int)31.5 = 31. Trim 64 gives 169.6, which is capped at thleft.
		position=Math.min((position-31.5f)*thleft/32, thleft);


	}

	private void position()
	{	
		// Thumb x is the trim's share of the track width: trim 32 puts it at thleft, the same
		// place that setX(thleft + 0) uses.
		seekbartext.setText(""+(int)(position));
		seekbarth.setX((imagewidth-seekbarwidth)*position/64);	
	}

	// 拨轮的消息响应
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true so that later MOVE and UP events arrive; exceptions from the
		// handlers are printed and go no further.
		super.onTouchEvent(event);
		y = event.getY();
		x = event.getX();

		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				down();
				break;
			case MotionEvent.ACTION_MOVE:
				move();
				break;
			case MotionEvent.ACTION_UP:
				up();
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private void down() {
		downx = x;
		px = 0;
		// With height 1000 the centre is 185.5, so presses from 148.4 to 222.6 arm the reset.
		if ((downx <(imagewidth/ 2 + seekbarwidth))&&(downx >=(imagewidth/ 2 - seekbarwidth)))
			resetArmed=true;
		// thleft lies just left of the centre, so a press at the exact centre steps up.
		if (downx <= thleft) {
			//按下屏幕左侧移动
			leftmove();
		}else if (downx > thleft) {
			//按下屏幕右侧移动
			rightmove();

		}

	}

	private void up() {
		if(setmode==1)	
			userInfocount.edit().putFloat("elevposition1", position).commit();

		else if(setmode==2)	
			userInfocount.edit().putFloat("aileposition1", position).commit();
		else if(setmode==3)	
			userInfocount.edit().putFloat("ruddposition1", position).commit();
		else if(setmode==4)	
			userInfocount.edit().putFloat("throposition1", position).commit();
		else if(setmode==5)	
			userInfocount.edit().putFloat("flyelevposition1", position).commit();

		// The next drag starts from here, including after a tap has moved the thumb.
		positioninit=position;
		// An armed tap ends with the thumb at offset 0 and the trim at 32, whatever step the press
		// made.
		if(resetArmed){resetMode(setmode);resetArmed=false;};
	}
	private void move() {
		px = x - downx;
		// Moves of 10 px or less from the press point are ignored; this leaves the step from
		// down() in place and keeps the reset armed.
		if (Math.abs(px) <= 10)
			return;
		// The drag distance from the press point is added to the offset saved at the last release.
		position  = positioninit + px;

		if (position < -thleft) {
			position = -thleft;
		} else if (position > thleft) {
			position = thleft;
		}

		if ((x >= ((imagewidth/ 2 +seekbarwidth/4)))||(x < (imagewidth/ 2 - seekbarwidth/4)))
			resetArmed=false;

		seekbarth.setX(thleft + position);

		setTinyValues();

	}	


	private void setTinyValues(){

		if(setmode==1)	
		{
			// Maps -thleft..thleft onto 0..64; for example, an offset of thleft/2 gives 1.5*32 =
			// 48. The result is saved on every move past the threshold.
			tinyelev = (int)((position+thleft)*32/thleft);
			userInfocount.edit().putInt("tinyelev1", tinyelev).commit();
			seekbartext.setText(""+tinyelev);
		}
		else if(setmode==2)	
		{
			tinyaile =  (int)((position+thleft)*32/thleft);
			userInfocount.edit().putInt("tinyaile1", tinyaile).commit();
			seekbartext.setText(""+tinyaile);

		}
		else if(setmode==3)	
		{
			tinyrudd = (int)((position+thleft)*32/thleft);
			userInfocount.edit().putInt("tinyrudd1", tinyrudd).commit();
			seekbartext.setText(""+tinyrudd);
		}
		else if(setmode==4)	
		{
			tinythro = (int)((position+thleft)*32/thleft);
			userInfocount.edit().putInt("tinythro1", tinythro).commit();
			seekbartext.setText(""+tinythro);

		}
		else if(setmode==5)	
		{
			tinyflyelev = (int)((position+thleft)*32/thleft);
			userInfocount.edit().putInt("tinyflyelev1", tinyflyelev).commit();
			seekbartext.setText(""+tinyflyelev);
		}



	}

	public void setMode(int sldmode)
	{setmode = sldmode;
	// Only the current mode's saved offset is used; a missing key gives 0, which is the centre and
	// trim 32.
	elevposition = userInfocount.getFloat("elevposition1", 0);
	aileposition = userInfocount.getFloat("aileposition1",0);
	ruddposition = userInfocount.getFloat("ruddposition1", 0);
	throposition = userInfocount.getFloat("throposition1", 0);
	flyelevposition = userInfocount.getFloat("flyelevposition1", 0);


	if(setmode==1)
		position = elevposition;
	else if(setmode==2)
		position = aileposition;
	else if(setmode==3)
		position = ruddposition;
	else if(setmode==4)
		position = throposition;
	else if(setmode==5)
		position = flyelevposition;


	positioninit= position;
	seekbarth.setX(thleft + position);

	// Recomputes and saves the trim from the restored offset, so the trim and the thumb agree
	// after a mode change.
	setTinyValues();}


	// Zeroes the channel's saved offset, after which setMode reloads it, centring the thumb with
	// trim 32.
	public void resetMode(int thismnode)
	{

		if(thismnode==1)
		{ 	 elevposition = 0;
		userInfocount.edit().putFloat("elevposition1", elevposition).commit();
		}
		else if(thismnode==2)
		{aileposition = 0;
		userInfocount.edit().putFloat("aileposition1", aileposition).commit();
		}
		else if(thismnode==3)
		{ruddposition = 0;
		userInfocount.edit().putFloat("ruddposition1", ruddposition).commit();
		}
		else if(thismnode==4)
		{throposition = 0;
		userInfocount.edit().putFloat("throposition1", throposition).commit();
		}
		else if(thismnode==5)
		{flyelevposition = 0;
		userInfocount.edit().putFloat("flyelevposition1", flyelevposition).commit();
		}

		setMode(thismnode);
	}

}
