/*
 * Shows the account passed by start in a single text view.
 */
package com.bridarix.nim.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bridarix.activity.R;

/**
 * 用户资料: 显示传入的帐号.
 */
public class UserProfileActivity extends Activity {
    /**
     * The one key shared by start and onCreate.
     */
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    /**
     * Started any other way with no extra, the text view stays empty.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ((TextView) findViewById(R.id.tv_account)).setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
    }
}
