/*
 * Fetches the user's collection list from the server in one request and shows each entry's image,
 * name and price in a grid. Tapping an entry opens ProductActivity with its id. initData gathers
 * the device model, the version name and code and the app label, adds the token and uid saved in
 * the "songhuakeji" preferences, and posts through BaseParams. The callback stores the parsed
 * MyCollectRush, which the adapter and the click listener both read, and init then binds the grid.
 * The grid shows nothing until a successful reply with a data list arrives.
 */
package com.bridarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.bridarix.bean.MyCollectRush;
import com.bridarix.zxcUtils.HttpParamsUtils;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

private RelativeLayout iv_back;

private GridView gv_my_collect;


private SharedPreferences sp;
private HttpUtils http;
private String versionName;
private String versionCode;
private String applicationName;
private String app_type;
private MyAdapter adapter;
/**
 * Replaced by each successful reply. getCount, getView and the item click all read it, so they see
 * the latest list.
 */
private  MyCollectRush myCollectRush;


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
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        gv_my_collect = (GridView) findViewById(R.id.gv_my_collect);
    }

    @Override
    public void initData() {
        iv_back.setOnClickListener(this);

        // The device model string, sent as app_type.
        app_type = Build.MODEL;

        PackageManager pm = getPackageManager();
        try {
            // If this lookup fails, versionName and versionCode stay null and are still passed to
            // the request.
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
            versionCode = String.valueOf(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            String packageName = getPackageName();
            // A failed lookup here leaves applicationName null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        http= new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("action", "get_collection_list");
        params.addBodyParameter("app_id", HttpParamsUtils.getAppId(MyCollectActivity.this));
        params.addBodyParameter("app_type", app_type);
        params.addBodyParameter("app_os", versionName);
        params.addBodyParameter("app_os_ver", "android");
        params.addBodyParameter("app_name", applicationName);
        params.addBodyParameter("app_ver", versionCode);
        sp = getSharedPreferences("songhuakeji",MODE_PRIVATE);
        // A missing token or uid is sent as an empty string, not left out.
        params.addBodyParameter("app_token", sp.getString("app_token", ""));
        params.addBodyParameter("uid", sp.getString("uid", ""));
        // page is sent empty and type is fixed at "1" for this request.
        params.addBodyParameter("page", "" );
        params.addBodyParameter("type", "1" );
        // A failure is told, and the grid gets no adapter and stays empty.
        BaseParams.requestParams(params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(),"网络异常，请检查您的网络",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw body goes to standard output and an "ok" toast shows before parsing,
                // even for a reply that then fails the check below.
                System.out.println(responseInfo.result);
                Toast.makeText(getApplicationContext(),"ok",Toast.LENGTH_SHORT).show();
                // The parsed object must carry a non-null data list, because getCount reads its
                // size. A body that is not JSON, or an error reply without data (such as an expired
                // token), is told as a failure, and the grid stays empty.
                myCollectRush = BaseParams.fromJson(responseInfo.result, MyCollectRush.class);
                if (myCollectRush == null || myCollectRush.data == null) {
                    Toast.makeText(getApplicationContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first response creates the adapter after myCollectRush is set, so getCount
                // never runs before data exists. Later responses only notify.
                if (adapter == null) {
                    adapter = new MyAdapter();
                }else{
                    adapter.notifyDataSetChanged();
                }

                // Runs after every successful reply and sets the adapter and the click listener
                // again.
                init();
            }
        });
    }

    public void init() {
        gv_my_collect.setAdapter(adapter);

        gv_my_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // myCollectRush is read at tap time, so i indexes the list stored last. The id
                // goes under the "data" key, the same key the cart uses for a product id.
                String pid = myCollectRush.data.get(i).id;
                Intent intent = new Intent(MyCollectActivity.this,ProductActivity.class);
                intent.putExtra("data",pid);
                startActivity(intent);
            }
        });

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Runs only after the adapter is set, which happens once data is known to be non-null.
            return myCollectRush.data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new holder is made on each call but used only when the view is new. A recycled
            // view takes the holder from its tag.
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.gridview_item_my_collect, null);
                holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
                holder.textView2 = (TextView) view.findViewById(R.id.textView2);
                holder.tv_number = (TextView) view.findViewById(R.id.tv_number);

                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // Image, name and price are set on every bind, so a recycled cell never keeps an older
            // entry's values. The price is shown as the string received.
            BitmapUtils bp = new BitmapUtils(getApplicationContext());
            bp.display(holder.imageView1, myCollectRush.data.get(i).img);
            holder.textView2.setText(myCollectRush.data.get(i).name);
            holder.tv_number.setText(myCollectRush.data.get(i).price);
            return view;
        }
    }

    /**
     * View references for one grid cell, kept in its tag.
     */
    class ViewHolder {
        ImageView imageView1;
        TextView textView2;
        TextView tv_number;

    }
}
