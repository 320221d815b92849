/*
 * Lets the user pick a gender on the profile screen. initView finds the back button, two option
 * rows and their check images, and initData wires the three clickable views to onClick. Choosing a
 * row marks it, stores the choice in the songhuakeji preferences under isman and closes the
 * screen.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridarix.base.BaseActivity;

/**
 * 个人信息:修改性别界面
 */
public class ChangeSexActivtiy extends BaseActivity {
    private RelativeLayout iv_back;
    private LinearLayout ll_woman;
    private LinearLayout ll_man;
    private ImageButton ib_man;
    private ImageButton ib_woman;
    private SharedPreferences sp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_woman:
                // The check images are swapped just before finish, so they show only briefly; the
                // stored string is what persists.
                ib_woman.setVisibility(View.VISIBLE);
                ib_man.setVisibility(View.INVISIBLE);
                sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit1 = sp.edit();
                // The saved value is the literal 女, or 男 for the other row, so any reader of isman
                // gets these strings, not a flag.
                edit1.putString("isman","女");
                edit1.commit();
                finish();
                break;
            case R.id.ll_man:
                ib_man.setVisibility(View.VISIBLE);
                ib_woman.setVisibility(View.INVISIBLE);
                sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit2 = sp.edit();
                edit2.putString("isman","男");
                edit2.commit();
                finish();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_change_sex;
    }

    @Override
    public void initView() {
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        ll_man = (LinearLayout) findViewById(R.id.ll_man);
        ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
        ib_man = (ImageButton) findViewById(R.id.ib_man);
        ib_woman = (ImageButton) findViewById(R.id.ib_woman);

    }

    @Override
    public void initData() {
        // Only these three views listen; ib_man and ib_woman are for display only.
        iv_back.setOnClickListener(this);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);

    }
}
