/*
 * Shows a rating form for a finished delivery and posts the ratings. onCreate binds the views,
 * starts both rating strings from the bars' current values and keeps them updated as the bars
 * change. It then asks the server for the courier's profile to fill the name, number and photo,
 * with the order amount taken from the config preferences. The confirm button posts the courier,
 * customer and order ids plus the two ratings, while the back button only closes. Both requests
 * start from getCommonParams, which builds the device and app fields shared by each call.
 */
package com.bridarix.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.CriticismRush;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;

//发表评论

public class CriticismActivity extends Activity {
    private Button bt_one;
    private Button bt_two;
    private TextView tv_bh;
    private TextView tv_price;
    private TextView tv_wine_name;
    private RoundedImageView iv_photo;
    private RatingBar app_ratingbartwo;
    private RatingBar app_ratingbarfour;
    private SharedPreferences sp;
    /**
     * Each holds the matching bar's rating: its starting value, then the value the user moves it to.
     */
    private String speedRating,packagingRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criticism);
        bt_one = (Button) findViewById(R.id.bt_one);
        bt_two = (Button) findViewById(R.id.bt_two);
        tv_bh = (TextView) findViewById(R.id.tv_bh);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_wine_name = (TextView) findViewById(R.id.tv_wine_name);
        iv_photo =(RoundedImageView) findViewById(R.id.iv_photo);
        app_ratingbartwo = (RatingBar)findViewById(R.id.app_ratingbartwo);
        app_ratingbarfour = (RatingBar)findViewById(R.id.app_ratingbarfour);
        // Starting from the bars' values means an untouched bar still sends one: a bar at four
        // stars gives "4.0", since String.valueOf of a float keeps a decimal part.
        speedRating = String.valueOf(app_ratingbartwo.getRating());
        packagingRating = String.valueOf(app_ratingbarfour.getRating());
        app_ratingbartwo.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Runs for user drags and for changes made in code alike, since fromUser is not
                // checked.
                speedRating = String.valueOf(rating);
            }
        });

        app_ratingbarfour.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                packagingRating = String.valueOf(rating);
            }
        });


        RequestParams params = getCommonParams();

        params.addBodyParameter("action", "get_staff_userinfo");
        // Must come after getCommonParams, which leaves sp pointing at the songhuakeji file;
        // reading staff_id before this line would look in the wrong preferences.
        sp = this.getSharedPreferences("config", MODE_PRIVATE);
        params.addBodyParameter("staff_id", sp.getString("staff_id", ""));
        BaseParams.requestParams(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);

                Gson gson = new Gson();
                try {
                    // A body that fails to parse, or that lacks the data object, throws inside
                    // this try and leaves the views as the layout set them.
                    CriticismRush cr = gson.fromJson(responseInfo.result, CriticismRush.class);
                    tv_wine_name.setText("送酒侠   " + cr.data.staff_name);
                    tv_bh.setText("编号：  " + cr.data.staff_account);
                    //获得订单金额
                    sp = getSharedPreferences("config", MODE_PRIVATE);
                    // Shows the stored amount with a yuan suffix: a saved "58" becomes "58 元", and
                    // with nothing stored it shows " 元".
                    tv_price.setText(sp.getString(".amount", "") + " 元");
                    HttpParamsUtils.setDefaultImg(CriticismActivity.this, iv_photo, cr.data.staff_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
        //返回，关闭当前页面
        bt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//确定,交条评论到接口
        bt_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = getCommonParams();

                params.addBodyParameter("action", "staff_appraise");
               // Same order as in onCreate: getCommonParams above has just switched sp to
               // songhuakeji, so config must be opened again before the ids are read.
               sp = CriticismActivity.this.getSharedPreferences("config", MODE_PRIVATE);
                params.addBodyParameter("staff_id",sp.getString("staff_id", ""));//员工id
                params.addBodyParameter("customer_id", sp.getString("customer_id", ""));//用户id
                params.addBodyParameter("order_id", sp.getString("order_id", ""));//订单
                // Sends whatever the bars last reported, for example "3.5" after a half-star
                // rating.
                params.addBodyParameter("speed", speedRating);//评分
                params.addBodyParameter("packaging", packagingRating);//评分
                BaseParams.requestParams(params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        // A refused rating is told, and the screen stays for another try.
                        if (!BaseParams.succeeded(responseInfo.result)) {
                            ToastUtil.show(getApplication(), "评价失败");
                            return;
                        }
                        ToastUtil.show(getApplication(), "感谢支持，本次交易结束.");
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

            }

        });
    }


    /**
     * Scratch state for getCommonParams, overwritten on each call.
     */
    private PackageInfo pinfo;
    private PackageManager pm;
    private String app_type;
    private String versionName;
    private String versionCode;
    private String applicationName;
    /**
     * Builds a new UTF-8 parameter set with the app and device fields and the stored token and
     * uid, and callers add the action and their own fields. It also leaves sp on the songhuakeji
     * preferences.
     */
    private RequestParams getCommonParams() {
        //获得当前设备型号
        app_type = android.os.Build.MODEL;
        //获得当前应用的版本
        pm = this.getPackageManager();
        try {
            // If this lookup fails, versionName and versionCode keep their earlier values, null on
            // the first call, and are still added below.
            pinfo = pm.getPackageInfo(this.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;//获得当前版本名字
            versionCode = String.valueOf(pinfo.versionCode);//获得当前版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        try{
            PackageManager packageManager = getApplicationContext().getPackageManager();

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), 0);

            applicationName =(String) packageManager.getApplicationLabel(applicationInfo);


        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("app_id", HttpParamsUtils.getAppId(CriticismActivity.this));
        params.addBodyParameter("app_type", app_type);
        params.addBodyParameter("app_os", versionName);
        params.addBodyParameter("app_os_ver", "android");
        params.addBodyParameter("app_name", "bridarix");
        params.addBodyParameter("app_ver", versionCode);
        //token       uid
        sp = this.getSharedPreferences("songhuakeji", MODE_PRIVATE);
        // Token and uid fall back to empty strings when not yet stored, so a request is still
        // built and sent.
        params.addBodyParameter("app_token", sp.getString("app_token", ""));
        params.addBodyParameter("uid", sp.getString("uid", ""));
        return params;
    }

}
