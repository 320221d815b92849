/*
 * A profile screen that shows the nickname, gender and birthday saved in the "songhuakeji"
 * preferences under "username", "isman" and "data". Each row opens another screen: name, gender
 * and birthday use request codes 110, 111 and 112, and the photo screen is started without a
 * result. Whenever a result comes back, the three labels are read again from the preferences, so
 * they show whatever is saved there now. The submit button sends "set_customer_info" with device
 * and app details, the token, the uid, those three saved values and the head photo file when it
 * exists.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.R;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.zxcUtils.Constants;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.testajia.time.TimeActivity;

import java.io.File;

public class MyInfoActivity extends BaseActivity {

    /**
     * The row for the photo is found by id rl_iv_mine_photo but kept in iv_mine_photo; iv_back
     * closes the screen.
     */
    private RelativeLayout rl_now_name,rl_change_sex,rl_change_birthday,iv_back,iv_mine_photo;//点击条条跳到设置的界面
    private TextView tv_user_name,tv_sex,tv_birthday;
    private static final int CASE_CAMERA = 0;
    private ImageView iv;
    /**
     * A TextView used as the submit button.
     */
    private TextView rl_rm;
    private HttpUtils http;
    private SharedPreferences sp;
    private String versionCode;
    private String versionName;
    private PackageInfo pinfo;
    private PackageManager pm;
    private String app_type;
    private String applicationName;

    @Override
    public void onClick(View v) {
        // One Intent variable shared by the cases that open other screens.
        Intent intent;
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Submit handler. The screen closes only when the server has taken the fields; a
            // failure is told and the screen stays, so the user can send them again.
            case R.id.rl_rm:
                // Changes the button's background when tapped; nothing here sets it back.
                rl_rm.setBackgroundResource(R.drawable.btn_yellow_new);
                app_type = android.os.Build.MODEL;
                pm = this.getPackageManager();
                try {
                    // If the lookup fails, the version fields stay null, or keep the values from
                    // an earlier tap.
                    pinfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                    /**应用版本名**/
                    versionName = pinfo.versionName;
                    /**应用版本号**/
                    versionCode = String.valueOf(pinfo.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
                    applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                http = new HttpUtils();
                RequestParams params = new RequestParams("UTF-8");
                //请求网络需要的参数
                params.addBodyParameter("action", "set_customer_info");
                params.addBodyParameter("app_id",  HttpParamsUtils.getAppId(MyInfoActivity.this));
                params.addBodyParameter("app_type", app_type);
                params.addBodyParameter("app_os", versionName);
                params.addBodyParameter("app_os_ver", "android");
                params.addBodyParameter("app_name", "bridarix");//应用的名字
                params.addBodyParameter("app_ver", versionCode);
                sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
                params.addBodyParameter("app_token", sp.getString("app_token",""));
                params.addBodyParameter("uid", sp.getString("uid",""));//用户id
                // The head photo path is Constants.HEADPATH with the uid filled in; face_img is
                // added only when a file is at that path.
                File file = new File(String.format(Constants.HEADPATH, getSharedPreferences("songhuakeji", Context.MODE_PRIVATE).getString("uid", "")));
                if (file.exists()) {
                    params.addBodyParameter("face_img", file, "image/jpg");//图片
                }
                // The values sent are the saved preference values, not the text of the labels; a
                // key never saved is sent as an empty string.
                params.addBodyParameter("native_day",sp.getString("data",""));
                params.addBodyParameter("nick",sp.getString("username",""));
                params.addBodyParameter("gender",sp.getString("isman",""));
                BaseParams.requestParams(params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(MyInfoActivity.this.getApplicationContext(), "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        System.out.println(arg0.result);
                        // BaseParams.succeeded decides whether the server accepted the fields.
                        if (!BaseParams.succeeded(arg0.result)) {
                            Toast.makeText(MyInfoActivity.this.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(MyInfoActivity.this.getApplicationContext(), "ok", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
            case R.id.rl_iv_mine_photo:
                //去头像界面
                intent = new Intent(this,MyInfoPhotoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_now_name:
                intent = new Intent(this,AddNameActivity.class);
                // Request codes 110 to 112 are not checked in onActivityResult, which rereads
                // every label for any of them.
                startActivityForResult(intent,110);
                break;
            case R.id.rl_change_sex:
                intent = new Intent(this,ChangeSexActivtiy.class);
                startActivityForResult(intent,111);
                break;
            case R.id.rl_change_birthday:
                intent = new Intent(this,TimeActivity.class);
                startActivityForResult(intent,112);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.perfect_mine_info;
    }

    @Override
    public void initView() {
        iv = (ImageView) findViewById(R.id.iv);
        iv_mine_photo = (RelativeLayout) findViewById(R.id.rl_iv_mine_photo);
        rl_now_name = (RelativeLayout) findViewById(R.id.rl_now_name);
        rl_change_sex = (RelativeLayout) findViewById(R.id.rl_change_sex);
        rl_change_birthday = (RelativeLayout) findViewById(R.id.rl_change_birthday);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        rl_rm = (TextView) findViewById(R.id.rl_rm);
    }

    /**
     * Uses the views found in initView, so initView must run first. It sets this activity as the
     * click handler for all six rows and buttons, and fills the labels from the preferences.
     */
    @Override
    public void initData() {
        iv_mine_photo.setOnClickListener(this);
        rl_now_name.setOnClickListener(this);
        rl_change_sex.setOnClickListener(this);
        rl_change_birthday.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_rm.setOnClickListener(this);
        sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
        tv_user_name.setText(sp.getString("username",""));
        tv_sex.setText(sp.getString("isman",""));
        tv_birthday.setText(sp.getString("data",""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
            tv_user_name.setText(sp.getString("username",""));
            tv_sex.setText(sp.getString("isman",""));
            tv_birthday.setText(sp.getString("data",""));
    }
}
