/*
 * Turns accelerometer tilt into two channel values and a knob position on a RockerView.
 * startGravity stores the view, reads its travel radius and registers a listener at game rate.
 * Each reading maps values[0] through accY and values[1] through accX, then moves the knob by its
 * offset from centre. getX and getY return the latest values, which are 128 until a reading
 * arrives, and endGravity recentres the knob and unregisters.
 */
package com.fenmebex.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

public class GravitySensor {
	
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Context context;
	private RockerView rockerView;

	/**
	 * Travel radius taken from getR; x and y run from 0 to 2*middle, so each offset stays within
	 * ±middle.
	 */
	private float middle;
	private int MAX_ANGLE;
	private static final int MAX_V = 255;//最大速度
	private static final int MID_V = 128;//中等速度
	
	private int left_right = MID_V;
	private int forword_back = MID_V;
	private float x,y;

	public GravitySensor(Context context) {
		this.context = context;
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);		//赋值SensorManager
		mSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  //获取获取加速度传感器
		MAX_ANGLE = 5;
	}

	//开始运行传感器
	public void startGravity(RockerView rockerView) {
		this.rockerView = rockerView;
		if (mSensor == null) {
			Toast.makeText(context, "No sensor, can not control!",
					Toast.LENGTH_LONG).show();
		}
		// getR uses radii set in the view's first pre-draw pass, so call this after layout.
		middle =  this.rockerView.getR();
		mSensorManager.registerListener(mSensorEventListener, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}
		
	//停止传感器
	public void endGravity() {
		// Requires startGravity to have run first, because that sets rockerView.
		rockerView.setRockerBtn_XY(0, 0);
		mSensorManager.unregisterListener(mSensorEventListener);

	}
	
	//获得左右速度
	public int getX() {
		return left_right;
	}

	//获得前后速度
	public int getY() {
		return forword_back;
	}
	

	//将范围在+-5之间的x角度转化为遥控器按纽移动范围和遥控器百分比数值
	private void accY(float accY) {//统计前后偏移的角度
		if (accY < -MAX_ANGLE) {
			y = 0f;
			forword_back = MAX_V;
		} else if ((accY <= -1) && (accY >= -MAX_ANGLE)) {
			// With MAX_ANGLE 5, accY -3 gives y = middle/2 and forword_back = 127*(-2)/(-4)+128 =
			// 191; readings near ±1 meet the 128 dead band.
			y = middle*(MAX_ANGLE + accY)/(MAX_ANGLE - 1);
			forword_back = (int) (127f*(accY+1)/(1 - MAX_ANGLE) + MID_V);
		} else if ((-1 < accY) && (accY < 1)) {
			y = middle;
			forword_back = MID_V;
		} else if ((accY >= 1) && (accY < MAX_ANGLE)) {
			y = middle*(accY-1)/(MAX_ANGLE - 1) + middle;
			forword_back = (int) (127f*(1 - accY)/(MAX_ANGLE - 1) + MID_V);
		} else if (accY >= MAX_ANGLE) {
			y = middle*2;
			forword_back = 1;
		}
	}

	//将范围在+-5之间的y角度转化为遥控器按纽移动范围和遥控器百分比数值
	private void accX(float accX) {
		if (accX <= -MAX_ANGLE) {
			x = 0f;
			left_right = 1;
		} else if (accX <= -1 && accX > -MAX_ANGLE) {
			x = middle * (MAX_ANGLE + accX)/(MAX_ANGLE - 1);
			// accX -3 gives x = middle/2 and left_right = 127*2/4+1 = 64, so this channel falls
			// with negative tilt, where forword_back rises.
			left_right = (int) (127f*(accX+MAX_ANGLE)/(MAX_ANGLE - 1) + 1);
		} else if (-1 < accX && accX < 1) {
			x = middle;
			left_right = MID_V;
		} else if (accX >= 1 && accX <= MAX_ANGLE) {
			x = middle*(accX-1)/(MAX_ANGLE - 1) + middle;
			left_right = (int) (127f*(accX-1)/(MAX_ANGLE - 1) + MID_V);
		} else if (accX > MAX_ANGLE) {
			x = middle*2;
			left_right = MAX_V;
		}
	}

	private SensorEventListener mSensorEventListener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {

			float[] values = event.values;		//values数组返回的是x、y、z的加速度(有符号)

			int sensorType = event.sensor.getType();

			switch (sensorType) {

				case Sensor.TYPE_ACCELEROMETER:
					//统计前后偏移的角度
					float accY =  values[0];

					//统计左右偏移的角度
					float accX =  values[1];
					
					//先进行 Y角度计算
					accY(accY);
					
					//再进行 X角度计算
					accX(accX);
					
					// setRockerBtn_XY clamps the offset to the travel circle.
					rockerView.setRockerBtn_XY(x-middle, y-middle);
			
				default:
					break;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {

		}

	};

}
