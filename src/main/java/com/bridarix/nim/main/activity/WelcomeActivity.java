package com.bridarix.nim.main.activity;

import android.app.Activity;

/**
 * NIM 欢迎页. 本应用的启动页是 NewSplashActivity; 此类只作为 LogInActivity.start(WelcomeActivity)
 * 的参数类型出现, 不显示任何内容.
 */
public class WelcomeActivity extends Activity {
}
