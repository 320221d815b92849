/*
 * Shows a list of shops fetched from the server and opens a map navigation screen when a shop row
 * is tapped. initView finds the back button and the list. initData then gathers the device model,
 * app version and app label, builds a form request with the token and uid stored in preferences,
 * and sends it through BaseParams. On a successful reply the parsed StoreTheQueryRush is kept in a
 * field that MyAdapter reads for every row, so the adapter is only attached after data arrives. A
 * failed request or an unparseable reply shows a toast and leaves the list as it was.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.StoreTheQueryRush;
import com.bridarix.nim.location.activity.NavigationAmapActivity;
import com.bridarix.zxcUtils.HttpParamsUtils;

/**
 * 门店查询界面
 */
public class StoreTheQueryActivity extends BaseActivity {
	

	private RelativeLayout iv_back;
	private ListView lv_query;
	private SharedPreferences sp;
	private HttpUtils http;
	//存放解析json的门店查询实体对象
	private StoreTheQueryRush mStoreTheQueryRush;
	//设置适配器
	private MyAdapter adapter;
	private String app_type;
	private String versionName;
	private String versionCode;
	private String applicationName;

	/**
	 * Only the back button is registered with this listener in initData, and tapping it closes the
	 * screen.
	 */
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
		return R.layout.activity_store_the_query;
	}

	@Override
	public void initView() {
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		lv_query = (ListView) findViewById(R.id.lv_query);

	}

	/**
	 * If either package lookup fails, the version fields or the label stay null when they are
	 * added to the request below.
	 */
	@Override
	public void initData() {
		iv_back.setOnClickListener(this);
		app_type = Build.MODEL;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			PackageManager packageManager = getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo =
					packageManager.getApplicationInfo(this.getPackageName(), 0);
			applicationName =(String) packageManager.getApplicationLabel(applicationInfo);
		} catch (final PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		http = new HttpUtils();
		// 请求参数
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("action", "get_shop_list");
		params.addBodyParameter("app_id", HttpParamsUtils.getAppId(StoreTheQueryActivity.this));
		params.addBodyParameter("app_type", app_type);
		params.addBodyParameter("app_os", versionName);
		params.addBodyParameter("app_os_ver", "android");
		params.addBodyParameter("app_name", applicationName);
		params.addBodyParameter("app_ver", versionCode);
		// Both values are read from the private preferences file, and a missing key yields an
		// empty string.
		sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
		params.addBodyParameter("app_token", sp.getString("app_token", ""));
		params.addBodyParameter("uid", sp.getString("uid", ""));
		
		//请求服务器拿数据,解析json
		BaseParams.requestParams(params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				//对json进行解析
				mStoreTheQueryRush = BaseParams.fromJson(responseInfo.result, StoreTheQueryRush.class);
				// A body that is not JSON, or an error reply without data, is told as a failure,
				// and the list stays empty.
				if (mStoreTheQueryRush == null || mStoreTheQueryRush.data == null) {
					Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// On the first success a new adapter is created and attached by init. On a later
				// success the existing adapter is notified and then attached again, so the list
				// reads the new data field.
				if (adapter == null) {
					adapter = new MyAdapter();
				} else {
					adapter.notifyDataSetChanged();
				}
				init();
			}
		});
		
	}
	/**
	 * Attaches the adapter built in onSuccess; before the first success the adapter field is still
	 * null.
	 */
	public void init(){
		// 设置适配器
		lv_query.setAdapter(adapter);

	}

	/*
	 * 设置适配器,初始化数据
	 */
	private class MyAdapter extends BaseAdapter {
		// 获取数据的数量
		@Override
		public int getCount() {

			// Relies on mStoreTheQueryRush and its data being non-null, which onSuccess checks
			// before the adapter is created.
			return mStoreTheQueryRush.data.size();
		}

		// 获取数据position的数据的对象
		@Override
		public Object getItem(int position) {

			return mStoreTheQueryRush.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored as the view's tag, but the child views are
			// still looked up again on every call.
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.listview_item_store_query, null);
				holder = new ViewHolder(); 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.rl_lv_layout = (RelativeLayout) convertView.findViewById(R.id.rl_lv_layout);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
			
			// Loads the image named by this shop's img value into the row's ImageView.
			BitmapUtils bp = new BitmapUtils(getApplicationContext());
			bp.display(holder.imageView1, mStoreTheQueryRush.data.get(position).img);
			holder.tv_address.setText(mStoreTheQueryRush.data.get(position).address);
			holder.tv_number.setText(mStoreTheQueryRush.data.get(position).mobile);
			holder.tv_store_name.setText(mStoreTheQueryRush.data.get(position).name);
			// A new listener is set on each bind so that a recycled row opens the shop at its
			// current position. For example, a row reused for position 3 sends position 3's
			// coordinates.
			holder.rl_lv_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes longitude, latitude and address to NavigationAmapActivity as extras
					// under those keys.
					Intent intent = new Intent(StoreTheQueryActivity.this, NavigationAmapActivity.class);
					intent.putExtra("longitude", mStoreTheQueryRush.data.get(position).longitude);
					intent.putExtra("latitude", mStoreTheQueryRush.data.get(position).latitude);
					intent.putExtra("address", mStoreTheQueryRush.data.get(position).address);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * Holds a row's child views, with one instance stored as the tag of each inflated row.
	 */
	class ViewHolder {
		RelativeLayout rl_lv_layout;
		TextView tv_address;
		ImageView imageView1;
		TextView tv_number;
		TextView tv_store_name;
	}
}
