/*
 * Shows an address management screen with a back button that closes it and an rl_rm button that
 * opens ChangeAddressActivity. Its list reports a fixed 15 rows, each inflated from the
 * manage-address row layout. getView returns each row without setting any text on it.
 */
package com.bridarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarix.base.BaseActivity;

public class ManageAddressActivity extends BaseActivity {

    private RelativeLayout iv_back;
    private RelativeLayout rl_rm;
	private ListView lv_manage_address;
	private SharedPreferences sp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_rm:
            	 // Opens ChangeAddressActivity; control then falls into the default branch, which
            	 // only breaks.
            	 Intent intent = new Intent(ManageAddressActivity.this,ChangeAddressActivity.class );
            	 startActivity(intent);
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_manage_address;
    }

    @Override
    public void initView() {
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        rl_rm = (RelativeLayout) findViewById(R.id.rl_rm);
		lv_manage_address = (ListView) findViewById(R.id.lv_manage_address);
    }

    @Override
    public void initData() {
        // Both views send their taps to onClick above, which tells them apart by view id.
        iv_back.setOnClickListener(this);
        rl_rm.setOnClickListener(this);
        lv_manage_address.setAdapter(new BaseAdapter() {
        	 // One holder object belongs to the adapter, and every newly inflated row stores that
        	 // same object as its tag.
        	 ViewHolder holder = new ViewHolder();
            @Override
            public int getCount() {
                // The row count is fixed at 15, independent of any data.
                return 15;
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
	            if (convertView == null) {
					// 原来的布局不存在,加载新的布局
					convertView = View.inflate(getApplicationContext(), R.layout.listview_item_manageaddress, null);
					holder.tv_old_address = (TextView) findViewById(R.id.tv_address);
					holder.iv_bianji = (ImageView) findViewById(R.id.iv_bianji);
					holder.iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
					convertView.setTag(holder);
				} else {
					// 布局已经有了,证明状态已经存在,获取即可
					holder = (ViewHolder) convertView.getTag();
				}
				return convertView;
                
            
            }
        });
    }
    /**
     * Holds a row's address text view and its two icon views.
     */
    class ViewHolder {
		TextView tv_old_address;
		ImageView iv_bianji;
		ImageView iv_shanchu;
	}
}
