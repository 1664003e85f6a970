/*
 * Links VideoActivity's back, icon, selector, delete and grid fields to the views with matching
 * ids, and releases them on unbind. Build the binding after the layout is inflated, and call
 * unbind only once.
 */
package com.fenmebex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenmebex.R;

/**
 * Binds each view field of VideoActivity to its view under a root view; unbind() clears the same
 * fields again.
 */
public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // If the id is missing or its view is of another class, the lookup throws and names the field.
    target.icBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'icBack'", ImageView.class);
    target.mPhotoicon = Utils.findRequiredViewAsType(source, R.id.photoicon, "field 'mPhotoicon'", ImageView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector, "field 'selector'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // The first unbind nulled target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.mPhotoicon = null;
    target.selector = null;
    target.delete = null;
    // After this, VideoActivity code must not touch the grid or the buttons through these fields.
    target.gridview = null;
  }
}
