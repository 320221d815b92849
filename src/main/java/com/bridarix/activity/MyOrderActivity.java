/*
 * Fetches the user's orders with a "get_my_order" post, shows the sum of their amounts and lists
 * them. Each row can open an order detail screen, confirm receipt, which leads to payment, or
 * cancel the order. myOrderRush holds the last reply, and the adapter and every click handler look
 * up rows by position in myOrderRush.data. The device and app fields filled in initData go into
 * every request, including those sent from row buttons. uid and app_token come from the
 * "songhuakeji" prefs, and the chosen order's ids are written to the "config" prefs before another
 * screen is opened.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.MyOrderRush;
import com.bridarix.pull_to_refresh_view.PullToRefreshView;
import com.bridarix.utils.ShareUtil;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class MyOrderActivity extends BaseActivity
{

	private RelativeLayout iv_back;
	private ListView lv_my_order;
	private HttpUtils http;
	private MyOrderRush myOrderRush;
	private MyAdapter adapter;
	private TextView textView3;
	private PackageManager pm;
	private String versionName;
	private PackageInfo pinfo;

	/**
	 * These are filled once in initData and sent with every request; versionName and versionCode
	 * stay null if the package lookup fails.
	 */
	private String app_type;
	private String versionCode;
	private String applicationName;
	private SharedPreferences sp;
	private View view;

	private PullToRefreshView mPullToRefreshView;

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_myorder;
	}

	@Override
	public void initView()
	{
		textView3 = (TextView) findViewById(R.id.textView3);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		lv_my_order = (ListView) findViewById(R.id.lv_my_order);

	}

	@Override
	public void initData()
	{
		iv_back.setOnClickListener(this);
		// The device model string, for example what Build.MODEL reports for the handset.
		app_type = android.os.Build.MODEL;
		pm = this.getPackageManager();
		try
		{
			pinfo = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			// versionCode is an int, kept as its decimal string for the request body.
			versionCode = String.valueOf(pinfo.versionCode);

		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		try
		{
			final PackageManager packageManager = getApplicationContext()
					.getPackageManager();

			final ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(getPackageName(), 0);
			applicationName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("action", "get_my_order");
		params.addBodyParameter("app_id", HttpParamsUtils.getAppId(MyOrderActivity.this));
		params.addBodyParameter("app_type", app_type);
		params.addBodyParameter("app_os", versionName);
		params.addBodyParameter("app_os_ver", "android");
		params.addBodyParameter("app_name", "bridarix");
		params.addBodyParameter("app_ver", versionCode);
		// The session token and uid default to "" when absent, and the request is still sent.
		sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
		params.addBodyParameter("app_token", sp.getString("app_token", ""));
		params.addBodyParameter("uid", sp.getString("uid", ""));
		BaseParams.requestParams(params, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{

				System.out.println(arg0.result);

				myOrderRush = BaseParams.fromJson(arg0.result, MyOrderRush.class);
				// A reply without a data list (an empty or malformed body, or a refusal) is handled
				// as a failure.
				if (myOrderRush == null || myOrderRush.data == null)
				{
					return;
				}

				Log.i("size", myOrderRush.data.size() + "");

				// 计算全部订单的总价
				double zongjia = 0;
				// Each amount is parsed as a double; a null or non-numeric amount throws here. For
				// example, "12.50" and "30" give 42.5, and an empty list shows "0.0".
				for (int i = 0; i < myOrderRush.data.size(); i++)
				{
					zongjia += Double.parseDouble(myOrderRush.data.get(i).amount);
				}
				// A double sum can print float noise, for example 0.1 + 0.2 shows
				// "0.30000000000000004".
				textView3.setText(zongjia + "");

				// The first reply creates the adapter; init() then reattaches the adapter and the
				// item listener on every reply.
				if (adapter == null)
				{
					adapter = new MyAdapter();
				} else
				{
					adapter.notifyDataSetChanged();
				}

				init();
			}
		});
	}

	public void init()
	{
		lv_my_order.setAdapter(adapter);

		lv_my_order.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent intent = new Intent(MyOrderActivity.this,
						MyOrderInforActivity.class);

				// position indexes myOrderRush.data directly, which holds because getCount is that
				// list's size.
				intent.putExtra("appoint_date", myOrderRush.data.get(position).appoint_date);
				intent.putExtra("amount", myOrderRush.data.get(position).amount);
				intent.putExtra("order_number", myOrderRush.data.get(position).order_num);
				// Gson writes an int as its digits, so three items give "3".
				intent.putExtra("size", new Gson().toJson(myOrderRush.data.get(position).list.size()));
				// The cast throws if the list Gson built is not Serializable at runtime.
				intent.putExtra("list", (Serializable) myOrderRush.data.get(position).list);
				intent.putExtra("id", myOrderRush.data.get(position).id);
				String staff_id = myOrderRush.data.get(position).staff_id;
				// The next screen reads these "config" entries; order_id receives the order
				// number, and each apply is committed separately.
				sp = getSharedPreferences("config", Context.MODE_PRIVATE);
				sp.edit().putString("staff_id", staff_id).apply();
				sp.edit().putString("customer_id", myOrderRush.data.get(position).customer_id).apply();
				sp.edit().putString("order_id", myOrderRush.data.get(position).order_num).apply();
				// This repeats the "amount" extra with the same value; both "order_number" and
				// "order_num" carry the order number.
				intent.putExtra("amount", myOrderRush.data.get(position).amount);
				intent.putExtra("order_num", myOrderRush.data.get(position).order_num);
				startActivity(intent);
			}
		});
	}

	private class MyAdapter extends BaseAdapter
	{
		/**
		 * The holder is reassigned on each getView; listeners use the captured position, not this
		 * field.
		 */
		ViewHolder holder = new ViewHolder();
		/**
		 * Ids of the orders cancelled on this screen.
		 */
		Set<String> cancelled = new HashSet<String>();
		/**
		 * Rows are found by position in myOrderRush.data everywhere, so no item or id is given
		 * here.
		 */
		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public int getCount()
		{
			// The adapter is created only after myOrderRush.data has been checked as non-null.
			return myOrderRush.data.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Recycled rows keep their holder in the tag, so the view lookups run once per
			// inflated row.
			if (convertView == null)
			{
				convertView = View.inflate(getApplicationContext(),
						R.layout.listview_item_myorder, null);
				holder = new ViewHolder();
				holder.textView_pirce = (TextView) convertView.findViewById(R.id.textView_pirce);
				holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
				holder.tv_wine_type = (TextView) convertView.findViewById(R.id.tv_wine_type);
				holder.tv_want_buy_number = (TextView) convertView.findViewById(R.id.tv_want_buy_number);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_cancel_order = (Button) convertView.findViewById(R.id.tv_cancel_order);
				holder.tv_sure_get_wine = (TextView) convertView.findViewById(R.id.tv_sure_get_wine);

				holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);


				System.out.println(myOrderRush.data.get(position).type);



				convertView.setTag(holder);

			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_time.setText(myOrderRush.data.get(position).add_date);
			holder.textView_pirce.setText(myOrderRush.data.get(position).amount);


			// A type of "1" is an ordinary order; any other value, including null, gets the
			// appointment label, and equals on the literal avoids a NullPointerException.
			if ("1".equals(myOrderRush.data.get(position).type))
			{
				holder.textView2.setText("普通订单编号：");
			} else
			{
				holder.textView2.setText("预约订单编号：");
			}



			holder.tv_order_number.setText(myOrderRush.data.get(position).order_num);
			// The label is derived again on each bind, so a reused row shows the state of the
			// order now at this position.
			holder.tv_cancel_order.setText(cancelled.contains(myOrderRush.data.get(position).id) ? "已取消订单" : "取消订单");

			// Listeners are replaced on each bind and capture this call's position.
			holder.tv_sure_get_wine.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					RequestParams params = new RequestParams("UTF-8");
					params.addBodyParameter("action", "receive_production_order");
					params.addBodyParameter("id", myOrderRush.data.get(position).id);

					params.addBodyParameter("app_id",
							HttpParamsUtils.getAppId(MyOrderActivity.this));
					params.addBodyParameter("app_type", app_type);
					params.addBodyParameter("app_os", versionName);
					params.addBodyParameter("app_os_ver", "android");
					params.addBodyParameter("app_name", "bridarix");
					params.addBodyParameter("app_ver", versionCode);

					sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
					params.addBodyParameter("app_token",
							sp.getString("app_token", ""));
					params.addBodyParameter("uid", sp.getString("uid", ""));

					BaseParams.requestParams(params, new RequestCallBack<String>()
					{

						@Override
						public void onSuccess(ResponseInfo<String> arg0)
						{
							System.out.println(arg0.result);
							// This flag is stored whatever the reply says, before success is
							// checked.
							ShareUtil.saveStringData(getApplication(), "wineorder", "1");
							// Success means the response's state_code is "1000".
							if (BaseParams.succeeded(arg0.result))
							{
								// These are the same "config" entries the item click writes, so
								// the payment screen sees the same order ids.
								String staff_id = myOrderRush.data.get(position).staff_id;
								sp = getSharedPreferences("config", Context.MODE_PRIVATE);
								sp.edit().putString("staff_id", staff_id).apply();
								sp.edit().putString("customer_id", myOrderRush.data.get(position).customer_id).apply();
								sp.edit().putString("order_id", myOrderRush.data.get(position).order_num).apply();
								Intent intent = new Intent(MyOrderActivity.this, PayOrderActivity.class);
								intent.putExtra("payType", "1");
								intent.putExtra("amount", myOrderRush.data.get(position).amount);
								intent.putExtra("order_num", myOrderRush.data.get(position).order_num);
								startActivity(intent);

							} else
							{
								ToastUtil.show(getApplication(), "失败！");
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1)
						{

						}
					});
				}
			});

			holder.tv_cancel_order.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(final View v)
				{
					RequestParams params = new RequestParams("UTF-8");
					// The request names the order by its id, not by its order number.
					params.addBodyParameter("action", "delete_production_order");
					params.addBodyParameter("id" , myOrderRush.data.get(position).id);

					params.addBodyParameter("app_id",
							HttpParamsUtils.getAppId(MyOrderActivity.this));
					params.addBodyParameter("app_type", app_type);
					params.addBodyParameter("app_os", versionName);
					params.addBodyParameter("app_os_ver", "android");
					params.addBodyParameter("app_name", "bridarix");
					params.addBodyParameter("app_ver", versionCode);

					sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
					params.addBodyParameter("app_token",
							sp.getString("app_token", ""));
					params.addBodyParameter("uid", sp.getString("uid", ""));

					BaseParams.requestParams(params, new RequestCallBack<String>()
					{

						@Override
						public void onSuccess(ResponseInfo<String> arg0)
						{
							System.out.println(arg0.result);


							// Only the tapped button's label changes (and is kept for the order when its
							// row is reused); the list is not reloaded.
							if (BaseParams.succeeded(arg0.result))
							{
								// Recording the id lets getView restore the label after the row is
								// reused; the set lives only as long as this adapter.
								cancelled.add(myOrderRush.data.get(position).id);
								((Button) v).setText("已取消订单");

							} else
							{
								ToastUtil.show(getApplication(), "取消订单失败");
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1)
						{

						}
					});
				}
			});


			return convertView;
		}

	}

	/**
	 * Holds a row's child views in its tag so binding skips findViewById on reused rows.
	 */
	class ViewHolder
	{
		TextView tv_order_number;
		TextView tv_wine_type;
		TextView tv_want_buy_number;
		TextView tv_time, textView_pirce, textView2;
		Button tv_cancel_order;
		TextView tv_sure_get_wine;
	}
}
