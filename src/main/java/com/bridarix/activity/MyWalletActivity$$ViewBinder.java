/*
 * Binds the views of a MyWalletActivity to its fields by resource id. bind finds each required
 * view in the source, casts it into the matching field, and wires the back button and the recharge
 * view to target.onclick; unbind clears the same nine fields.
 */
package com.bridarix.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bridarix.zxcUtils.CircleAngleTitleView;

public class MyWalletActivity$$ViewBinder<T extends com.bridarix.activity.MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a text naming the field and any method; ButterKnife puts that text in the
   * error it throws when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'mTitleLeft' and method 'onclick'");
    target.mTitleLeft = finder.castView(view, R.id.title_left, "field 'mTitleLeft'");
    // The debouncing listener drops rapid repeat clicks, so one tap on the back button runs
    // onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title_txt, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.wallet_tx, "field 'mWalletTx'");
    target.mWalletTx = finder.castView(view, R.id.wallet_tx, "field 'mWalletTx'");
    view = finder.findRequiredView(source, R.id.wallet_price, "field 'mWalletPrice'");
    target.mWalletPrice = finder.castView(view, R.id.wallet_price, "field 'mWalletPrice'");
    view = finder.findRequiredView(source, R.id.wallet_recharge, "field 'mWalletRecharge' and method 'onclick'");
    target.mWalletRecharge = finder.castView(view, R.id.wallet_recharge, "field 'mWalletRecharge'");
    // The recharge view gets the same debounced handler as the back button; onclick tells the two
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_price_layout, "field 'mWalletPriceLayout'");
    target.mWalletPriceLayout = finder.castView(view, R.id.wallet_price_layout, "field 'mWalletPriceLayout'");
    view = finder.findRequiredView(source, R.id.wallet_list, "field 'mWalletList'");
    target.mWalletList = finder.castView(view, R.id.wallet_list, "field 'mWalletList'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; after this, any code that
   * touches a bound field would get null.
   */
  @Override public void unbind(T target) {
    target.mTitleLeft = null;
    target.mTitleRight = null;
    target.mTitleTxt = null;
    target.mTitleLayout = null;
    target.mWalletTx = null;
    target.mWalletPrice = null;
    target.mWalletRecharge = null;
    target.mWalletPriceLayout = null;
    target.mWalletList = null;
  }
}
