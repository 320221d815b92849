/*
 * Shows the signed-in user's personal center. initView binds the views of the personalct layout,
 * and when the "songhuakeji" preferences hold no uid it shows a login prompt that cannot be
 * cancelled. initData calls request only when a uid exists. request posts device and app details
 * with the stored token and uid, and its callback writes the order, coupon and collect counts; the
 * same method fills in the name and phone number and registers this activity as the click
 * listener. onClick routes each row to its screen, and onResume refreshes the wallet balance.
 */
package com.bridarix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.PersonalCenterRush;
import com.bridarix.bean.StoreTheQueryRush;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.zbar.lib.CaptureActivity;

public class PersonalCenterActivity extends BaseActivity{
	
	/**
	 * These show the order, coupon and collect counts, which the request callback writes as a
	 * number followed by 个.
	 */
	private TextView textView1,tv_coupon,tv_collect_amount;
	private TextView person_name;
	private TextView tv_telephoneNumber;
	/**
	 * This is reassigned before each use, either to "songhuakeji" for login data or, near the end
	 * of request, to "loginInfos". The field holds whichever file was read last.
	 */
	private SharedPreferences sp;
	private TextView tv_go_myinfo;
	private TextView tv_quxiao,tv_queding,imageView_price_tx,text_wallet;//总余额
	private View view;
	private AlertDialog.Builder builder;
	/**
	 * This is built only when no uid is stored, so it stays null for a logged-in user.
	 */
	private Dialog dialog;
	private Context context;
	private RelativeLayout rl_twoma;
	private RelativeLayout rl_tuichu;
	private RelativeLayout rl_about_ous;
	private RelativeLayout rl_my_collect;
	private RelativeLayout iv_back;
	private RelativeLayout bt_manage_price;
	private RelativeLayout rl_my_order;
	private RelativeLayout bt_store_the_query;
	private RelativeLayout rl_my_gift_certificates;
	private RelativeLayout bt_other_shop;
	private RelativeLayout bt_manage_address;
	private StoreTheQueryRush mStoreTheQueryRush;
	private String app_type;
	private String versionName;
	private String applicationName;
	private String versionCode;
	private HttpUtils http;
	
	@Override
	public void onClick(View v) {
		// Ids that have no case here do nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_go_myinfo:
			Intent intent2=new Intent(this,MyInfoActivity.class);
			// Request code 1 is passed, but onActivityResult refreshes the name whatever the
			// request or result code, so a name edited there shows on return.
			startActivityForResult(intent2, 1);
			break;
		case R.id.rl_my_order://我的订单
			Intent intent4=new Intent(this,MyOrderActivity.class);
			startActivity(intent4);
			break;
		case R.id.rl_my_gift_certificates:
			Intent intent7=new Intent(this,MyGiftCertificatesActivity.class);
			startActivity(intent7);
			break;
		case R.id.bt_manage_address: //我的朋友圈
			// These two screens are opened through their own static lancher helpers rather than
			// through an Intent built here.
			MyFriendsCircleActivity.lancher(this);
			break;
		case R.id.bt_manage_price://我的钱包
			MyWalletActivity.lancher(this);
			break;
		case R.id.bt_other_shop:
			Intent intent1=new Intent(this,MyOtherShopActiivty.class);
			startActivity(intent1);
			break;
			
		case R.id.rl_my_collect://我的收藏
			Intent intent=new Intent(this,MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_store_the_query://门店查询
			Intent intent6=new Intent(this,StoreTheQueryActivity.class);
			startActivity(intent6);
			break;
			
		case R.id.rl_twoma://二维码
			Intent intenttwo=new Intent(this,CaptureActivity.class);
			startActivity(intenttwo);
			break;
		case R.id.rl_about_ous:
			Intent intentA=new Intent(this,AboutOusActivity.class);
			startActivity(intentA);
			break;
		case R.id.rl_tuichu://注销
			// Logging out empties every key in the "songhuakeji" file, uid and token included, and
			// signs out through the NIMClient AuthService before closing. The "loginInfos" file
			// that holds the phone number is left untouched.
			sp=getSharedPreferences("songhuakeji", MODE_PRIVATE);
			sp.edit().clear().apply();
			NIMClient.getService(AuthService.class).logout(); 
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The preferences are read again because the info screen may have changed the stored
		// username. An empty string is shown when none is stored.
		sp=getSharedPreferences("songhuakeji", MODE_PRIVATE);
		person_name.setText(sp.getString("username", ""));
	}
	@Override
	public int getLayoutId() {
		return R.layout.personalct;
	}
	@Override
	public void initView() {
		iv_back=(RelativeLayout) findViewById(R.id.iv_back);
		rl_tuichu=(RelativeLayout) findViewById(R.id.rl_tuichu);
		rl_about_ous=(RelativeLayout) findViewById(R.id.rl_about_ous);
		rl_twoma=(RelativeLayout) findViewById(R.id.rl_twoma);
		tv_collect_amount=(TextView) findViewById(R.id.tv_collect_amount);
		tv_coupon=(TextView) findViewById(R.id.tv_coupon);
		textView1=(TextView) findViewById(R.id.textView1);
		rl_my_collect=(RelativeLayout) findViewById(R.id.rl_my_collect);
		tv_telephoneNumber=(TextView) findViewById(R.id.tv_telephoneNumber);
		person_name=(TextView) findViewById(R.id.person_name);
		bt_other_shop=(RelativeLayout) findViewById(R.id.bt_other_shop);
		bt_manage_address=(RelativeLayout) findViewById(R.id.bt_manage_address);
		tv_go_myinfo=(TextView) findViewById(R.id.tv_go_myinfo);
		rl_my_order=(RelativeLayout) findViewById(R.id.rl_my_order);
		rl_my_gift_certificates=(RelativeLayout) findViewById(R.id.rl_my_gift_certificates);
		bt_store_the_query=(RelativeLayout) findViewById(R.id.bt_store_the_query);
		bt_manage_price=(RelativeLayout) findViewById(R.id.bt_manage_price);

		imageView_price_tx = (TextView) findViewById(R.id.imageView_price_tx);
		text_wallet = (TextView) findViewById(R.id.text_wallet);
        // An empty or missing uid means nobody is logged in, so a login prompt is shown instead of
        // loading data.
        sp=getSharedPreferences("songhuakeji", MODE_PRIVATE);
        if(sp.getString("uid", "").equals("")){
        context = getApplicationContext();
		view = View.inflate(this, R.layout.layout_dialog, null);
		tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao); // 取消
		tv_queding = (TextView) view.findViewById(R.id.tv_queding); // 确定
		// Cancel only closes the prompt. The page stays open with no counts and no row listeners,
		// since those are set in request.
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm opens the login screen and finishes this one, so this page does not stay
				// behind the login screen.
				Intent intent = new Intent(PersonalCenterActivity.this, LogInActivity.class);
				startActivity(intent);
				dialog.dismiss();
				finish();
			}
		});
		
		builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled by back or by an outside touch, so the user must pick one
		// of the two buttons.
		builder.setCancelable(false);
		builder.setView(view);
		dialog = builder.show();
        }
	}
	@Override
	public void initData() {
		// sp is assigned only in initView, onClick and onActivityResult, so initView must run
		// before this line or it throws a NullPointerException.
		if(!sp.getString("uid", "").equals("")){
			request();
		}
		
	}    
	  void request() {
	      // The device model, version name, version code and app label are gathered for the
	      // request. If a package lookup fails, the stack trace is printed and the field keeps its
	      // earlier value, which is null on the first call.
	      app_type= Build.MODEL;
		  PackageManager pm = this.getPackageManager();
		  try {
		    PackageInfo pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		    versionName=pinfo.versionName;
		    versionCode=String.valueOf(pinfo.versionCode);
		    // 当前应用的版本号
		  } catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		  }
		  try {
				PackageManager packageManager = this.getApplicationContext().getPackageManager();
				 ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
						 getPackageName(), 0);
				 applicationName =(String) packageManager.getApplicationLabel(applicationInfo);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	      http=new HttpUtils();
			// Body parameters are sent as UTF-8. The token and uid come from the login preferences
			// and are empty strings when absent.
			RequestParams params=new RequestParams("UTF-8");
				params.addBodyParameter("action", "get_mine_user_info");
				params.addBodyParameter("app_id", HttpParamsUtils.getAppId(PersonalCenterActivity.this));
				params.addBodyParameter("app_type", app_type);
				params.addBodyParameter("app_os", versionName);
				params.addBodyParameter("app_os_ver", "android");
				params.addBodyParameter("app_name", "bridarix");
				params.addBodyParameter("app_ver", versionCode);
				sp=getSharedPreferences("songhuakeji", MODE_PRIVATE);
				params.addBodyParameter("app_token", sp.getString("app_token", ""));
				
				params.addBodyParameter("uid", sp.getString("uid", ""));
				// The call is asynchronous and the callback runs later, so the name, phone number
				// and listeners below are set before any reply arrives.
				BaseParams.requestParams(params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure only shows a toast, and the counts keep their layout
						// text.
						Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络", Toast.LENGTH_LONG).show();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println(arg0.result);
						
						Toast.makeText(getApplicationContext(), "ok", Toast.LENGTH_LONG).show();
						PersonalCenterRush personalCenterRush = BaseParams.fromJson(arg0.result, PersonalCenterRush.class);
						// A body that is not JSON, or an error reply without data (such as an expired token),
						// is told as a failure, and the counts keep their layout defaults.
						if (personalCenterRush == null || personalCenterRush.data == null) {
							Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
							return;
						}
						// For example, an order_amount of 3 is shown as "3个".
						textView1.setText(personalCenterRush.data.order_amount+"个");
					    tv_coupon.setText(personalCenterRush.data.coupon_amount+"个");
						tv_collect_amount.setText(personalCenterRush.data.collect_amount+"个");
						
						
					}
				});  	

		sp=getSharedPreferences("songhuakeji", MODE_PRIVATE);
		person_name.setText(sp.getString("username", ""));
		System.out.println(sp.getString("username", ""));
		// The phone number lives in a separate "loginInfos" file, so it survives the logout in
		// onClick, which clears only "songhuakeji".
		sp=getSharedPreferences("loginInfos", MODE_PRIVATE);
		tv_telephoneNumber.setText(sp.getString("telephoneNumber", ""));
		
		// Listeners are attached only here. Without a stored uid, none of the rows react to taps,
		// including back and logout.
		tv_go_myinfo.setOnClickListener(this);
		rl_my_order.setOnClickListener(this);
		bt_manage_address.setOnClickListener(this);
		bt_store_the_query.setOnClickListener(this);//门店查询
		rl_my_gift_certificates.setOnClickListener(this);
		bt_other_shop.setOnClickListener(this);
		rl_my_collect.setOnClickListener(this);
		rl_twoma.setOnClickListener(this);
		rl_about_ous.setOnClickListener(this);
		rl_tuichu.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		bt_manage_price.setOnClickListener(this);

      
	}
	  

	@Override
	protected void onResume() {
		super.onResume();
		// This runs each time the page comes to the foreground, so the value from
		// HttpParamsUtils.getWallet is read again on every return. The null check skips the update
		// if the view was never bound.
		if (text_wallet != null) {
			text_wallet.setText("余额: " + HttpParamsUtils.getWallet(this));
		}

	}
}
