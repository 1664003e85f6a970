/*
 * Connects SeaActivity's view fields to its layout's views by id, and later drops those
 * references. Every lookup runs once, on the UI thread, when the binding is built, so the layout
 * must already be inflated under the root passed in. The binding is one-shot: build it, use the
 * fields, then call unbind once.
 */
package com.fenmebex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenmebex.R;
import com.fenmebex.widget.SimpleRockerView;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.zhy.autolayout.AutoLinearLayout;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Binds each view field of SeaActivity to its view under a root view; unbind() clears the same
 * fields again.
 */
public class SeaActivity_ViewBinding implements Unbinder {
  private SeaActivity target;

  @UiThread
  public SeaActivity_ViewBinding(SeaActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeaActivity_ViewBinding(SeaActivity target, View source) {
    // Keeping the target lets unbind find the fields to clear; once it is null, that shows unbind
    // has already run.
    this.target = target;

    // A lookup throws, naming the field, if the id is absent under source or its view is not of
    // the given class; fields after a failed lookup stay unset.
    target.mIcWifistatas = Utils.findRequiredViewAsType(source, R.id.ic_wifistatas, "field 'mIcWifistatas'", ImageView.class);
    target.mIcFolder = Utils.findRequiredViewAsType(source, R.id.ic_folder, "field 'mIcFolder'", ImageView.class);
    target.mIcSpeedl = Utils.findRequiredViewAsType(source, R.id.ic_speedl, "field 'mIcSpeedl'", ImageView.class);
    target.mIcOn = Utils.findRequiredViewAsType(source, R.id.ic_on, "field 'mIcOn'", ImageView.class);
    target.mMode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mMode'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mD3 = Utils.findRequiredViewAsType(source, R.id.d3, "field 'mD3'", ImageView.class);
    target.mIcRoll360 = Utils.findRequiredViewAsType(source, R.id.ic_roll360, "field 'mIcRoll360'", ImageView.class);
    target.mIcChange = Utils.findRequiredViewAsType(source, R.id.ic_change, "field 'mIcChange'", ImageView.class);
    target.mIcMenu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'mIcMenu'", ImageView.class);
    target.mRotate180 = Utils.findRequiredViewAsType(source, R.id.rotate180, "field 'mRotate180'", ImageView.class);
    target.mIvPp = Utils.findRequiredViewAsType(source, R.id.iv_pp, "field 'mIvPp'", ImageView.class);
    target.mIvTakeOpen = Utils.findRequiredViewAsType(source, R.id.iv_takeOpen, "field 'mIvTakeOpen'", ImageView.class);
    target.mIcTakepic = Utils.findRequiredViewAsType(source, R.id.ic_takepic, "field 'mIcTakepic'", ImageView.class);
    target.mChangeLayout = Utils.findRequiredViewAsType(source, R.id.change_layout, "field 'mChangeLayout'", RelativeLayout.class);
    target.mRoll360Layout = Utils.findRequiredViewAsType(source, R.id.roll360_layout, "field 'mRoll360Layout'", RelativeLayout.class);
    target.mLauoutButtom = Utils.findRequiredViewAsType(source, R.id.lauout_buttom, "field 'mLauoutButtom'", AutoLinearLayout.class);
    target.mIcTakevideo = Utils.findRequiredViewAsType(source, R.id.ic_takevideo, "field 'mIcTakevideo'", ImageView.class);
    // The layout must declare these exact custom classes at glview01, rock01 and rock02, or the
    // lookup throws.
    target.mGlview01 = Utils.findRequiredViewAsType(source, R.id.glview01, "field 'mGlview01'", lgXxhView.class);
    target.mRock01 = Utils.findRequiredViewAsType(source, R.id.rock01, "field 'mRock01'", SimpleRockerView.class);
    target.mRock02 = Utils.findRequiredViewAsType(source, R.id.rock02, "field 'mRock02'", SimpleRockerView.class);
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mRecordTime'", TextView.class);
    target.mRock01Speed = Utils.findRequiredViewAsType(source, R.id.rock01_speed, "field 'mRock01Speed'", ImageView.class);
    target.mRock02Speed = Utils.findRequiredViewAsType(source, R.id.rock02_speed, "field 'mRock02Speed'", ImageView.class);
    target.ijk_view = Utils.findRequiredViewAsType(source, R.id.ijk_view, "field 'ijk_view'", IjkVideoView.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper requires, or the fields bound here
   * stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    SeaActivity target = this.target;
    // A second call throws here instead of clearing an object that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, while the local copy is still used
    // below.
    this.target = null;

    // Once nulled, the views can be collected along with the window; SeaActivity code that runs
    // after unbind sees null in these fields.
    target.mIcWifistatas = null;
    target.mIcFolder = null;
    target.mIcSpeedl = null;
    target.mIcOn = null;
    target.mMode = null;
    target.mBack = null;
    target.mD3 = null;
    target.mIcRoll360 = null;
    target.mIcChange = null;
    target.mIcMenu = null;
    target.mRotate180 = null;
    target.mIvPp = null;
    target.mIvTakeOpen = null;
    target.mIcTakepic = null;
    target.mChangeLayout = null;
    target.mRoll360Layout = null;
    target.mLauoutButtom = null;
    target.mIcTakevideo = null;
    target.mGlview01 = null;
    target.mRock01 = null;
    target.mRock02 = null;
    target.mRecordTime = null;
    target.mRock01Speed = null;
    target.mRock02Speed = null;
    target.ijk_view = null;
  }
}
