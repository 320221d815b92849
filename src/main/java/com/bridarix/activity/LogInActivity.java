/*
 * Signs a user in with a phone number and a verification code requested from the server for that
 * number, then logs into the NIM messaging service with credentials the server returns. Both
 * buttons post through the shared request helper with the device and app fields gathered in
 * onCreate: one sends send_mobile_code, the other sends login with the phone and code. A parsed
 * login reply's uid and app_token go into the preferences file that the search screen reads for
 * its requests. Its mobile and wy_token feed the NIM login, and only a successful NIM login saves
 * the account, sets up notifications and cache, and closes the screen.
 */
package com.bridarix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.LoginInfoRush;
import com.bridarix.nim.DemoCache;
import com.bridarix.nim.config.preference.Preferences;
import com.bridarix.nim.config.preference.UserPreferences;
import com.bridarix.nim.main.activity.WelcomeActivity;
import com.bridarix.zxcUtils.HttpParamsUtils;

/**
 * 登录/注册界面
 */
public class LogInActivity extends Activity {
    /**
     * Intent extra key under which start() records whether the user was kicked out.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private EditText et_phone;
    private EditText et_code;

    private TextView tv_code;
    private String app_type;
    private String versionCode;
    private String versionName;
    private String applicationName;
    /**
     * This one field is reused for two preference files: loginInfos for the typed phone number and
     * songhuakeji for the server's uid and app_token.
     */
    private SharedPreferences sp;
    private TextView tv_login;
    private static final String TAG = LogInActivity.class.getSimpleName();
    /**
     * The pending NIM login. It is set when that login starts and cleared in onLoginDone on
     * success, failure or exception.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * Opens the screen for a normal sign-in, with the kick-out flag false.
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LogInActivity.class);
        // CLEAR_TOP finishes any activities above an existing instance of this screen, and
        // SINGLE_TOP lets an instance already on top receive the intent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KICK_OUT, kickOut);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        
		app_type = android.os.Build.MODEL; // 手机型号
		PackageManager pm = this.getPackageManager();
		// Version name and code come from the installed package; if the lookup fails they stay
		// null and are sent that way in both requests.
		try {
			PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			PackageManager packageManager = getApplicationContext()
					.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(getPackageName(), 0);
			// The label is cast to String and becomes the app_name parameter in both requests.
			applicationName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        et_phone = (EditText) findViewById(R.id.editText1);
        et_code = (EditText) findViewById(R.id.editText2);
        tv_code = (TextView) findViewById(R.id.tv_code);
        // Asks the server to send a verification code to the number in et_phone.
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams("UTF-8");
                params.addBodyParameter("action", "send_mobile_code");
                params.addBodyParameter("app_id", HttpParamsUtils.getAppId(LogInActivity.this));
                params.addBodyParameter("app_type", app_type);
                params.addBodyParameter("app_os", versionName);
                params.addBodyParameter("app_os_ver", "android");
                params.addBodyParameter("app_name", applicationName);
                params.addBodyParameter("app_ver", versionCode);
                // No session exists yet, so app_token and uid are sent as empty strings.
                params.addBodyParameter("app_token", "");
                params.addBodyParameter("uid", "");
                // The number is only trimmed before sending, and the request always carries a
                // fixed type of "1".
                String telephoneNumber = et_phone.getText().toString().trim();
                params.addBodyParameter("mobile_num", telephoneNumber);
                params.addBodyParameter("type", "1");
                BaseParams.requestParams(params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        System.out.println(response.result);
                        // The success toast appears for any reply the helper reports as
                        // successful; the response body is printed but not inspected.
                        Toast.makeText(getApplicationContext(), "获取验证码成功",
                                Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println(error.toString());
                        System.out.println(msg);
                        Toast.makeText(getApplicationContext(), "获取数据失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        tv_login = (TextView) findViewById(R.id.textView1);
        // Logs in with the phone number from et_phone and the code from et_code.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams("UTF-8");
                params.addBodyParameter("action", "login");
                params.addBodyParameter("app_id", HttpParamsUtils.getAppId(LogInActivity.this));
                params.addBodyParameter("app_type", app_type);
                params.addBodyParameter("app_os", versionName);
                params.addBodyParameter("app_os_ver", "android");
                params.addBodyParameter("app_name", applicationName);
                params.addBodyParameter("app_ver", versionCode);
                params.addBodyParameter("app_token", "");
                params.addBodyParameter("uid", "");
                String telephoneNumber = et_phone.getText().toString().trim();
            	// The phone number is committed to loginInfos before the code check, so it is
            	// stored even when the empty-code branch below returns without posting anything.
            	sp = getSharedPreferences("loginInfos", MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                et.putString("telephoneNumber", telephoneNumber);
                et.commit();
                String verifyCode = et_code.getText().toString().trim();
                // An empty code ends the tap here with a toast, and no login request is sent.
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(getApplication(), "请输入验证码",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                params.addBodyParameter("phone", telephoneNumber);
                params.addBodyParameter("code", verifyCode);
                BaseParams.requestParams(params, new RequestCallBack<String>() {
                	// These are fields of this callback rather than locals so that the nested NIM
                	// callback can read them after onSuccess assigns them.
                	private String mobile;
                	private String wy_token;
					@Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                        	Gson gson = new Gson();
                            // If the reply does not parse or its data is null, the exception is
                            // caught below and shown as a wrong-code toast. In that case nothing
                            // is committed and no NIM login starts.
                            LoginInfoRush loginInfoRush = gson.fromJson(response.result, LoginInfoRush.class);
                            sp = getSharedPreferences("songhuakeji", MODE_PRIVATE);
                    		 mobile = loginInfoRush.data.mobile;
                    		 wy_token = loginInfoRush.data.wy_token;
                    		SharedPreferences.Editor editor = sp.edit();
                    		editor.putString("uid", loginInfoRush.data.uid);
                    		editor.putString("app_token", loginInfoRush.data.app_token);
                    		// uid and app_token are committed before the NIM login begins, so they
                    		// persist even if that login later fails.
                    		editor.commit();
                    		 // The NIM account is the mobile value from the server's reply, not
                    		 // the typed number, and wy_token is its token.
                    		 loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(mobile, wy_token));
                    	    loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                    	        @Override
                    	        public void onSuccess(LoginInfo param) {
                    	            // onLoginDone runs first, so the pending request and progress
                    	            // dialog are cleared before the account, notification and
                    	            // cache setup.
                    	            onLoginDone();
                    	            DemoCache.setAccount(mobile);
                                   saveLoginInfo(mobile, wy_token);

                    	            // 初始化消息提醒
                    	            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

                    	            // 初始化免打扰
                    	            NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

                    	            // 构建缓存
                    	            DataCacheManager.buildDataCacheAsync();

                    	            // The screen closes only after a successful NIM login; the
                    	            // failure and exception paths leave it open for another try.
                    	            finish();
                    	        }

                    	        @Override
                    	        public void onFailed(int code) {
                    	            onLoginDone();
                    	            // Codes 302 and 404 get the login_failed string resource, and
                    	            // any other code is appended to a generic failure message.
                    	            if (code == 302 || code == 404) {
                    	                Toast.makeText(LogInActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    	            } else {
                    	                Toast.makeText(LogInActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                    	            }
                    	        }

                    	        @Override
                    	        public void onException(Throwable exception) {
                    	            // An exception only clears the pending request and the dialog;
                    	            // no message is shown.
                    	            onLoginDone();
                    	        }
                    	    });
                        } catch (Exception e) {
                            Toast.makeText(getApplication(), "验证码输入错误，请重新输入",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure prints the error, shows a generic failure toast and
                        // stores nothing.
                        System.out.println(error.toString());
                        System.out.println(msg);
                        Toast.makeText(getApplicationContext(), "获取数据失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    /**
                     * ***************************************  登录 ***************************************
                     */

                    private void onLoginDone() {
                        // Called on every NIM outcome, so loginRequest never keeps a finished
                        // request.
                        loginRequest = null;
                        DialogMaker.dismissProgressDialog();
                    }

                    private void saveLoginInfo(final String account, final String token) {
                        // Stores the NIM account and token through Preferences, separately from
                        // the uid and app_token kept in songhuakeji.
                        Preferences.saveUserAccount(account);
                        Preferences.saveUserToken(token);
                    }
                });
            }
        });
    }

	public static void start(WelcomeActivity welcomeActivity) {
	}
	
}
