/*
 * Lets the user set a display name. initView finds the back button, save row and text box, and
 * initData wires the two buttons to onClick. A tap on save checks the trimmed text and stores it
 * in the songhuakeji preferences under username.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridarix.base.BaseActivity;

/**
 *个人信息:昵称设置
 */
public class AddNameActivity extends BaseActivity {
    private RelativeLayout iv_back;
    private RelativeLayout rl_save_name;
    private EditText et_add_name;
    private SharedPreferences sp;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_save_name:
                // Trimming means input of only spaces counts as empty: "  " becomes "" and gets
                // the warning toast.
                String username=et_add_name.getText().toString().trim();
                if (TextUtils.isEmpty(username)){
                    Toast.makeText(AddNameActivity.this,"请输出您的姓名",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(AddNameActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                    sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("username",username);
                    // commit writes synchronously, so the value is stored before finish below
                    // closes the screen.
                    edit.commit();

                }
                // Runs on both branches, so the screen closes even after the empty-name warning.
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info_name;
    }

    @Override
    public void initView() {
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        rl_save_name = (RelativeLayout) findViewById(R.id.rl_save_name);
        et_add_name = (EditText) findViewById(R.id.et_add_name);
    }

    @Override
    public void initData() {
        iv_back.setOnClickListener(this);
        rl_save_name.setOnClickListener(this);

    }
}
