/*
 * Connects the friends-circle details screen's layout to the activity's view fields and later
 * releases them. bind looks up each required view by resource id in source, casts it to its
 * field's type and stores it on target; title_left and pl_img also get a debounced click listener
 * that forwards to target.onclick. unbind nulls the same twenty fields, so it pairs with a prior
 * bind on that target.
 */
package com.bridarix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bridarix.R;

/**
 * The bound type T may be the activity or a subclass of it, since only its fields and onclick are
 * touched.
 */
public class FriendsCircleDetailsActivity$$ViewBinder<T extends FriendsCircleDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error naming the field and method in this description when no
    // view with the id exists, so a layout missing any of these ids stops binding at that id.
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLeft' and method 'onclick'");
    target.mTitleLeft = finder.castView(view, R.id.title_left, "field 'mTitleLeft'");
    // The debouncing listener drops a click that comes before the previous one has been processed,
    // so a fast double tap on title_left runs onclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Views without a click handler are only looked up and cast; castView reports an error with
    // the field description if the view's class does not match the field type.
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title_txt, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.dynamic_usericon_img, "field 'mDynamicUsericonImg'");
    target.mDynamicUsericonImg = finder.castView(view, R.id.dynamic_usericon_img, "field 'mDynamicUsericonImg'");
    view = finder.findRequiredView(source, R.id.dynamic_nickname_txt, "field 'mDynamicNicknameTxt'");
    target.mDynamicNicknameTxt = finder.castView(view, R.id.dynamic_nickname_txt, "field 'mDynamicNicknameTxt'");
    view = finder.findRequiredView(source, R.id.dynamic_more_img, "field 'mDynamicMoreImg'");
    target.mDynamicMoreImg = finder.castView(view, R.id.dynamic_more_img, "field 'mDynamicMoreImg'");
    view = finder.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
    target.mLayout1 = finder.castView(view, R.id.layout1, "field 'mLayout1'");
    view = finder.findRequiredView(source, R.id.dynamic_content_txt, "field 'mDynamicContentTxt'");
    target.mDynamicContentTxt = finder.castView(view, R.id.dynamic_content_txt, "field 'mDynamicContentTxt'");
    view = finder.findRequiredView(source, R.id.dynamic_iamges_grid_layout, "field 'mDynamicIamgesGridLayout'");
    target.mDynamicIamgesGridLayout = finder.castView(view, R.id.dynamic_iamges_grid_layout, "field 'mDynamicIamgesGridLayout'");
    view = finder.findRequiredView(source, R.id.dynamic_layout_zan_tx, "field 'mDynamicLayoutZanTx'");
    target.mDynamicLayoutZanTx = finder.castView(view, R.id.dynamic_layout_zan_tx, "field 'mDynamicLayoutZanTx'");
    view = finder.findRequiredView(source, R.id.dynamic_layout_zan, "field 'mDynamicLayoutZan'");
    target.mDynamicLayoutZan = finder.castView(view, R.id.dynamic_layout_zan, "field 'mDynamicLayoutZan'");
    view = finder.findRequiredView(source, R.id.dynamic_layout_pl_tx, "field 'mDynamicLayoutPlTx'");
    target.mDynamicLayoutPlTx = finder.castView(view, R.id.dynamic_layout_pl_tx, "field 'mDynamicLayoutPlTx'");
    view = finder.findRequiredView(source, R.id.dynamic_layout_share, "field 'mDynamicLayoutShare'");
    target.mDynamicLayoutShare = finder.castView(view, R.id.dynamic_layout_share, "field 'mDynamicLayoutShare'");
    view = finder.findRequiredView(source, R.id.pl_tx, "field 'mPlTx'");
    target.mPlTx = finder.castView(view, R.id.pl_tx, "field 'mPlTx'");
    view = finder.findRequiredView(source, R.id.pl_tx_line, "field 'mPlTxLine'");
    // pl_tx_line and pl_tx_line_2 are plain View fields, so the found view is stored without a
    // cast.
    target.mPlTxLine = view;
    view = finder.findRequiredView(source, R.id.pl_list, "field 'mPlList'");
    target.mPlList = finder.castView(view, R.id.pl_list, "field 'mPlList'");
    view = finder.findRequiredView(source, R.id.pl_tx_line_2, "field 'mPlTxLine2'");
    target.mPlTxLine2 = view;
    // pl_img shares onclick with title_left; the activity tells them apart by view id.
    view = finder.findRequiredView(source, R.id.pl_img, "field 'mPlImg' and method 'onclick'");
    target.mPlImg = finder.castView(view, R.id.pl_img, "field 'mPlImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pl_et, "field 'mPlEt'");
    target.mPlEt = finder.castView(view, R.id.pl_et, "field 'mPlEt'");
  }

  @Override
  public void unbind(T target) {
    // Nulling releases the activity's hold on these views; the click listeners set in bind stay on
    // the views themselves.
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitleTxt = null;
    target.mTitleLayout = null;
    target.mDynamicUsericonImg = null;
    target.mDynamicNicknameTxt = null;
    target.mDynamicMoreImg = null;
    target.mLayout1 = null;
    target.mDynamicContentTxt = null;
    target.mDynamicIamgesGridLayout = null;
    target.mDynamicLayoutZanTx = null;
    target.mDynamicLayoutZan = null;
    target.mDynamicLayoutPlTx = null;
    target.mDynamicLayoutShare = null;
    target.mPlTx = null;
    target.mPlTxLine = null;
    target.mPlList = null;
    target.mPlTxLine2 = null;
    target.mPlImg = null;
    target.mPlEt = null;
  }
}
