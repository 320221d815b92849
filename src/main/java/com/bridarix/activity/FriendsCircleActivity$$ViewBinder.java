/*
 * Wires FriendsCircleActivity's annotated fields to views found in the given source, and routes
 * clicks on the two title buttons to the activity's onclick method. Each lookup uses
 * findRequiredView, whose description string names the field, and the method where one applies, in
 * the error raised when the view is absent. Both click listeners are ButterKnife debouncing
 * listeners, which drop a second tap that arrives right after the first. unbind clears every field
 * that bind set, so the views are no longer referenced through the activity.
 */
package com.bridarix.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bridarix.R;

public class FriendsCircleActivity$$ViewBinder<T extends FriendsCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title_left is both stored in mTitleLeft and given a click listener, so a single lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLeft' and method 'onclick'");
    target.mTitleLeft = finder.castView(view, R.id.title_left, "field 'mTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'onclick'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
   * Nulls exactly the six fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitleTxt = null;
    target.mTitleLayout = null;
    target.mFriendsCircleList = null;
    target.swipe_refresh_widget = null;
  }
}
