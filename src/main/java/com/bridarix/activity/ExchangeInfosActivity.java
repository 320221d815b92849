/*
 * Confirms shipping details for a points exchange and submits the exchange. initData shows the
 * consignee name and phone saved in the "xinzengdizhi" preferences. It falls back to the username
 * in "songhuakeji" and the telephoneNumber in "loginInfos" when those are empty, and shows the
 * address as two saved parts joined together. Tapping iv_wineman opens ChangeAddressActivity; on
 * return, onRestart rereads the same preferences and refreshes the text. Tapping textView4 posts a
 * "use_score" request carrying the goods id from the launching intent's "ppid" extra, plus the
 * consignee and phone saved in "xinzengdizhi".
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.R;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.shoppingmallbean.ProductionList;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;

/**
 * 积分兑换-收货信息确认
 */
public class ExchangeInfosActivity extends BaseActivity {

	/**
	 * iv_wineman opens address editing and iv_back closes the screen; both are dispatched in
	 * onClick.
	 */
	private RelativeLayout iv_wineman,iv_back;
	private MyAdapter adapter;
	private TextView tv_001,tv_002,tv_nowaddress;
	private ListView lv_shopping_info;
	private HttpUtils http;
	private DbUtils dbu;
	/**
	 * Recomputed on every tap of textView4 rather than once when the screen is created.
	 */
	private String app_type,applicationName,versionCode,versionName;
	private PackageManager pm;
	private SharedPreferences sp;
	private PackageInfo pinfo;
	private Button textView4;
	private ProductionList pList;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Builds and sends the use_score request. The response is only printed; a failed
			// request shows a toast.
			case R.id.textView4:

				/**
				 * 获取手机型号、包的信息
				 */
				//手机型号
				app_type = android.os.Build.MODEL;
				//包的管理
				pm = getPackageManager();
				// The version lookup and the label lookup are caught separately, so a failure in
				// one leaves the other's value intact.
				try {
					//取得 PackageInfo 和应用程序的中的 AndroidManifest.xml相对应
					pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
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

				RequestParams params = new RequestParams("UTF-8");
				// 传递请求参数
				params.addBodyParameter("app_id", HttpParamsUtils.getAppId(ExchangeInfosActivity.this));
				params.addBodyParameter("app_type",app_type);
				params.addBodyParameter("app_os",versionName);
				params.addBodyParameter("app_os_ver","android");
				params.addBodyParameter("app_name","bridarix");
				params.addBodyParameter("app_ver",versionCode);

				// Token and uid come from the login preferences; missing keys are sent as empty
				// strings.
				sp = getSharedPreferences("songhuakeji",   Context.MODE_PRIVATE);
				params.addBodyParameter("app_token", sp.getString("app_token", ""));
				// 已经登陆后获取的用户用户id(唯一)
				params.addBodyParameter("uid", sp.getString("uid", ""));

				//兑换商品
				params.addBodyParameter("action", "use_score");
				//商品id
				params.addBodyParameter("goods_id", getIntent().getStringExtra("ppid"));
				//地址：省
				params.addBodyParameter("province","");
				//地址：市
				params.addBodyParameter("city","");
				//地址：区
				params.addBodyParameter("district","");
				//地址详细信息
				params.addBodyParameter("detail","");
				//标志物
				params.addBodyParameter("landmark","");
				//经度
				params.addBodyParameter("longitude","");
				//纬度
				params.addBodyParameter("latitude","");

				// sp now points at the address preferences. Consignee and phone are read only from
				// here, without the login fallbacks initData uses for display, so values that were
				// never saved go out as empty strings.
				sp = getSharedPreferences("xinzengdizhi",   Context.MODE_PRIVATE);
				//收获人
				params.addBodyParameter("consignee",sp.getString("et_name", ""));
				//电话
				params.addBodyParameter("phone",sp.getString("et_number", ""));


				http = new HttpUtils();
				BaseParams.requestParams(params, new RequestCallBack<String>() {


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						System.out.println(responseInfo.result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only a failed request shows this toast; a completed response is printed
						// in every case, whatever its body says.
						ToastUtil.show(ExchangeInfosActivity.this, "兑换失败");
					}


				});

				break;

			//返回按钮
			case R.id.iv_back:
				finish();
				break;
			//修改收获信息
			case R.id.iv_wineman:
				// Started without expecting a result; the edited details are picked up from
				// preferences in onRestart when the user comes back.
				Intent intent = new Intent(this,ChangeAddressActivity.class);
				startActivity(intent);

				break;
			default:
				break;
		}

	}

	/**
	 * Runs when the user comes back to this screen, for example from ChangeAddressActivity. Unlike
	 * name and phone, the address text is always replaced, so two empty saved parts clear it.
	 */
	@Override
	protected void onRestart() {
		// An empty saved name or phone leaves the login details that initData showed.
		super.onRestart();
		//获取新增加得收货信息数据
		sp = getSharedPreferences("xinzengdizhi",   Context.MODE_PRIVATE);
		//收货人得名字
		if (!sp.getString("et_name", "").equals("")) {
			tv_001.setText(sp.getString("et_name", ""));
		}
		//手机号
		if (!sp.getString("et_number", "").equals("")) {
			tv_002.setText(sp.getString("et_number", ""));
		}
		//详细得地址
		tv_nowaddress.setText(sp.getString("et_address", "") + sp.getString("et_address1", ""));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_exchange_infos;
	}

	@Override
	public void initView() {
		textView4 = (Button) findViewById(R.id.textView4);
		iv_back = (RelativeLayout)findViewById(R.id.iv_back);
		tv_001 = (TextView)findViewById(R.id.tv_001);
		tv_002 = (TextView)findViewById(R.id.tv_002);
		tv_nowaddress = (TextView)findViewById(R.id.tv_nowaddress);
		iv_wineman = (RelativeLayout)findViewById(R.id.iv_wineman);

		lv_shopping_info = (ListView)findViewById(R.id.lv_shopping_info);
	}

	@Override
	public void initData() {

		//兑换点击事件
		textView4.setOnClickListener(this);
		//返回按钮的点击事件
		iv_back.setOnClickListener(this);

		// Name and phone are shown first from the saved address; the two checks below overwrite
		// each one only when its saved value is empty.
		sp = getSharedPreferences("xinzengdizhi",   Context.MODE_PRIVATE);
		tv_001.setText(sp.getString("et_name", ""));
		tv_002.setText(sp.getString("et_number", ""));
		//判断收获人为存在，将默认登录人的信息赋值给收获人。
		if (sp.getString("et_name", "").equals("")) {

			// The name falls back to the username stored in the login preferences.
			SharedPreferences userSp = getSharedPreferences("songhuakeji",   Context.MODE_PRIVATE);
			tv_001.setText(userSp.getString("username",""));
		}
		if (sp.getString("et_number", "").equals("")) {

			// The phone falls back to a third preferences file, "loginInfos".
			SharedPreferences loginSp = getSharedPreferences("loginInfos",   Context.MODE_PRIVATE);
			tv_002.setText(loginSp.getString("telephoneNumber",""));
		}

		// The two address parts are joined with no separator, so "A" and "B" display as "AB".
		tv_nowaddress.setText(sp.getString("et_address", "")+sp.getString("et_address1", ""));

		//注册点击事件
		iv_wineman.setOnClickListener(this);


		adapter = new MyAdapter();
		lv_shopping_info.setAdapter(adapter);



	}

	/**
	 * Row adapter for lv_shopping_info; it inflates list_view_exchange_infos rows and keeps their
	 * views in a holder tag.
	 */
	public class MyAdapter extends BaseAdapter{
		ViewHolder holder = new ViewHolder();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A row is inflated and its views are looked up only when no recycled view is offered;
			// a recycled row reuses the holder in its tag.
			if (convertView==null){
				convertView = View.inflate(getApplicationContext(), R.layout.list_view_exchange_infos, null);

				holder.list_iv = (ImageView) convertView.findViewById(R.id.list_iv);
				BitmapUtils utils = new BitmapUtils(getApplication());

				holder.list_tv = (TextView) convertView.findViewById(R.id.list_tv);

				holder.iv_rmb =  (TextView) convertView.findViewById(R.id.iv_rmb);



				//赋值
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();


			}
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


			// The row count is a fixed 10, not tied to any data.
			return 10;
		}

	}

	/**
	 * View references for one exchange-info row.
	 */
	class ViewHolder{
		ImageView list_iv ;
		TextView list_tv,iv_rmb ;
	}



}
