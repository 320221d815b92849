package com.bridarix.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search history that SearchActivity keeps as one comma-joined string in the
 * SEARCH_HISTORY preferences file. Shows the entries starting with the typed text.
 */
public class SearchAutoAdapter extends BaseAdapter {

	private Context mContext;
	// 最多显示的条数, -1 表示不限
	private int mMaxMatch;
	private List<String> mHistory = new ArrayList<String>();
	private List<String> mObjects = new ArrayList<String>();
	private CharSequence mPrefix = "";

	/**
	 * The click listener is accepted for the caller's sake; row taps reach SearchActivity through
	 * the list's item click.
	 */
	public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
		mContext = context;
		mMaxMatch = maxMatch;
		initSearchHistory();
	}

	/**
	 * Reloads the stored history and filters it again with the last text.
	 */
	public void initSearchHistory() {
		String longhistory = mContext.getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE)
				.getString(SearchActivity.SEARCH_HISTORY, "");
		mHistory.clear();
		for (String term : longhistory.split(",")) {
			if (term.length() > 0) {
				mHistory.add(term);
			}
		}
		performFiltering(mPrefix);
	}

	/**
	 * Keeps the history entries that start with prefix (all of them for an empty prefix).
	 */
	public void performFiltering(CharSequence prefix) {
		mPrefix = prefix == null ? "" : prefix;
		String start = mPrefix.toString().trim().toLowerCase();
		mObjects.clear();
		for (String term : mHistory) {
			if (mMaxMatch != -1 && mObjects.size() >= mMaxMatch) {
				break;
			}
			if (term.toLowerCase().startsWith(start)) {
				mObjects.add(term);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.search_auto_item, null);
		}
		TextView content = (TextView) convertView.findViewById(R.id.auto_content);
		content.setText(mObjects.get(position));
		return convertView;
	}
}
