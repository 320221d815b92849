/*
 * Shows the results of a product search. The keyword arrives in the starting intent's "search"
 * extra, and initData posts a search_productions request carrying device details, app details and
 * stored login details. The JSON reply is parsed into hsi, which both the list adapter and the row
 * click handler read. Neither should run before a reply with non-null data has been stored.
 * Tapping a row opens ProductActivity with that product's id.
 */
package com.bridarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.HotSearchInfos;
import com.bridarix.zxcUtils.HttpParamsUtils;

public class HotSearchRushActivity extends BaseActivity {

	private RelativeLayout iv_back;
	private int x;
	private String applicationName;
	private String versionCode;
	private String versionName;
	private String app_type;
	private String text;
	private ListView lv_shopping_info;
	/**
	 * The parsed search reply. onSuccess replaces it wholesale, and MyAdapter and the row click
	 * listener read it.
	 */
	private HotSearchInfos hsi;
	private HttpUtils http;
	private SharedPreferences sp;
	private Intent intent;
	private MyAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_hot_search_rush;
	}

	@Override
	public void initView() {
		hsi = new HotSearchInfos();
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		intent = getIntent();
		// The keyword is sent as the keywords body parameter, and it is null if the caller did not
		// supply the extra.
		text = intent.getStringExtra("search");
		lv_shopping_info = (ListView) findViewById(R.id.lv_shopping_info);
	}

	@Override
	public void initData() {
		iv_back.setOnClickListener(this);
		
		app_type = android.os.Build.MODEL; // 手机型号
		PackageManager pm = this.getPackageManager();
		try {
			// If the package lookup fails, versionName and versionCode stay null and are still
			// added to the request below.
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
			applicationName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("action", "search_productions");
		params.addBodyParameter("app_id", HttpParamsUtils.getAppId(HotSearchRushActivity.this));
		params.addBodyParameter("app_type", app_type);
		params.addBodyParameter("app_os", versionName);
		params.addBodyParameter("app_os_ver", "android");
		params.addBodyParameter("app_name", applicationName);
		params.addBodyParameter("app_ver", versionCode);
		// Login state comes from the same preferences file where the login screen commits uid and
		// app_token; before any login, both fall back to empty strings.
		sp = getSharedPreferences("songhuakeji", MODE_PRIVATE);
		params.addBodyParameter("app_token",
				sp.getString("app_token", ""));
		params.addBodyParameter("uid", sp.getString("uid", ""));
		params.addBodyParameter("keywords", text);
		System.out.println(text);
		// The reply is handled asynchronously, so the click listener below is attached before any
		// search data exists.
		BaseParams.requestParams(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				System.out.println(response.result);
				Gson gson = new Gson();
				hsi = new HotSearchInfos();
				try {
					// Any exception from parsing is caught and ignored. That case, a reply with
					// null data, or a network failure reaching the empty onFailure all leave the
					// list without an adapter, so the screen stays empty.
					hsi = gson.fromJson(response.result, HotSearchInfos.class);
					if( hsi.data!=null){
						MyAdapter adapter = new MyAdapter();
						lv_shopping_info.setAdapter(adapter);
					}	
				} catch (Exception e) {
				}
						
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
		lv_shopping_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				intent = new Intent(HotSearchRushActivity.this,
						ProductActivity.class);
				// The position indexes straight into the parsed list, so row order must match
				// data.list; the id string is passed under the "data" extra.
				String pid = hsi.data.list.get(position).id;
				intent.putExtra("data", pid);
				startActivity(intent);
			}
		});

	}

	/**
	 * Rows are read from hsi.data, so this adapter is only set after that field is non-null.
	 */
	public class MyAdapter extends BaseAdapter {

		ViewHolder holder = new ViewHolder();

		@Override
		public int getCount() {
			// The row count comes from the reply's number field rather than from the size of
			// data.list, and getView indexes data.list by position, so the two must agree.
			return Integer.valueOf(hsi.data.number);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row layout is inflated only when no recycled view is offered; its three child
			// views are looked up once and kept in the view's tag.
			if (convertView == null) {
				convertView = View
						.inflate(getApplicationContext(),
								R.layout.list_view_item_hot_search, null);
				holder = new ViewHolder();
				holder.list_iv = (ImageView) convertView
						.findViewById(R.id.list_iv);
				holder.list_tv = (TextView) convertView
						.findViewById(R.id.list_tv);
				holder.tv_money = (TextView) convertView
						.findViewById(R.id.tv_money);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Bind the row's data on every call so recycled views show the right item
			BitmapUtils bmu = new BitmapUtils(getApplication());
			// A fresh BitmapUtils is created on each call and loads the row's img address into its
			// image view.
			bmu.display(holder.list_iv,  hsi.data.list.get(position).img );
			holder.list_tv.setText(hsi.data.list.get(position).name);
			holder.tv_money.setText(hsi.data.list.get(position).price);
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so that rebinding a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView list_iv;
		TextView list_tv;
		TextView tv_money;
	}
}
