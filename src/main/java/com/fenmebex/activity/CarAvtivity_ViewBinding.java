/*
 * Assigns each of CarAvtivity's 23 view fields from the view with the matching id under a root
 * view, using ButterKnife's Utils. The one-argument constructor searches the window's decor view,
 * so it must run after the activity has set its content view. Any lookup throws if its id is
 * absent or its view has another class. unbind() writes null back into the same 23 fields and may
 * run only once per binding object.
 */
package com.fenmebex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenmebex.R;
import com.fenmebex.widget.SimpleRockerView;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.zhy.autolayout.AutoLinearLayout;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Binds each view field of CarAvtivity to its view under a root view; unbind() clears the same
 * fields again.
 */
public class CarAvtivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null afterwards marks this binding as spent.
   */
  private CarAvtivity target;

  @UiThread
  public CarAvtivity_ViewBinding(CarAvtivity target) {
    // The decor view is the window's root, so every id in the content layout lies under it; before
    // setContentView none of these ids would be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarAvtivity_ViewBinding(CarAvtivity target, View source) {
    // Kept so unbind() knows whose fields to clear.
    this.target = target;

    // The quoted text names the field in the library's error when the id is missing or the view
    // has another class. A field type changed here without the matching change in the layout makes
    // the screen fail on open. If one lookup throws, the fields above it stay assigned and those
    // below stay untouched.
    target.mGlview01 = Utils.findRequiredViewAsType(source, R.id.glview01, "field 'mGlview01'", lgXxhView.class);
    target.ijk_view = Utils.findRequiredViewAsType(source, R.id.ijk_view, "field 'ijk_view'", IjkVideoView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mRecordTime'", TextView.class);
    target.mIcTakepic = Utils.findRequiredViewAsType(source, R.id.ic_takepic, "field 'mIcTakepic'", ImageView.class);
    target.mIcTakevideo = Utils.findRequiredViewAsType(source, R.id.ic_takevideo, "field 'mIcTakevideo'", ImageView.class);
    target.mIcWifistatas = Utils.findRequiredViewAsType(source, R.id.ic_wifistatas, "field 'mIcWifistatas'", ImageView.class);
    target.mIcSpeedl = Utils.findRequiredViewAsType(source, R.id.ic_speedl, "field 'mIcSpeedl'", ImageView.class);
    target.mIcMenu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'mIcMenu'", ImageView.class);
    target.mIcRoll360 = Utils.findRequiredViewAsType(source, R.id.ic_roll360, "field 'mIcRoll360'", ImageView.class);
    target.mIcChange = Utils.findRequiredViewAsType(source, R.id.ic_change, "field 'mIcChange'", ImageView.class);
    target.mIvPp = Utils.findRequiredViewAsType(source, R.id.iv_pp, "field 'mIvPp'", ImageView.class);
    target.mIcOn = Utils.findRequiredViewAsType(source, R.id.ic_on, "field 'mIcOn'", ImageView.class);
    target.mIcFolder = Utils.findRequiredViewAsType(source, R.id.ic_folder, "field 'mIcFolder'", ImageView.class);
    target.mRotate180 = Utils.findRequiredViewAsType(source, R.id.rotate180, "field 'mRotate180'", ImageView.class);
    target.mD3 = Utils.findRequiredViewAsType(source, R.id.d3, "field 'mD3'", ImageView.class);
    target.mRock01Speed = Utils.findRequiredViewAsType(source, R.id.rock01_speed, "field 'mRock01Speed'", ImageView.class);
    // Both sticks on this screen are SimpleRockerView; this layout binds no rock03 or rock04,
    // unlike LandActivity's.
    target.mRock01 = Utils.findRequiredViewAsType(source, R.id.rock01, "field 'mRock01'", SimpleRockerView.class);
    target.mMode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mMode'", ImageView.class);
    target.mLauoutButtom = Utils.findRequiredViewAsType(source, R.id.lauout_buttom, "field 'mLauoutButtom'", AutoLinearLayout.class);
    // This field is ivTakeOpen, without the m prefix used for the same id in the Land and Sea
    // bindings, so a rename must change this line and its unbind line together.
    target.ivTakeOpen = Utils.findRequiredViewAsType(source, R.id.iv_takeOpen, "field 'ivTakeOpen'", ImageView.class);
    target.mRock02 = Utils.findRequiredViewAsType(source, R.id.rock02, "field 'mRock02'", SimpleRockerView.class);
    target.mRock02Speed = Utils.findRequiredViewAsType(source, R.id.rock02_speed, "field 'mRock02Speed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarAvtivity target = this.target;
    // A second call finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so this binding counts as spent from here on.
    this.target = null;

    // After these writes, activity code that reads a view field gets null and must not use it once
    // unbound. The list mirrors the constructor's, one line per bound field, so a field added
    // there needs its line here too.
    target.mGlview01 = null;
    target.ijk_view = null;
    target.mBack = null;
    target.mRecordTime = null;
    target.mIcTakepic = null;
    target.mIcTakevideo = null;
    target.mIcWifistatas = null;
    target.mIcSpeedl = null;
    target.mIcMenu = null;
    target.mIcRoll360 = null;
    target.mIcChange = null;
    target.mIvPp = null;
    target.mIcOn = null;
    target.mIcFolder = null;
    target.mRotate180 = null;
    target.mD3 = null;
    target.mRock01Speed = null;
    target.mRock01 = null;
    target.mMode = null;
    target.mLauoutButtom = null;
    target.ivTakeOpen = null;
    target.mRock02 = null;
    target.mRock02Speed = null;
  }
}
