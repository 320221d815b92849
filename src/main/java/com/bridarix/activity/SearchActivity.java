/*
 * Shows a search screen with a text box, a locally stored search history list and up to four
 * server-supplied hot words, and opens HotSearchRushActivity with the chosen term. onCreate first
 * wires the views through init. It then gathers the device model, the app version and the app
 * label, and posts a get_hot_words request whose JSON reply fills the hot-word labels. Searching
 * by button or hot word trims the term and moves it to the front of a comma-joined history string
 * in the search_history preferences. It then asks the adapter to reload its history and starts the
 * result screen. Picking a history row starts the result screen without touching the stored
 * history.
 */
package com.bridarix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.SearchRush;
import com.bridarix.zxcUtils.HttpParamsUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_rm,iv_back,mSearchButtoon;
	private EditText mAutoEdit;
	private TextView tv_hot1, tv_hot2, tv_hot3, tv_hot4;
	private ListView mAutoListView;
	private SearchAutoAdapter mSearchAutoAdapter;
	private Intent intent;
	/**
	 * Last search term, overwritten by item clicks, button searches and saveSearchHistory.
	 */
	private String text;
	/**
	 * Used both as the preferences file name and as the key of the single comma-joined string that
	 * holds the history.
	 */
	public static final String SEARCH_HISTORY = "search_history";
	/**
	 * Reassigned in several places: onCreate points it at the songhuakeji file for token and uid,
	 * while history saving and clearing point it at the search_history file.
	 */
	private SharedPreferences sp;
	private final Object mLock = new Object();
	private HttpUtils http;
	private String app_type, versionName, versionCode, applicationName;
	private ArrayList<String> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// init must run before the request is posted, because the success callback writes into the
		// hot-word views that init looks up.
		init();

		app_type = Build.MODEL;
		PackageManager pm = getPackageManager();
		// If the package lookup fails, the exception is only printed and versionName and
		// versionCode are sent as null.
		try {
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
			applicationName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		http = new HttpUtils();
		// 得到数据 发送给服务器

		RequestParams params = new RequestParams("UTF-8");
		// The request fields describe the device and app; token and uid come from the songhuakeji
		// preferences and default to empty strings when absent.
		params.addBodyParameter("action", "get_hot_words");
		params.addBodyParameter("app_id", HttpParamsUtils.getAppId(SearchActivity.this));
		params.addBodyParameter("app_type", app_type);
		params.addBodyParameter("app_os", versionName);
		params.addBodyParameter("app_os_ver", "android");
		params.addBodyParameter("app_name", applicationName);
		params.addBodyParameter("app_ver", versionCode);
		sp = getSharedPreferences("songhuakeji", MODE_PRIVATE);
		params.addBodyParameter("app_token", sp.getString("app_token", ""));
		params.addBodyParameter("uid", sp.getString("uid", ""));
		BaseParams.requestParams(params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				Gson gson = new Gson();
				SearchRush searchRush = gson.fromJson(responseInfo.result,
						SearchRush.class);
				// Fills the hot-word labels in order from the first entry. With fewer than four
				// words the remaining labels keep their layout text; for example, two words set
				// only tv_hot1 and tv_hot2. Entries past the fourth are ignored.
				if (searchRush.data.size() >= 4) {
					tv_hot1.setText(searchRush.data.get(0).word);
					tv_hot2.setText(searchRush.data.get(1).word);
					tv_hot3.setText(searchRush.data.get(2).word);
					tv_hot4.setText(searchRush.data.get(3).word);
				} else if (searchRush.data.size() == 3) {
					tv_hot1.setText(searchRush.data.get(0).word);
					tv_hot2.setText(searchRush.data.get(1).word);
					tv_hot3.setText(searchRush.data.get(2).word);
				} else if (searchRush.data.size() == 2) {
					tv_hot1.setText(searchRush.data.get(0).word);
					tv_hot2.setText(searchRush.data.get(1).word);
				} else if (searchRush.data.size() == 1) {
					tv_hot1.setText(searchRush.data.get(0).word);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

		});
	}
	
	private void init() {
		mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
		mAutoListView = (ListView) findViewById(R.id.auto_listview);
		mAutoListView.setAdapter(mSearchAutoAdapter);
		// 删除输入历史
		rl_rm = (RelativeLayout) findViewById(R.id.rl_rm);
		rl_rm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sp = SearchActivity.this.getSharedPreferences(SEARCH_HISTORY,
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Clears every entry in the search_history file, not just the history key; commit
				// writes synchronously.
				editor.clear();
				editor.commit();
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			}
		});
		// 返回按钮
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 初始化搜索历史列表
		mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
		mAutoListView = (ListView) findViewById(R.id.auto_listview);
		mAutoListView.setVerticalScrollBarEnabled(false);
		mAutoListView.setAdapter(mSearchAutoAdapter);
		// Selecting a history row searches for the row item's toString text but does not save it
		// again, so its place in the history stays the same.
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 默认历史搜索项
				text = parent.getItemAtPosition(position).toString();
				System.out.println(text);
				Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT)
						.show();
				intent = new Intent(SearchActivity.this,
						HotSearchRushActivity.class);
				intent.putExtra("search", text);
				startActivity(intent);
			}
		});
		// 搜索框
		mSearchButtoon = (RelativeLayout) findViewById(R.id.mSearchButtoon);
		mSearchButtoon.setOnClickListener(this);
		// 热门搜索
		tv_hot1 = (TextView) findViewById(R.id.tv_hot1);
		tv_hot1.setOnClickListener(this);
		tv_hot2 = (TextView) findViewById(R.id.tv_hot2);
		tv_hot2.setOnClickListener(this);
		tv_hot3 = (TextView) findViewById(R.id.tv_hot3);
		tv_hot3.setOnClickListener(this);
		tv_hot4 = (TextView) findViewById(R.id.tv_hot4);
		tv_hot4.setOnClickListener(this);

		// 搜索编辑框
		mAutoEdit = (EditText) findViewById(R.id.et_auto_edit);
		mAutoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each text change passes the current text to the adapter's performFiltering.
				mSearchAutoAdapter.performFiltering(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 保存搜索记录
	private void saveSearchHistory(String word) {
		text = word.trim();
		// A blank or whitespace-only word is not stored.
		if (text.length() >= 1) {
			sp = SearchActivity.this.getSharedPreferences(SEARCH_HISTORY,
					MODE_PRIVATE);
			String longhistory = sp.getString(SEARCH_HISTORY, "");
			// split drops trailing empty strings, so a stored "a,b," yields [a, b].
			String[] tmpHistory = longhistory.split(",");
			history = new ArrayList<String>(Arrays.asList(tmpHistory));
			if (history.size() > 0) {
				// Removing an existing match before inserting at index 0 keeps each word once and
				// moves it to the front: saving b over [a, b] gives [b, a], stored as "b,a,".
				for (int i = 0; i < history.size(); i++) {
					if (text.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, text);
			}
			if (history.size() > 0) {
				StringBuilder nameBuilder = new StringBuilder();
				for (int j = 0; j < history.size(); j++) {
					// Every entry is followed by a comma, which split's trailing-empty rule
					// discards on the next read.
					nameBuilder.append(history.get(j) + ",");
				}
				sp.edit().putString(SEARCH_HISTORY, nameBuilder.toString())
						.commit();
			} else {
				sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
			}
		}

	}
	// 搜索事件及搜索历史保存
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mSearchButtoon:
			text = mAutoEdit.getText().toString().trim();
			// The text is already trimmed, so a box holding only spaces counts as empty and shows
			// the toast.
			if (!TextUtils.isEmpty(text)) {
				saveSearchHistory(text);
				// Called after saveSearchHistory has committed, so any reload reads the updated
				// string.
				mSearchAutoAdapter.initSearchHistory();
				intent = new Intent(SearchActivity.this,
						HotSearchRushActivity.class);
				intent.putExtra("search", text);
				startActivity(intent);
			} else {
				Toast.makeText(getApplication(), "搜索内容不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_hot1:
			// A hot-word label is searched with its current text, which is the layout text when
			// the server sent fewer words; only this label also shows a toast.
			String text1 = (String) tv_hot1.getText();
			Toast.makeText(getApplication(), text1, Toast.LENGTH_SHORT).show();
			saveSearchHistory(text1);
			mSearchAutoAdapter.initSearchHistory();
			intent = new Intent(SearchActivity.this,
					HotSearchRushActivity.class);
			intent.putExtra("search", text1);
			startActivity(intent);
			break;
		case R.id.tv_hot2:
			String text2 = (String) tv_hot2.getText();
			saveSearchHistory(text2);
			mSearchAutoAdapter.initSearchHistory();
			intent = new Intent(SearchActivity.this,
					HotSearchRushActivity.class);
			intent.putExtra("search", text2);
			startActivity(intent);
			break;
		case R.id.tv_hot3:
			String text3 = (String) tv_hot3.getText();
			saveSearchHistory(text3);
			mSearchAutoAdapter.initSearchHistory();
			intent = new Intent(SearchActivity.this,
					HotSearchRushActivity.class);
			intent.putExtra("search", text3);
			startActivity(intent);
			break;
		case R.id.tv_hot4:
			String text4 = (String) tv_hot4.getText();
			saveSearchHistory(text4);
			mSearchAutoAdapter.initSearchHistory();
			intent = new Intent(SearchActivity.this,
					HotSearchRushActivity.class);
			intent.putExtra("search", text4);
			startActivity(intent);
			break;
		}
	}
}
