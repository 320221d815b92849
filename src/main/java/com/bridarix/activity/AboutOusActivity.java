/*
 * Shows an about page whose rows each lead somewhere. initView finds the back button and five text
 * rows, initData makes this activity the click listener for all six, and onClick acts on the
 * tapped view's id. Four rows open another screen on top of this one, the version-check row only
 * shows a short toast, and back closes the page.
 */
package com.bridarix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarix.base.BaseActivity;

/**
 * 关于我们界面
 */
public class AboutOusActivity extends BaseActivity {


    private RelativeLayout iv_back;
    private TextView tv_service;
    private TextView tv_user;
    private TextView tv_disclaimer;
    private TextView tv_about;
    private TextView tv_check;
    /**
     * Reused for each navigation tap; it holds only the last intent started.
     */
    private Intent intent;


    @Override
    public void onClick(View v) {
        // Ids not listed here have no effect, so a new row needs both a case here and a listener
        // in initData.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_service:
                intent=new Intent(this,ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_user:
                intent=new Intent(this,UserActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_disclaimer:
                intent=new Intent(this,DisclaimerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_about:
                intent=new Intent(this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_check:
                Toast.makeText(getApplication(),"暂时没有新的版本，敬请期待",Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_ous;
    }

    @Override
    public void initView() {
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_disclaimer = (TextView) findViewById(R.id.tv_disclaimer);
        tv_about = (TextView) findViewById(R.id.tv_about);
        tv_check = (TextView) findViewById(R.id.tv_check);

    }

    @Override
    public void initData() {
        // Needs initView to have run first, since every field here is null until findViewById
        // fills it.
        iv_back.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_disclaimer.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_check.setOnClickListener(this);

    }
}
