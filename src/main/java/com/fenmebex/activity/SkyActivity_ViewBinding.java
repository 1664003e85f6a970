/*
 * Fills the view fields of a SkyActivity by looking up each layout id under a root view and
 * checking it against the field's expected class, and later clears them again. The constructor and
 * unbind form a pair. Construction binds every field at once. Unbind drops the reference to the
 * activity and sets each bound field back to null, so the activity no longer holds its views. The
 * assignments write the activity's fields directly, so those fields must be non-private and this
 * class must stay in the activity's package.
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

import com.zenvevan.mysurfaceview.lgXxhView;
import com.fenmebex.R;
import com.fenmebex.widget.RockerView;
import com.fenmebex.widget.Seekbar_package;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Implements Butter Knife's Unbinder, so the activity can keep the returned object and release its
 * views later.
 */
public class SkyActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound and null after unbind; unbind uses that null to detect a repeated call.
   */
  private SkyActivity target;

  @UiThread
  public SkyActivity_ViewBinding(SkyActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkyActivity_ViewBinding(SkyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or if the view is not of the given
    // class, and the quoted string names the field in that error. Binding stops at the first
    // failure, so if the layout lacks one id, every field after it stays unset.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mIcTakepic = Utils.findRequiredViewAsType(source, R.id.ic_takepic, "field 'mIcTakepic'", ImageView.class);
    target.mIcTakevideo = Utils.findRequiredViewAsType(source, R.id.ic_takevideo, "field 'mIcTakevideo'", ImageView.class);
    target.mIcFolder = Utils.findRequiredViewAsType(source, R.id.ic_folder, "field 'mIcFolder'", ImageView.class);
    target.mIcOn = Utils.findRequiredViewAsType(source, R.id.ic_on, "field 'mIcOn'", ImageView.class);
    target.mIcWifistatas = Utils.findRequiredViewAsType(source, R.id.ic_wifistatas, "field 'mIcWifistatas'", ImageView.class);
    target.mIcChange = Utils.findRequiredViewAsType(source, R.id.ic_change, "field 'mIcChange'", ImageView.class);
    target.mIcRoll360 = Utils.findRequiredViewAsType(source, R.id.ic_roll360, "field 'mIcRoll360'", ImageView.class);
    target.mRock01 = Utils.findRequiredViewAsType(source, R.id.rock01, "field 'mRock01'", RockerView.class);
    target.mRock02 = Utils.findRequiredViewAsType(source, R.id.rock02, "field 'mRock02'", RockerView.class);
    target.mRock01Speed = Utils.findRequiredViewAsType(source, R.id.rock01_speed, "field 'mRock01Speed'", ImageView.class);
    target.mRock02Speed = Utils.findRequiredViewAsType(source, R.id.rock02_speed, "field 'mRock02Speed'", ImageView.class);
    target.mIcMenu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'mIcMenu'", ImageView.class);
    target.mIcCalib = Utils.findRequiredViewAsType(source, R.id.ic_calib, "field 'mIcCalib'", ImageView.class);
    target.mIcTakeon = Utils.findRequiredViewAsType(source, R.id.ic_takeon, "field 'mIcTakeon'", ImageView.class);
    target.mIcStop = Utils.findRequiredViewAsType(source, R.id.ic_stop, "field 'mIcStop'", ImageView.class);
    target.mIcLoading = Utils.findRequiredViewAsType(source, R.id.ic_loading, "field 'mIcLoading'", ImageView.class);
    target.mLauoutButtom = Utils.findRequiredViewAsType(source, R.id.lauout_buttom, "field 'mLauoutButtom'", AutoLinearLayout.class);
    target.mSeek02 = Utils.findRequiredViewAsType(source, R.id.seek02, "field 'mSeek02'", Seekbar_package.class);
    target.mSeek03 = Utils.findRequiredViewAsType(source, R.id.seek03, "field 'mSeek03'", Seekbar_package.class);
    target.mSeek01 = Utils.findRequiredViewAsType(source, R.id.seek01, "field 'mSeek01'", Seekbar_package.class);
    target.mSeek04 = Utils.findRequiredViewAsType(source, R.id.seek04, "field 'mSeek04'", Seekbar_package.class);
    target.mRotate180 = Utils.findRequiredViewAsType(source, R.id.rotate180, "field 'mRotate180'", ImageView.class);
    target.mD3 = Utils.findRequiredViewAsType(source, R.id.d3, "field 'mD3'", ImageView.class);
    target.mMode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mMode'", ImageView.class);
    target.mSetheight = Utils.findRequiredViewAsType(source, R.id.setheight, "field 'mSetheight'", ImageView.class);
    target.mGravitysensor = Utils.findRequiredViewAsType(source, R.id.gravitysensor, "field 'mGravitysensor'", ImageView.class);
    // The class passed here must match the layout's element or be a superclass of it, so changing
    // this widget in the XML means changing this line too.
    target.mGlview01 = Utils.findRequiredViewAsType(source, R.id.glview01, "field 'mGlview01'", lgXxhView.class);
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mRecordTime'", TextView.class);
    target.mControlayout = Utils.findRequiredViewAsType(source, R.id.controlayout, "field 'mControlayout'", AutoRelativeLayout.class);
    target.mIcSpeedl = Utils.findRequiredViewAsType(source, R.id.ic_speedl, "field 'mIcSpeedl'", ImageView.class);
    target.mButtomlayout = Utils.findRequiredViewAsType(source, R.id.buttomlayout, "field 'mButtomlayout'", AutoRelativeLayout.class);
    target.ivP = Utils.findRequiredViewAsType(source, R.id.iv_p, "field 'ivP'", ImageView.class);
    target.changeLayout = Utils.findRequiredViewAsType(source, R.id.change_layout, "field 'changeLayout'", RelativeLayout.class);
    target.roll360Layout = Utils.findRequiredViewAsType(source, R.id.roll360_layout, "field 'roll360Layout'", RelativeLayout.class);
    // A new bound field needs both a lookup here and a matching null assignment in unbind.
    target.ijk_view = Utils.findRequiredViewAsType(source, R.id.ijk_view, "field 'ijk_view'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is cleared just below, while the activity is still
    // needed to null its fields.
    SkyActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the views can be collected even if the activity object is still
    // referenced, and the fields must not be used again.
    target.mBack = null;
    target.mIcTakepic = null;
    target.mIcTakevideo = null;
    target.mIcFolder = null;
    target.mIcOn = null;
    target.mIcWifistatas = null;
    target.mIcChange = null;
    target.mIcRoll360 = null;
    target.mRock01 = null;
    target.mRock02 = null;
    target.mRock01Speed = null;
    target.mRock02Speed = null;
    target.mIcMenu = null;
    target.mIcCalib = null;
    target.mIcTakeon = null;
    target.mIcStop = null;
    target.mIcLoading = null;
    target.mLauoutButtom = null;
    target.mSeek02 = null;
    target.mSeek03 = null;
    target.mSeek01 = null;
    target.mSeek04 = null;
    target.mRotate180 = null;
    target.mD3 = null;
    target.mMode = null;
    target.mSetheight = null;
    target.mGravitysensor = null;
    target.mGlview01 = null;
    target.mRecordTime = null;
    target.mControlayout = null;
    target.mIcSpeedl = null;
    target.mButtomlayout = null;
    target.ivP = null;
    target.changeLayout = null;
    target.roll360Layout = null;
    target.ijk_view = null;
  }
}
