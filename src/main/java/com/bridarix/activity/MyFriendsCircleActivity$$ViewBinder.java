/*
 * Connects the six views of the friends circle layout to the activity's fields, looking each one
 * up by id through ButterKnife's Finder. Clicks on the two title buttons go to the activity's
 * onclick method. bind must run before any of these fields is read. unbind sets the fields back to
 * null.
 */
package com.bridarix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bridarix.R;

public class MyFriendsCircleActivity$$ViewBinder<T extends com.bridarix.activity.MyFriendsCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and its message names the field and method
    // that needed it, so a layout without this view fails at bind time instead of later.
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLeft' and method 'onclick'");
    target.mTitleLeft = finder.castView(view, R.id.title_left, "field 'mTitleLeft'");
    // The debouncing listener ignores a second click that comes before the first has been handled,
    // so a quick double tap calls onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'onclick'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    // Both title buttons share one target method; onclick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title_txt, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.friends_circle_list, "field 'mFriendsCircleList'");
    target.mFriendsCircleList = finder.castView(view, R.id.friends_circle_list, "field 'mFriendsCircleList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipe_refresh_widget'");
    target.swipe_refresh_widget = finder.castView(view, R.id.swipe_refresh_widget, "field 'swipe_refresh_widget'");
  }

  /**
   * Clears every field that bind set, so the activity keeps no views once it is unbound.
   */
  @Override
  public void unbind(T target) {
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitleTxt = null;
    target.mTitleLayout = null;
    target.mFriendsCircleList = null;
    target.swipe_refresh_widget = null;
  }
}
