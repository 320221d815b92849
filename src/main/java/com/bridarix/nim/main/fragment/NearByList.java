/*
 * Shows a paged list of nearby people fetched by POST from the nearby-friends API. initData reads
 * the saved location strings and sends the first request, and initparams rebuilds the whole form
 * body on every call from the current fields, page included. Pull-to-refresh and load-more each
 * start a new AsyncTask that sleeps two seconds, sets page to 1 or one higher, then sends; a
 * failure or unreadable reply puts page back. Every successful reply goes through processData,
 * which rebuilds the adapter over mData, the same list later pages are appended into.
 */
package com.bridarix.nim.main.fragment;

import com.bridarix.base.BaseParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.genius.widget.RefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.bridarix.activity.R;
import com.bridarix.nim.main.activity.NearByAddFriendActivity;
import com.bridarix.utils.ShareUtil;
import com.bridarix.zxcUtils.HttpParamsUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Both listener callbacks are attached to the RefreshListView in initData.
 */
public class NearByList extends TFragment implements RefreshListView.IOnRefreshListener,
		RefreshListView.IOnLoadMoreListener {

	private RefreshListView nearbyList;

	/**
	 * After processData this is the very list object held by nearByBean, not a copy.
	 */
	private List<NearByBean.DataEntity> mData;

	private Handler mHandler;
	private NearAdapter adapter;
	private RefreshDataAsynTask mRefreshAsynTask;
	private LoadMoreDataAsynTask mLoadMoreAsynTask;

	private SharedPreferences sp;
	private String address;
	private String detail;
	private String province;
	private String city;
	private String district;
	private String longitude;
	private String latitude;

	/**
	 * One-based page number sent with each request; only the refresh and load-more tasks change
	 * it, and each restores it when its request fails.
	 */
	private int page = 1;
	private String versionName;
	private String applicationName;
	private String versionCode;
	/**
	 * Rows of the latest load-more reply, or null when that reply had no data key.
	 */
	private List<NearByBean.DataEntity> mPageData;
	private ListView lv;
	private LinkedList<String> data;
	private NearByBean nearByBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.nearby_list, container, false);

		initView(v);
		initData();

		return v;
	}

	/**
	 * Location values missing from storage are sent as empty strings. If the first request fails
	 * nothing is done, so the screen stays without an adapter until a refresh succeeds.
	 */
	private void initData() {
		nearbyList.setOnRefreshListener(this);
		nearbyList.setOnLoadMoreListener(this);

		address = ShareUtil.getStringData(getActivity(), "address", "");
		detail = ShareUtil.getStringData(getActivity(), "detail", "");
		province = ShareUtil.getStringData(getActivity(), "province", "");
		city = ShareUtil.getStringData(getActivity(), "city", "");
		district = ShareUtil.getStringData(getActivity(), "district", "");
		longitude = ShareUtil.getStringData(getActivity(), "longitude", "");
		latitude = ShareUtil.getStringData(getActivity(), "latitude", "");

		// Must run before initparams on the next step, since initparams reads app_token and uid
		// from sp; with sp still null that call would throw.
		sp = getActivity().getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);

		RequestParams params = initparams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				BaseParams.url("https://api.nearby-app.example/api/0101/api.php"), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;

						Gson gson = new Gson();
						try {
							// Only JSON syntax errors are caught here; the bean field is replaced
							// only when parsing succeeds.
							nearByBean = gson.fromJson(json, NearByBean.class);
							processData();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Version name and code come from PackageInfo; if the package lookup throws, they keep their
	 * earlier values, null on the first call, and are sent like that.
	 */
	private RequestParams initparams() {
		String app_type = android.os.Build.MODEL;
		PackageManager pm = getActivity().getPackageManager();

		try {
			PackageInfo pinfo = pm.getPackageInfo(getActivity()
					.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			PackageManager packageManager = getActivity().getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(getActivity().getPackageName(),
							0);
			applicationName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("app_id", HttpParamsUtils.getAppId(getActivity()));
		params.addBodyParameter("app_type", app_type);
		params.addBodyParameter("app_os", versionName);
		params.addBodyParameter("app_os_ver", "android");
		params.addBodyParameter("app_name", "bridarix");
		params.addBodyParameter("app_ver", versionCode);

		params.addBodyParameter("app_token", sp.getString("app_token", ""));
		params.addBodyParameter("uid", sp.getString("uid", ""));
		params.addBodyParameter("action", "get_nearby_friends");
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("landmark", address);

		params.addBodyParameter("province", province);
		params.addBodyParameter("city", city);
		params.addBodyParameter("district", district);
		params.addBodyParameter("longitude", longitude);
		params.addBodyParameter("latitude", latitude);

		// Sent as decimal text, so page 2 goes out as "2".
		params.addBodyParameter("page", page + "");
		return params;
	}

	private void initView(View v) {
		nearbyList = (RefreshListView) v.findViewById(R.id.lv_near);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * A new task is made each time because an AsyncTask instance can be executed only once.
	 */
	@Override
	public void OnLoadMore() {
		mLoadMoreAsynTask = new LoadMoreDataAsynTask();
		mLoadMoreAsynTask.execute();
	}

	/**
	 * Same pattern as OnLoadMore; the task itself resets page to 1.
	 */
	@Override
	public void OnRefresh() {
		mRefreshAsynTask = new RefreshDataAsynTask();
		mRefreshAsynTask.execute();
	}

	/**
	 * Holds the list it is given by reference, so the field's own initial ArrayList is replaced in
	 * the constructor and never used.
	 */
	class NearAdapter extends BaseAdapter {
		private Context context;
		private List<NearByBean.DataEntity> list = new ArrayList<NearByBean.DataEntity>();

		public NearAdapter(Context context, List<NearByBean.DataEntity> infoList) {
			this.context = context;
			this.list = infoList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String url;
			View view = LayoutInflater.from(context).inflate(
					R.layout.nearbyitem, parent, false);
			ImageView picker = (ImageView) view.findViewById(R.id.picker);
			BitmapUtils bp = new BitmapUtils(context);
			url = list.get(position).getIcon_server_url()
					+ list.get(position).getIcon_path_url();
			bp.display(picker, url);
			ImageView iconView = (ImageView) view.findViewById(R.id.iconview);
			if ("1".equals(list.get(position).getSex())) {
				iconView.setImageResource(R.drawable.male_chat);
			} else {
				iconView.setImageResource(R.drawable.female_chat);
			}
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView age = (TextView) view.findViewById(R.id.age);
			TextView miles = (TextView) view.findViewById(R.id.distance);
			age.setText(list.get(position).getAge());
			name.setText(list.get(position).getName());
			miles.setText(list.get(position).getDistance());
			System.out.println(age.getText().toString().trim()
					+ "111111111111aaaaa");
			return view;
		}

	}

	/**
	 * On success processData installs a new adapter over the first page only, dropping rows from
	 * earlier load-more calls.
	 */
	class RefreshDataAsynTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Reset before initparams so that the request asks for the first page again. A refresh
			// that fails, or whose reply can't be read, leaves the rows shown and their page.
			final int shownPage = page;
			page = 1;
			RequestParams params = initparams();
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					BaseParams.url("https://api.nearby-app.example/api/0101/api.php"), params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							page = shownPage;
							nearbyList.onRefreshComplete();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;

							Gson gson = new Gson();
							try {
								nearByBean = gson.fromJson(json, NearByBean.class);
								processData();
								System.out.println(nearByBean.getData().size());
							} catch (JsonSyntaxException e) {
								page = shownPage;
								e.printStackTrace();
							}

							// false reopens load-more, which a short page may have closed with
							// true, so paging can start again after the refresh.
							nearbyList.onLoadMoreComplete(false);
							nearbyList.onRefreshComplete();
						}
					});
			return null;
		}
	}

	/**
	 * Replaces the adapter and click listener on every call. mData becomes the bean's own list, so
	 * later pages are appended into the same list the click handler reads.
	 */
	private void processData() {
		// A reply without data shows no rows; the empty list is the bean's own, for later pages.
		if (nearByBean.getData() == null) {
			nearByBean.setData(new ArrayList<NearByBean.DataEntity>());
		}
		mData = nearByBean.getData();
		adapter = new NearAdapter(getActivity(), mData);
		nearbyList.setAdapter(adapter);

		nearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is shifted by one for the list header
				Intent intent = new Intent();
				intent.putExtra("name", nearByBean.getData().get(position - 1)
						.getNickname());
				intent.putExtra("sex", nearByBean.getData().get(position - 1)
						.getSex());
				intent.putExtra("age", nearByBean.getData().get(position - 1)
						.getAge());
				intent.putExtra("mobile", nearByBean.getData().get(position - 1)
						.getMobile());

				// The extras carry nickname, sex, age and mobile of the clicked row to
				// NearByAddFriendActivity.
				intent.setClass(getActivity(), NearByAddFriendActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Steps page forward before building the request, so after page 1 is shown the first load-more
	 * asks for page 2; a failure steps it back so the same page is asked for again.
	 */
	class LoadMoreDataAsynTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			page++;
			RequestParams params = initparams();
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					BaseParams.url("https://api.nearby-app.example/api/0101/api.php"), params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// the next load-more asks for the same page again
							page--;
							nearbyList.onLoadMoreComplete(false);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							Gson gson = new Gson();

							// This local bean shadows the field, which keeps the first bean.
							// Appending into mData grows that bean's list, so processData and
							// clicks see every page. For example, 10 items plus a page of 7 gives
							// 17.
							try {
								NearByBean nearByBean = gson.fromJson(json,
										NearByBean.class);
								mPageData = nearByBean.getData();
								if (mPageData != null) {
									mData.addAll(mPageData);
								}
								// The new adapter is built over the grown mData, so the list shows
								// old and new rows together.
								processData();
								// fewer than a full page, or none, means there is nothing more to load
								if ((mPageData == null) || (mPageData.size() < 10)) {
									// A page of 7 rows ends loading here; a page of exactly 10
									// keeps it open, and if the next page is empty that one ends
									// it.
									nearbyList.onLoadMoreComplete(true);
								} else {
									nearbyList.onLoadMoreComplete(false);
								}
							} catch (JsonSyntaxException e) {
								// the next load-more asks for the same page again
								page--;
								e.printStackTrace();
								nearbyList.onLoadMoreComplete(false);
							}
						}
					});
			return null;
		}
	}
}
