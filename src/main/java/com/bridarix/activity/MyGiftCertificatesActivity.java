/*
 * Shows the user's coupons from the "get_mycoupon_list" action in a ListView. initView finds the
 * back button and the list. initData collects the device model, the app's version name, version
 * code and label, and the app id. It reads the token and uid from the "songhuakeji" preferences
 * and then sends one request. A good reply is parsed into MyGiftRush, and the inner adapter reads
 * its rows straight from that object, so the list shows the rows of the most recently parsed
 * reply. Nothing here pages or refreshes the list again.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.R;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.MyGiftRush;
import com.bridarix.zxcUtils.HttpParamsUtils;

public class MyGiftCertificatesActivity extends BaseActivity {

    private RelativeLayout iv_back;
    private MyAdapter adapter;
    private SharedPreferences sp;
    private ListView listview_my_fig;
    private HttpUtils http;
    private String applicationName;
    private String versionName;
    private String versionCode;
    private String app_type;
    /**
     * Latest parsed reply. The adapter reads myGiftRush.data on every call, so it must be non-null
     * with data before the adapter is attached; onSuccess checks this first.
     */
    private MyGiftRush myGiftRush;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gift_certificates;
    }

    @Override
    public void initView() {
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        listview_my_fig = (ListView) findViewById(R.id.listview_my_fig);
    }

    @Override
    public void initData() {
        iv_back.setOnClickListener(this);//监听
        app_type = android.os.Build.MODEL;
        PackageManager pm = this.getPackageManager();
        PackageInfo pinfo = null;
        try {
            // If the package lookup fails, versionName and versionCode stay null and are sent that
            // way.
            pinfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            /**应用版本名**/
            versionName = pinfo.versionName;
            /**应用版本号**/
            versionCode = String.valueOf(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        //请求网络需要的参数
        params.addBodyParameter("action", "get_mycoupon_list");
        params.addBodyParameter("app_id",  HttpParamsUtils.getAppId(MyGiftCertificatesActivity.this));
        params.addBodyParameter("app_type", app_type);
        params.addBodyParameter("app_os", versionName);
        params.addBodyParameter("app_os_ver", "android");
        params.addBodyParameter("app_name", applicationName);//应用的名字
        params.addBodyParameter("app_ver", versionCode);
        // The token and uid come from the "songhuakeji" preferences; a key that was never saved is
        // sent as an empty string.
        sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
        params.addBodyParameter("app_token", sp.getString("app_token",""));
        params.addBodyParameter("uid", sp.getString("uid",""));
        System.out.println(sp.getString("uid",""));
        BaseParams.requestParams(params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure only shows a toast; the list is left as it was.
                Toast.makeText(MyGiftCertificatesActivity.this.getApplicationContext(), "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                System.out.println(arg0.result);
                // This toast comes for every reply that arrives, before it is parsed, so a reply
                // that then fails shows it as well.
                Toast.makeText(MyGiftCertificatesActivity.this.getApplicationContext(), "ok", Toast.LENGTH_SHORT).show();
                myGiftRush  = BaseParams.fromJson(arg0.result, MyGiftRush.class);
                // A body that is not JSON, or an error reply without data (such as an expired
                // token), is told as a failure, and the list stays empty.
                if (myGiftRush == null || myGiftRush.data == null) {
                    Toast.makeText(MyGiftCertificatesActivity.this.getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first good reply creates the adapter; later ones only notify it, because it
                // reads the myGiftRush that was just replaced.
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
     * Attaches the adapter to the list. It is called after every good reply, so the same adapter
     * is set again each time.
     */
    public void init(){
        listview_my_fig.setAdapter(adapter);
    }

    /**
     * Adapter over myGiftRush.data, read at call time rather than copied. getItem gives null and
     * getItemId gives 0 for every position, so only getCount and getView carry the coupon rows.
     */
    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return myGiftRush.data.size();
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
            // A fresh holder is made on each call, but for a reused row it is replaced by the one
            // stored in the row's tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                // A new row is inflated with the application context and no parent, and its three
                // text views are found once and kept in the tag.
                convertView = View.inflate(MyGiftCertificatesActivity.this.getApplicationContext(), R.layout.listview_item_my_gif_certificates, null);
                holder.tv_my_gif_size = (TextView) convertView.findViewById(R.id.tv_my_gif_size);
                holder.tv_my_gif_type = (TextView) convertView.findViewById(R.id.tv_my_gif_type);
                holder.tv_my_gif_time = (TextView) convertView.findViewById(R.id.tv_my_gif_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the price, name and date of the coupon at the same position in data.
            holder.tv_my_gif_size.setText(myGiftRush.data.get(position).price);
            holder.tv_my_gif_type.setText(myGiftRush.data.get(position).name);
            holder.tv_my_gif_time.setText(myGiftRush.data.get(position).date);
            return convertView;
        }
    }

    /**
     * Holds a row's three text views in its tag, so a recycled row skips findViewById.
     */
    class ViewHolder{
        TextView tv_my_gif_size,tv_my_gif_type,tv_my_gif_time;
    }

}
