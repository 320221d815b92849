/*
 * Binds the single amount view of one recharge grid cell into its view holder, and unbind clears
 * it again.
 */
package com.bridarix.activity;

import android.view.View;

import com.bridarix.R;

public class WalletRechargeActivity$RechargeAdapter$ViewHolder$$ViewBinder<T extends com.bridarix.activity.WalletRechargeActivity.RechargeAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id is looked up inside the cell view passed as source, not inside the activity.
    view = finder.findRequiredView(source, R.id.wallet_recharge_tx, "field 'mWalletRechargeTx'");
    target.mWalletRechargeTx = finder.castView(view, R.id.wallet_recharge_tx, "field 'mWalletRechargeTx'");
  }

  @Override public void unbind(T target) {
    target.mWalletRechargeTx = null;
  }
}
