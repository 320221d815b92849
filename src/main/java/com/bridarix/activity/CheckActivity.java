/*
 * Shows the activity_check layout and nothing more: it handles no clicks, binds no views and loads
 * no data.
 */
package com.bridarix.activity;

import android.view.View;

import com.bridarix.base.BaseActivity;

public class CheckActivity extends BaseActivity {

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
