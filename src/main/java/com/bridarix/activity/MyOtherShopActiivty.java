/*
 * Shows the user's points balance and a grid of goods that can be bought with points. initData
 * reads device and package version details and posts a shop_score_get_index request with them,
 * plus the stored app_token and uid. When the reply parses, it shows data.myscore and sets up the
 * grid adapter over data.list. The activity is its own click listener for the back button and for
 * the two rows that open DHJLActivity and JFGZActivity. Tapping a grid item opens
 * MyOtherShoppingInfosActivity with that item's id, image, name and points cost, plus the user's
 * balance.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.MyOtherShopRush;
import com.bridarix.zxcUtils.HttpParamsUtils;

/******************************************************
 * 要点:积分商城
 */
public class MyOtherShopActiivty extends BaseActivity {

	private RelativeLayout iv_back,rl_dhjl,rl_jfgz;
	private GridView gv_my_collect;
	/**
	 * mosr holds the parsed reply and stays null until a reply parses. The grid adapter and the
	 * item click listener both read from it.
	 */
	private MyOtherShopRush mosr;
	private SharedPreferences sp;
	private String app_type;
	private String applicationName;
	private PackageManager pm;
	private String versionName;
	private String versionCode;
	private HttpUtils http;
	private TextView tv_mine_integral;
	
	/**
	 * Chooses the action by view id; an id with no case here does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_dhjl:
			Intent intent = new Intent(this,DHJLActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_jfgz:
			Intent intent1 = new Intent(this,JFGZActivity.class);
			startActivity(intent1);
			break;
		
		}

	}

	/**
	 * initView looks up views in this layout, so it must already be the content view when initView
	 * runs.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_other_shop;
	}

	@Override
	public void initView() {
		tv_mine_integral = (TextView) findViewById(R.id.tv_mine_integral);
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		rl_dhjl = (RelativeLayout) findViewById(R.id.rl_dhjl);
		rl_jfgz = (RelativeLayout) findViewById(R.id.rl_jfgz);
		gv_my_collect = (GridView) findViewById(R.id.gv_my_collect);

	}

	@Override
	public void initData() {
		iv_back.setOnClickListener(this);
		app_type = Build.MODEL;
		// 包管
		pm = getPackageManager();
		// If this lookup fails, versionName and versionCode are still null when they are added to
		// the request.
		try {
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = pinfo.versionCode+"";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			PackageManager packageManager = getApplicationContext()
					.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(getPackageName(), 0);
			applicationName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("action", "shop_score_get_index");
		params.addBodyParameter("app_id", HttpParamsUtils.getAppId(MyOtherShopActiivty.this));
		params.addBodyParameter("app_type", app_type);
		params.addBodyParameter("app_os", versionName);
		params.addBodyParameter("app_os_ver", "android");
		// Here app_name is the label read from the package manager, whereas the order screen sends
		// a fixed name.
		params.addBodyParameter("app_name", applicationName);
		params.addBodyParameter("app_ver", versionCode);
		// The session values come from the "songhuakeji" preferences, and missing keys fall back
		// to empty strings.
		sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
		params.addBodyParameter(
				"app_token",
				sp.getString("app_token", ""));
		params.addBodyParameter("uid", sp.getString("uid", ""));
		
		BaseParams.requestParams(params, new RequestCallBack<String>() {
			//请求成功
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				// A body that does not parse into MyOtherShopRush with a data field (an empty or
				// malformed body, or a refusal) leaves the grid empty, as a failure does.
				mosr = BaseParams.fromJson(responseInfo.result, MyOtherShopRush.class);
				if (mosr == null || mosr.data == null) {
					return;
				}
				// The balance is shown first; init() then builds the grid, replacing any earlier
				// adapter.
				tv_mine_integral.setText(mosr.data.myscore);
				init();
			}
			// Called only after mosr and mosr.data are known to be non-null, so the adapter's
			// reads of mosr.data need no null check. data.list itself must be non-null for
			// getCount.
			private void init() {
				//初始化商城的GridView适配器
				gv_my_collect.setAdapter(new BaseAdapter() {
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ViewHolder holder;
						if (convertView == null) {
							holder = new ViewHolder();
							convertView= View.inflate(getApplicationContext(), R.layout.gridview_item_my_collect, null);
							holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
							holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
							holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
							convertView.setTag(holder);
						}	else {
							holder = (ViewHolder) convertView.getTag();
						}
						// A new BitmapUtils is made for each bound cell and loads the item's image
						// URL.
						BitmapUtils bpu = new BitmapUtils(getApplication());
						bpu.display(holder.imageView1, mosr.data.list.get(position).img);
						holder.textView2.setText(mosr.data.list.get(position).goods_name);
						holder.tv_number.setText(mosr.data.list.get(position).money_need);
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
						// The number of cells equals the number of goods in the parsed reply.
						return mosr.data.list.size();
					}
				});
			}

			// A failed request leaves both the balance text and the grid empty.
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			
			
		});
		rl_dhjl.setOnClickListener(this);
		rl_jfgz.setOnClickListener(this);
		//设置商城的点击事件
		gv_my_collect.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String pid = mosr.data.list.get(position).id;
				String img = mosr.data.list.get(position).img;
				String name = mosr.data.list.get(position).goods_name;
				String number = mosr.data.list.get(position).money_need;
				Intent intent = new Intent(MyOtherShopActiivty.this, MyOtherShoppingInfosActivity.class);
				intent.putExtra("pid", pid);
				intent.putExtra("img", img);
				intent.putExtra("name", name);
				intent.putExtra("number", number);
				// The balance goes along so the detail screen can check it against the item's
				// cost.
				intent.putExtra("mineIntegral", mosr.data.myscore);
				startActivity(intent);
			}
		});

	}

	/**
	 * Holds one cell's image and two text views for reuse when the grid recycles a cell.
	 */
	class ViewHolder {
		ImageView imageView1;
		TextView textView2;
		TextView tv_number;
	}
}
