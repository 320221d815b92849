/*
 * Shows one order's details and its product lines, and lets the user confirm the order. The header
 * text comes from the launching intent's extras (order_number, amount, appoint_date) and from the
 * "xinzengdizhi" preferences. The list rows come from the serializable "list" extra, and the
 * "size" extra sets how many rows there are. Pressing the confirm button posts a
 * receive_production_order request with device, version and session fields, and a success body
 * opens PayOrderActivity. Tapping a row opens ProductActivity for that line's product.
 */
package com.bridarix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.bridarix.base.BaseParams;
import com.bridarix.bean.MyOrderListRush;
import com.bridarix.bean.MyOrderRush;
import com.bridarix.zxcUtils.HttpParamsUtils;

import java.util.List;

public class MyOrderInforActivity extends Activity {
	private RelativeLayout iv_back;
	private ListView lv_myorder_info;
private TextView tv_name,tv_in_time;
private TextView  tv_number;
private TextView tv_address;
private TextView tv_order_number;
private TextView tv_price;
private Button tv_sure;
private MyOrderRush myOrderRush;
private HttpUtils http;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_infos);
		// initView must run first, because initData attaches listeners and the adapter to the
		// views that initView looks up.
		initView();
		initData();
	}
	/**
	 * These fields are filled again on every confirm click. If a package lookup fails, versionName
	 * and versionCode keep their earlier value, which is null on the first click.
	 */
	private String app_type;
	private String applicationName;
	private PackageManager pm;
	private PackageInfo pinfo;
	private String versionName;
	private String versionCode;
	/**
	 * sp first holds the "xinzengdizhi" preferences that initView reads for the address header.
	 * The confirm click then points it at the "songhuakeji" preferences, which supply app_token
	 * and uid.
	 */
	private SharedPreferences sp;
	private void initData() {
				tv_sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						app_type = Build.MODEL;
						// 包管
						pm = getPackageManager();
						try {
							pinfo = pm.getPackageInfo(getPackageName(),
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
						RequestParams params = new RequestParams("UTF-8");
						params.addBodyParameter("action", "receive_production_order");
						// The order to confirm is named by the "id" extra of the launching intent.
						params.addBodyParameter("id", getIntent().getStringExtra("id"));
						params.addBodyParameter("app_id", HttpParamsUtils.getAppId(MyOrderInforActivity.this));
						params.addBodyParameter("app_type", app_type);
						params.addBodyParameter("app_os", versionName);
						params.addBodyParameter("app_os_ver", "android");
						params.addBodyParameter("app_name", "bridarix");
						params.addBodyParameter("app_ver", versionCode);
						sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
						// A missing token or uid is sent as an empty string, not as null.
						params.addBodyParameter("app_token", sp.getString("app_token", ""));
						params.addBodyParameter("uid", sp.getString("uid", ""));
						// BaseParams.requestParams receives the parameters and reports the reply
						// through onSuccess or onFailure below.
						BaseParams.requestParams(params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println(responseInfo.result);
									// Success means the response's state_code is "1000". Any other
									// body shows the failure toast.
									if(BaseParams.succeeded(responseInfo.result)){
										Intent intent=new Intent(MyOrderInforActivity.this,PayOrderActivity.class);
									
										// payType "1" is fixed here. The amount and order_num
										// extras are forwarded from this screen's own intent to
										// the payment screen.
										intent.putExtra("payType", "1");
										intent.putExtra("amount", getIntent().getStringExtra("amount"));
										intent.putExtra("order_num", getIntent().getStringExtra("order_num"));
										startActivity(intent);
										
									}else{
										Toast.makeText(getApplication(), "失败！", Toast.LENGTH_SHORT).show();
									}
									
							}

							// On a transport failure nothing is shown and no screen opens.
							@Override
							public void onFailure(HttpException error, String msg) {
								
							}
						});
					}});
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_myorder_info.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(MyOrderInforActivity.this,ProductActivity.class);
				// The row list is read again from the intent on every tap and indexed by position.
				// The "list" extra must therefore hold at least getCount() entries.
				List<MyOrderListRush> list = (List<MyOrderListRush>) getIntent().getSerializableExtra("list");
                // The product id, icon URL and quantity of the tapped line go to ProductActivity
                // as "data", "img" and "number".
                intent.putExtra("data", list.get(position).id);   //参数
                intent.putExtra("img", list.get(position).icon);   //参数
                intent.putExtra("number", list.get(position).num);   //参数
                startActivity(intent);
			}
		});
		// No collection field backs this adapter. getCount reads the "size" extra, and getView
		// reads the "list" extra again for each row.
		lv_myorder_info.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A new row inflates the layout and keeps its four child views in a ViewHolder
				// tag. A recycled convertView reuses that holder, so findViewById runs once per
				// row view.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = View.inflate(getApplication(), R.layout.listview_item_my_order_inof, null);
					holder.list_iv = (ImageView) convertView.findViewById(R.id.list_iv);
					holder.list_tv = (TextView) convertView.findViewById(R.id.list_tv);
					holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
					holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

					convertView.setTag(holder);
				}
				else {
					holder = (ViewHolder) convertView.getTag();
				}
				List<MyOrderListRush> list = (List<MyOrderListRush>) getIntent().getSerializableExtra("list");
				
				// A new BitmapUtils is made each time a row is bound, and display loads the icon
				// URL into the row's image.
				BitmapUtils bmp=new BitmapUtils(getApplication());
				bmp.display(holder.list_iv, list.get(position).icon);
				holder.list_tv.setText(list.get(position).name);
				holder.tv_money.setText(list.get(position).source_price);
				String danwei;
				// unit must be an integer string: 1 picks the first label and any other value
				// picks the second. For example, num "3" with unit "2" gives "数量：3箱". A
				// non-numeric unit makes parseInt throw NumberFormatException.
				if(Integer.parseInt(list.get(position).unit)==1){
					danwei="瓶";
				}else{
					danwei="箱";
				}
				holder.tv_count.setText("数量："+list.get(position).num+danwei);
				
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				// Item lookups are not used here, because the click listener reads the list extra
				// itself.
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// The "size" extra must be a decimal string. A missing or non-numeric extra makes
				// parseInt throw when the list asks for its count.
				return Integer.parseInt(getIntent().getStringExtra("size"));
			}
		});
	}
	private void initView() {
		iv_back = (RelativeLayout)findViewById(R.id.iv_back);
		tv_sure = (Button)findViewById(R.id.tv_sure);
		// This preferences file holds the saved contact name, phone and two address parts shown
		// below.
		sp = getSharedPreferences("xinzengdizhi", Context.MODE_PRIVATE);
		tv_in_time = (TextView)findViewById(R.id.tv_in_time);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_number = (TextView)findViewById(R.id.tv_number);
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_order_number = (TextView)findViewById(R.id.tv_order_number);
		tv_order_number.setText("订单编号："+getIntent().getStringExtra("order_number"));
		// The two saved address parts are joined with no separator, and missing keys read as empty
		// strings.
		tv_address.setText("收获地址："+sp.getString("et_address", "")+sp.getString("et_address1", ""));
		tv_name.setText("联系人："+sp.getString("et_name", ""));
		tv_number.setText("联系电话："+sp.getString("et_number", ""));
		tv_price.setText("总价：" + getIntent().getStringExtra("amount")+"元");
		tv_in_time.setText("下单时间："+getIntent().getStringExtra("appoint_date"));
		
		lv_myorder_info = (ListView) findViewById(R.id.lv_myorder_info);
	}
	
	/**
	 * Holds one row's child views so getView can rebind a recycled row without searching its
	 * layout again.
	 */
	class ViewHolder {
		ImageView list_iv;
		TextView list_tv;
		TextView tv_money;
		TextView tv_count;
	}
}
