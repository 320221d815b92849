/*
 * Wires the publish-dynamic screen's views into the activity. bind looks up each required view by
 * id and casts it to the target field's type. For the left title button, the right title text and
 * the add-photo image, it also attaches a click listener that forwards to the target's onclick.
 * unbind clears the same eight fields, so it pairs with an earlier bind.
 */
package com.bridarix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PublishDynamicActivity$$ViewBinder<T extends com.bridarix.activity.PublishDynamicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is not in the layout and names the field from the
   * description string, so a layout missing any of these ids fails at bind time rather than
   * leaving a null field for later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLeft' and method 'onclick'");
    target.mTitleLeft = finder.castView(view, R.id.title_left, "field 'mTitleLeft'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap on a title button reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'onclick'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title_txt, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.publish_dynamic_et, "field 'mPublishDynamicEt'");
    target.mPublishDynamicEt = finder.castView(view, R.id.publish_dynamic_et, "field 'mPublishDynamicEt'");
    view = finder.findRequiredView(source, R.id.publish_dynamics_photo_list, "field 'mPublishDynamicsPhotoList'");
    target.mPublishDynamicsPhotoList = finder.castView(view, R.id.publish_dynamics_photo_list, "field 'mPublishDynamicsPhotoList'");
    view = finder.findRequiredView(source, R.id.publish_dynamics_photo_data_add, "field 'mPublishDynamicsPhotoDataAdd' and method 'onclick'");
    target.mPublishDynamicsPhotoDataAdd = finder.castView(view, R.id.publish_dynamics_photo_data_add, "field 'mPublishDynamicsPhotoDataAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_dynamics_photo_layout, "field 'mPublishDynamicsPhotoLayout'");
    target.mPublishDynamicsPhotoLayout = finder.castView(view, R.id.publish_dynamics_photo_layout, "field 'mPublishDynamicsPhotoLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity stops referencing the view tree; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitleTxt = null;
    target.mTitleLayout = null;
    target.mPublishDynamicEt = null;
    target.mPublishDynamicsPhotoList = null;
    target.mPublishDynamicsPhotoDataAdd = null;
    target.mPublishDynamicsPhotoLayout = null;
  }
}
