/*
 * Wires the recharge screen's views into the activity's fields and routes its clicks. bind looks
 * up each view by id in the source and casts it into the matching field of the target. For the
 * WeChat, Alipay and back-button views it also attaches a listener that forwards the clicked view
 * to the target's onclick. unbind sets the eight view fields back to null.
 */
package com.bridarix.activity;

import android.view.View;

import com.bridarix.R;

public class WalletRechargeActivity$$ViewBinder<T extends com.bridarix.activity.WalletRechargeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the inflated layout; the quoted text names
    // the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title_txt, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.wallet_tx, "field 'mWalletTx'");
    target.mWalletTx = finder.castView(view, R.id.wallet_tx, "field 'mWalletTx'");
    view = finder.findRequiredView(source, R.id.wallet_gr, "field 'mWalletGr'");
    target.mWalletGr = finder.castView(view, R.id.wallet_gr, "field 'mWalletGr'");
    view = finder.findRequiredView(source, R.id.wallet_price_layout, "field 'mWalletPriceLayout'");
    target.mWalletPriceLayout = finder.castView(view, R.id.wallet_price_layout, "field 'mWalletPriceLayout'");
    view = finder.findRequiredView(source, R.id.layout_weixin, "field 'mLayoutWeixin' and method 'onclick'");
    target.mLayoutWeixin = finder.castView(view, R.id.layout_weixin, "field 'mLayoutWeixin'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // starts at most one recharge request.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ali, "field 'mLayoutAli' and method 'onclick'");
    target.mLayoutAli = finder.castView(view, R.id.layout_ali, "field 'mLayoutAli'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    // The back button is bound only for clicks and has no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.title_left, "method 'onclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
  }

  /**
   * Clearing the fields drops the activity's references to its views; the click listeners set in
   * bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleRight = null;
    target.mTitleTxt = null;
    target.mTitleLayout = null;
    target.mWalletTx = null;
    target.mWalletGr = null;
    target.mWalletPriceLayout = null;
    target.mLayoutWeixin = null;
    target.mLayoutAli = null;
  }
}
