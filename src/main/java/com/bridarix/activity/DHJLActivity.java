/*
 * Loads the signed-in user's exchange history and lists it. initData gathers the device model, the
 * app version and the app label, then reads the token and uid from the "songhuakeji" preferences
 * and posts an "exchange_history" request through BaseParams.requestParams. On success the body is
 * parsed into a DHJLRush, and an anonymous adapter is installed that reads each row straight from
 * that parsed object. The back button finishes the screen.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.R;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.DHJLRush;
import com.bridarix.zxcUtils.HttpParamsUtils;

/**
 * 积分兑换记录页面
 */
public class DHJLActivity extends BaseActivity {

	/**
	 * Tapping it calls finish() through onClick.
	 */
	private RelativeLayout iv_back;//返回按钮 
	/**
	 * Set in initData; a field stays null if its package lookup throws NameNotFoundException.
	 */
	private String app_type,applicationName,versionCode,versionName;
	private PackageManager pm;
	private SharedPreferences sp;
	private ListView lv_dhjl;
	private HttpUtils http;
	/**
	 * The parsed response; the adapter built in init() reads dhr.data on every bind and count, so
	 * it is set before init() runs and is not replaced afterwards.
	 */
	private DHJLRush dhr;

	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_dhjl;
	}

	@Override
	public void initView() {
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		lv_dhjl = (ListView) findViewById(R.id.lv_dhjl);
	}

	@Override
	public void initData() {
		//注册点击事件
		iv_back.setOnClickListener(this);

		/**
		 * 获取手机型号、包的信息
		 */
		//手机型号
		app_type = android.os.Build.MODEL;
		//包的管理
		pm = getPackageManager();
		// The version lookup and the label lookup sit in separate try blocks, so one failing
		// lookup does not skip the other.
		try {
			//取得 PackageInfo 和应用程序的中的 AndroidManifest.xml相对应
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = String.valueOf(pinfo.versionCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			PackageManager packageManager = getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

		} catch (NameNotFoundException e) {

			e.printStackTrace();
		}


		http = new HttpUtils();
		// Body parameters are encoded as UTF-8.
		RequestParams params = new RequestParams("UTF-8");
		// 传递请求参数
		// 请求类型：兑换记录
		params.addBodyParameter("action", "exchange_history");
		params.addBodyParameter("app_id", HttpParamsUtils.getAppId(DHJLActivity.this));
		params.addBodyParameter("app_type",app_type);
		params.addBodyParameter("app_os",versionName);
		params.addBodyParameter("app_os_ver","android");
		params.addBodyParameter("app_name",applicationName);
		params.addBodyParameter("app_ver",versionCode);

		// A missing key yields the empty-string default, so a user who is not logged in sends an
		// empty token and uid.
		sp = getSharedPreferences("songhuakeji",   Context.MODE_PRIVATE);
		params.addBodyParameter("app_token", sp.getString("app_token", ""));
		// 已经登陆后获取的用户用户id(唯一)
		params.addBodyParameter("uid", sp.getString("uid", ""));

		BaseParams.requestParams(params, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				System.out.println(responseInfo.result);
				dhr = BaseParams.fromJson(responseInfo.result, DHJLRush.class);
				// The adapter is set only when the response carries a data list; otherwise (an
				// empty or malformed body included) nothing is shown.
				if (dhr!=null && dhr.data!=null) {
					init();
				}

			}

			// A failed request is ignored; the list keeps whatever adapter it had, and on first
			// load that is none.
			@Override
			public void onFailure(HttpException error, String msg) {

			}
			// Creates the adapter only after dhr.data is known to be non-null, which getCount and
			// getView both depend on.
			private void init() {
				lv_dhjl.setAdapter(new BaseAdapter() {


					@Override
					public View getView(int position, View convertView, ViewGroup parent) {


						// This fresh holder is used only when a row is inflated; a recycled row
						// swaps it for the one stored in its tag.
						ViewHolder holder = new ViewHolder();

						// Views are found only when a row is inflated; image and text are filled on
						// every bind, so a reused row shows its new position.
						if (convertView==null){
							convertView = View.inflate(getApplicationContext(), R.layout.listview_item_dhgz, null);

							holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);

							holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);

							holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);

							holder.yes_no = (TextView) convertView.findViewById(R.id.yes_no);

							//赋值
							convertView.setTag(holder);
						}else {

							holder = (ViewHolder) convertView.getTag();


						}

						// A new BitmapUtils is created for every bound row.
						BitmapUtils bmu = new BitmapUtils(getApplication());
						// Rows map to dhr.data by index; for position 2, the third record supplies
						// img, name and money_need.
						bmu.display(holder.imageView1, dhr.data.get(position).img);
						holder.textView1.setText(dhr.data.get(position).name);
						holder.textView3.setText( dhr.data.get(position).money_need);


						return convertView;
					}

					@Override
					public long getItemId(int position) {
						return 0;
					}

					@Override
					public Object getItem(int position) {
						return null;
					}

					@Override
					public int getCount() {
						// The row count follows the parsed list, so an empty data list shows no
						// rows.
						return dhr.data.size();
					}

				});
			}

		});
	}


	//减少每次加载的消耗
	class ViewHolder{
		/**
		 * Holds the row's views so a recycled row skips findViewById.
		 */
		ImageView imageView1 ;
		TextView textView1,textView3,yes_no ;
	}

}
