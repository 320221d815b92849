/*
 * Shows a nearby user's name, sex, age and mobile from the launching Intent's extras, and its
 * button opens MessInfo for that mobile number.
 */
package com.bridarix.nim.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridarix.activity.R;
import com.bridarix.nim.session.activity.MessInfo;

/**
 * 附近的人的资料: 昵称、性别、年龄、手机号 (由 NearByList 传入), 可进入与此人的聊天设置.
 */
public class NearByAddFriendActivity extends Activity {
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_add_friend);
        // All five values arrive as string extras; a missing one leaves its view empty, and a
        // missing sex reads as 女.
        Intent intent = getIntent();
        // Kept in a field because the button's listener reads it after onCreate returns.
        mobile = intent.getStringExtra("mobile");
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("name"));
        // 与列表的图标一致: "1" 为男, 其余为女
        ((TextView) findViewById(R.id.tv_sex)).setText("1".equals(intent.getStringExtra("sex")) ? "男" : "女");
        ((TextView) findViewById(R.id.tv_age)).setText(intent.getStringExtra("age"));
        ((TextView) findViewById(R.id.tv_mobile)).setText(mobile);
        Button bt_messinfo = (Button) findViewById(R.id.bt_messinfo);
        bt_messinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is the only value passed on to MessInfo.
                MessInfo.startActivity(NearByAddFriendActivity.this, mobile);
            }
        });
    }
}
