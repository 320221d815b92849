/*
 * An order screen for saved cart rows. initView loads every KeepBean row from StudentDao into
 * keepBeans, sums count × price into the totalPrice field and registers with EventBus. initData
 * fills the contact fields from SharedPreferences and attaches MyAdapter. The row handlers in
 * MyAdapter keep keepBeans, the dao and totalPrice in step as the user checks rows and changes
 * quantities. The order button builds a request from getCommonParams plus the checked rows, then
 * posts it through one of two paths. A company order (intent type 1) first looks up the recipient
 * uid; a normal order uses the stored address and contact fields.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.db.domain.KeepBean;
import com.bridarix.helper.StudentDao;
import com.bridarix.nim.session.action.SongAction;
import com.bridarix.shoppingmallbean.Detail;
import com.bridarix.shoppingmallbean.ProductionList;
import com.bridarix.utils.IntentUtils;
import com.bridarix.utils.ShareUtil;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Declared listeners pass this as the click listener, and onClick overrides a BaseActivity method.
 * Many methods reassign the shared sp field to different preference files, so each reader sets it
 * again before use.
 */
public class WinemanActivity extends BaseActivity {
    private RelativeLayout iv_back;
    private TextView tv_activity_splash;
    private ListView lv_shopping_info;
    private TextView tv_total_price;
    private RelativeLayout iv_wineman;
    private CheckBox cb_product;
    private TextView tv_nowaddress;
    /**
     * The local cart store keyed by product id. processData replaces it with a new instance after
     * initView has created one.
     */
    private StudentDao dao;
    /**
     * Loaded once in initView and not reloaded afterwards. The adapter, the item click listener
     * and the order builder all index into this list. The isChecked flags exist only in memory.
     */
    private List<KeepBean> keepBeans;
    private int i=0;

    @Override
    public void onClick(View v) {
        // Only three view ids are handled, and any other id falls through without action.
        switch (v.getId()) {
            /*
            * 改变收货地址
            * */
            case R.id.iv_wineman:
                // When the user comes back from this screen, onRestart reloads the name, phone and
                // address fields from "xinzengdizhi".
                Intent intent = new Intent(this, ChangeAddressActivity.class);
                startActivity(intent);
                break;
            //返回键
            case R.id.iv_back:
                finish();
                break;
            //立即下单
            case R.id.tv_activity_splash:
                // The location values come from ShareUtil storage and are empty strings when
                // nothing has been saved.
                String district = ShareUtil.getStringData(getApplicationContext(), "district", "");
                String city = ShareUtil.getStringData(getApplicationContext(), "city", "");
                String latitude = ShareUtil.getStringData(getApplicationContext(), "latitude", "");
                String longitude = ShareUtil.getStringData(getApplicationContext(), "longitude", "");
                String province = ShareUtil.getStringData(getApplicationContext(), "province", "");
                // The pattern gives a 24-hour timestamp with seconds, built from the device clock
                // when the button is pressed.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Date datea = new Date(System.currentTimeMillis());
                String date = df.format(datea);// new Date()为获取当前系统时间
                // The params are final because the company path adds more fields to them inside
                // the uid callback, after the first request returns.
                final RequestParams params = getCommonParams();
                // getCommonParams just replaced sp, so "config" is read again. A wineType of "1" sends
                // the current time as the date. Any other value sends the stored wineTime, or ""
                // when none is stored.
                sp = getSharedPreferences("config",Context.MODE_PRIVATE);
                if("1".equals(sp.getString("wineType", ""))){
                    params.addBodyParameter("date", date);
                }else{
                    sp = getSharedPreferences("config",Context.MODE_PRIVATE);
                    params.addBodyParameter("date", sp.getString("wineTime", ""));
                }
                // amount is the integer totalPrice field as text, in the same unit the row prices
                // use.
                params.addBodyParameter("amount", String.valueOf(totalPrice));
                params.addBodyParameter("action", "add_production_order");
                // sp now points at "xinzengdizhi". The normal path reads consignee, phone and
                // detail through it further down, so this assignment must come before those reads.
                sp = getSharedPreferences("xinzengdizhi", Context.MODE_PRIVATE);
                Log.i("city", city);
                List<Map> list = new ArrayList<>();
                // Only the rows on screen with isChecked true go into details, with the counts plus
                // and minus set. Each one becomes {id, num, unit} inside a JSON array. With nothing
                // checked, details is "[]".
                for (int x = 0; x < keepBeans.size(); x++) {
                    Map<String, String> map = new HashMap<>();
                    if (keepBeans.get(x).getIsChecked() == true) {
                        //  map={id:"10",num:"2",unit:"1"}
                        map.put("id", keepBeans.get(x).getProduct_id());
                        map.put("num", keepBeans.get(x).getCount());
                        map.put("unit", keepBeans.get(x).getUnit());
                        list.add(map);
                    }
                }
                Gson gson = new Gson();
                // details is a JSON array of string maps. Gson writes one object per checked row.
                params.addBodyParameter("details", gson.toJson(list));
                Log.i("params", gson.toJson(params));

                // orderType comes from the intent extra "type", read in initView, and defaults to
                // 0.
                if(orderType==1){//企业下单
                    // The SongAction passed in the "action" extra names the recipient account. It
                    // is passed on to PayOrderActivity as well.
                    SongAction songAction = (SongAction) getIntent().getSerializableExtra("action");
                    // The first request resolves the recipient account into a uid. The order
                    // request can only be sent after it returns.
                    RequestParams uidParams = HttpParamsUtils.getUidRequestParams(this, songAction.account);
                    BaseParams.requestParams(uidParams, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtil.show(WinemanActivity.this,"送酒失败,请重试!");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            System.out.println(arg0.result);
                            // Success is judged by the substring "1000" anywhere in the raw
                            // response text, not by a parsed status field.
                            if(result.contains("1000")){
                                // The uid is read from data.uid in the JSON response. Parsing
                                // throws if data is missing.
                                String uid = JSONObject.parseObject(arg0.result).getJSONObject("data").getString("uid");
                                // Type 3 marks the company order. Every delivery field is sent
                                // empty because the recipient is given through puid instead.
                                params.addBodyParameter("type", "3");
                                params.addBodyParameter("puid", uid);
                                params.addBodyParameter("phone", "");
                                params.addBodyParameter("latitude", "");
                                params.addBodyParameter("longitude", "");
                                params.addBodyParameter("consignee", "");
                                params.addBodyParameter("province", "");
                                params.addBodyParameter("city", "");
                                params.addBodyParameter("district", "");
                                params.addBodyParameter("landmark", "");
                                params.addBodyParameter("detail", "");
                                // The order request is nested in the uid callback, so the two
                                // calls always run in this order.
                                BaseParams.requestParams(params, new RequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> response) {
                                                String result = response.result;
                                                System.out.println(response.result);
                                                if(result.contains("1000")){
                                                    // The order id from data.order_id is what
                                                    // PayOrderActivity receives as order_num.
                                                    String order_num = JSONObject.parseObject(response.result).getJSONObject("data").getString("order_id");
                                                    // The amount sent to payment is the totalPrice field, not
                                                    // the text shown in tv_total_price.
                                                    String amount = String.valueOf(totalPrice);
                                                    Intent intent = new Intent(WinemanActivity.this,PayOrderActivity.class);
                                                    // The type 1 extra and the SongAction extra go along
                                                    // with the order number and amount.
                                                    intent.putExtra("type",1);
                                                    intent.putExtra("action",songAction);
                                                    intent.putExtra("order_num",order_num);
                                                    intent.putExtra("amount",amount);
                                                    startActivity(intent);
                                                }else{
                                                    ToastUtil.show(WinemanActivity.this,"送酒失败,请重试!");
                                                }
                                            }
                                            @Override
                                            public void onFailure(HttpException error, String msg) {
                                                ToastUtil.show(WinemanActivity.this,"送酒失败,请重试!");
                                            }
                                        });
                            }else{
                                ToastUtil.show(WinemanActivity.this,"送酒失败,请重试!");
                            }
                        }
                    });
                }else{//普通用户下单
                    // The request is blocked only when all three fields are empty. If any one of
                    // them has text, the order goes ahead, and break leaves the switch without
                    // sending anything.
                    if(TextUtils.isEmpty(tv_nowaddress.getText()) && TextUtils.isEmpty(tv_001.getText()) && TextUtils.isEmpty(tv_002.getText())){
                        ToastUtil.show(getApplication(), "请填写您的联系方式~");
                        break;
                    }
                    // The saved address text is sent as landmark. The free-text detail comes from
                    // et_address1 in "xinzengdizhi".
                    String address = ShareUtil.getStringData(getApplicationContext(), "address", "");
                    // sp still refers to "xinzengdizhi" here, set before the details loop.
                    params.addBodyParameter("consignee", sp.getString("et_name", ""));
                    params.addBodyParameter("phone",sp.getString("et_number",""));
                    params.addBodyParameter("latitude", latitude);
                    params.addBodyParameter("longitude", longitude);
                    // type sends the stored wineType unchanged. The same value picks the date
                    // field above and the screen opened after success.
                    params.addBodyParameter("type", getSharedPreferences("config",Context.MODE_PRIVATE).getString("wineType", ""));
                    params.addBodyParameter("province", province);
                    params.addBodyParameter("city", city);
                    params.addBodyParameter("district", district);
                    params.addBodyParameter("landmark", address);
                    params.addBodyParameter("detail", sp.getString("et_address1", ""));
                    BaseParams.requestParams(params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            System.out.println(arg0.result);
                            // The checks run in this order: 1214 first, then 1203, then 1000. An
                            // order without contact details is not sent at all.
                            if (arg0.result.contains("1214")){
                                ToastUtil.show(getApplication(), "你有未完成的订单，无法使用一键来酒功能!");
                            }
                            else if (arg0.result.contains("1203")){
                                ToastUtil.show(getApplication(), "收货地址信息异常~");
                            }else if (arg0.result.contains("1000")){
                                ToastUtil.show(getApplication(), "下单成功~");
                                // Only the checked rows, the ones ordered, are deleted.
                                for (int i = 0;i<keepBeans.size();i++){
                                    if(keepBeans.get(i).getIsChecked()==true){
                                        // Only the store is changed. keepBeans still holds the
                                        // deleted rows while this activity lives.
                                        dao.delete(keepBeans.get(i).getProduct_id());
                                    }
                                }
                                // A wineType of "1" returns to NewSplashActivity. Any other value
                                // goes to payment with data.order_id and the current totalPrice.
                                sp = getSharedPreferences("config",Context.MODE_PRIVATE);
                                if("1".equals(sp.getString("wineType", ""))){
                                    IntentUtils.startActivity(WinemanActivity.this,NewSplashActivity.class);
                                }else{
                                    Intent intent = new Intent(WinemanActivity.this,PayOrderActivity.class);
                                    intent.putExtra("order_num",JSONObject.parseObject(arg0.result).getJSONObject("data").getString("order_id"));
                                    intent.putExtra("amount",String.valueOf(totalPrice));
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
                break;
        }
    }
    /**
     * Fills the device and version fields, then builds the UTF-8 common parameters. As a side
     * effect it leaves sp pointing at "songhuakeji", so callers must set sp again before reading
     * other files. A NameNotFoundException is only printed, and the affected fields keep their
     * earlier values, which are null on the first call.
     */
    private RequestParams getCommonParams() {

        app_type = Build.MODEL;
        pm = getPackageManager();

        try {
            // versionName and versionCode are read from this package's PackageInfo. The code is
            // sent as text.
            pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
            versionCode = String.valueOf(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
// app_name:应用名
        try {
            PackageManager packageManager = getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    getPackageName(), 0);

            // applicationName is stored in the field, but the app_name parameter below sends a
            // fixed literal instead of this label.
            applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("app_id", HttpParamsUtils.getAppId(WinemanActivity.this));
        params.addBodyParameter("app_type", app_type);
        // As written, app_os carries the app version name and app_os_ver carries the literal
        // "android".
        params.addBodyParameter("app_os", versionName);
        params.addBodyParameter("app_os_ver", "android");
        params.addBodyParameter("app_name", "bridarix"); //应用名
        params.addBodyParameter("app_ver", versionCode);   // 应用版本号
        // Token and uid come from "songhuakeji" and are sent as empty strings when they are
        // absent.
        sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
        String app_token = sp.getString("app_token", "");
        params.addBodyParameter("app_token", app_token);
        String uid = sp.getString("uid", "");
        params.addBodyParameter("uid", uid);
        return params;
    }
    //监听
    @Subscriber(tag = "add_message")
    public void sendMess(IMMessage message){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initView. Without it, the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Called on return from the address screen. Unlike initData, the address line here shows
        // only et_address1, and there is no fallback to the login name or phone.
        sp = getSharedPreferences("xinzengdizhi",MODE_PRIVATE);
        tv_001.setText(sp.getString("et_name", ""));
        tv_002.setText(sp.getString("et_number", ""));
        tv_nowaddress.setText(sp.getString("et_address1",""));
    }

    private TextView tv_002;
    private TextView tv_001;
    private List<Detail> detail;
    private int count;
    private int product_count = 0;
    private boolean flag = true;
    private TextView tv_much_p;
    private int product_price = 0;
    private String json;
    private ProductionList pList;
    /**
     * Shared by every method and reassigned to "config", "xinzengdizhi", "songhuakeji",
     * "loginInfos" or "bridarix". Set it before each read.
     */
    private SharedPreferences sp;
    /**
     * The running total shown in tv_total_price. initView sets it, the row handlers adjust it in
     * steps, and the order sends it as amount.
     */
    private int totalPrice = 0;
    private PackageManager pm;
    private PackageInfo pinfo;   //和系统相关的信息以及他的应用信息
    private String app_type;     //手机型号
    private String versionName;  //app版本名称
    private String versionCode;  //app版本号
    private DbUtils dbu;
    private String applicationName;
    private int orderType;
    @Override
    public int getLayoutId() {
        return R.layout.activity_wineman;
    }

    @Override
    public void initView() {
        //注册eb
        EventBus.getDefault().register(this);
        // An extra of 1 selects the company order path. A missing extra gives 0, the normal path.
        orderType = getIntent().getIntExtra("type", 0);
        tv_much_p = (TextView) findViewById(R.id.tv_much_p);
        dao = new StudentDao(this);
        // findAll supplies every row; nothing here filters by checked state.
        keepBeans = dao.findAll();
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_activity_splash = (TextView) findViewById(R.id.tv_activity_splash);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        tv_001 = (TextView) findViewById(R.id.tv_001);
        tv_002 = (TextView) findViewById(R.id.tv_002);
        tv_nowaddress = (TextView) findViewById(R.id.tv_nowaddress);
        cb_product = (CheckBox) findViewById(R.id.cb_product);
        iv_wineman = (RelativeLayout) findViewById(R.id.iv_wineman);
        // This local shadows the field. The field this.totalPrice is the running total that all later
        // updates change.
        int totalPrice;
        // The starting total covers every stored row, whatever its checked flag. For example, rows
        // 3 × 20 and 1 × 45 give 105 元. Non-numeric count or price text makes parseInt throw.
        for (int i = 0;i<keepBeans.size();i++){
            int count = Integer.parseInt(keepBeans.get(i).getCount());
            int price = Integer.parseInt(keepBeans.get(i).getPrice());
             totalPrice = count*price;
            this.totalPrice = this.totalPrice+totalPrice;
        }
        tv_total_price.setText(this.totalPrice+" 元");
        lv_shopping_info = (ListView) findViewById(R.id.lv_shopping_info);
        lv_shopping_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the field keepBeans loaded in initView, from which the rows
                // are bound.
                String pid = keepBeans.get(position).getProduct_id();
                Intent intent = new Intent(WinemanActivity.this, ProductActivity.class);
                intent.putExtra("data",pid);
                startActivity(intent);
            }
        });
        // For company orders the tl01 block, holding the contact and address fields, is hidden.
        if(orderType==1){//如果是企业下单，商用者不用填写信息
            (findViewById(R.id.tl01)).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Click wiring happens here rather than in initView, after initView has found the views.
        tv_activity_splash.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The name and phone come first from the saved address, "xinzengdizhi".
        sp = getSharedPreferences("xinzengdizhi",MODE_PRIVATE);
        tv_001.setText(sp.getString("et_name", ""));
        tv_002.setText(sp.getString("et_number", ""));
        // With no saved name, the login username is shown instead. sp then points at
        // "songhuakeji", so the checks below read whichever file sp was last set to.
        if (sp.getString("et_name", "").equals(""))
        {
            sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
            tv_001.setText(sp.getString("username", ""));
        }
        // With no saved number, sp switches to "loginInfos" and the phone shown is
        // telephoneNumber.
        if (sp.getString("et_number","").equals("")) {
            sp = getSharedPreferences("loginInfos", Context.MODE_PRIVATE);
            tv_002.setText(sp.getString("telephoneNumber", ""));
        }
        // The address line joins et_address and et_address1 from the file sp currently points at.
        tv_nowaddress.setText(sp.getString("et_address","")+sp.getString("et_address1",""));
        iv_wineman.setOnClickListener(this);
        // The adapter is attached last, after every view field has been found in initView.
        processData();
    }

    /**
     * The adapter binds the rows of the field keepBeans and writes their changes through this dao.
     */
    private void processData() {
        dao = new StudentDao(this);
        adapter = new MyAdapter();
        lv_shopping_info.setAdapter(adapter);
    }

    private MyAdapter adapter;
    /**
     * Rows are looked up by position in keepBeans. getItem returns null and getItemId returns 0,
     * so callers use the position instead.
     */
    public class MyAdapter extends BaseAdapter {
        private int count;

        @Override
        public int getCount() {
            // The row count follows keepBeans size. A row whose quantity reaches 0 is deleted from
            // the dao but keeps its place in the list.
            return keepBeans.size();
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
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }
        @Override

        public View getView(final int position,  View convertView, ViewGroup parent) {

            // Each call inflates a new row and ignores convertView. Every handler below captures
            // that row's own holder and position.
            View view = View.inflate(WinemanActivity.this,R.layout.shopping_info_list_item,null);
            final ViewHolder holder = new ViewHolder();
            holder.list_iv = ((ImageView)view.findViewById(R.id.list_iv));
            holder.list_tv = ((TextView)view.findViewById(R.id.list_tv));
            holder.tv_money = ((TextView)view.findViewById(R.id.tv_money));
            holder.tv_number = ((TextView)view.findViewById(R.id.tv_number));
            holder.tv_type = ((TextView)view.findViewById(R.id.tv_type));
            holder.ib_change_state = ((CheckBox)view.findViewById(R.id.ib_change_state));

            cb_product.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            sp = getSharedPreferences("bridarix",MODE_PRIVATE);
            holder.iv_add = (ImageView) view.findViewById(R.id.iv_add);
            holder.iv_minus = (ImageView) view.findViewById(R.id.iv_minus);
            // The adapter's count field is overwritten by each row bound.
            count = Integer.parseInt(keepBeans.get(position).getCount());
            holder.list_tv.setText(keepBeans.get(position).getName());
            // tv_number is the quantity source for the plus and minus handlers, which parse it
            // back from this text.
            holder.tv_number.setText(keepBeans.get(position).getCount());
            // cb_product gets a new listener on every getView call, and only the last one stays.
            // Checking it marks every row and sums count × price again. Unchecking it shows 0 元
            // and sets totalPrice to 0.
            cb_product.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Every row's flag is set to the new state. notifyDataSetChanged then rebuilds
                    // the rows so their checkboxes show the flags.
                    for(int i = 0;i < keepBeans.size();i++) {
                    keepBeans.get(i).setIsChecked(isChecked);
                        if(isChecked){
                            // totalPrice is reset to 0 for every outer pass, so the final total is
                            // always one full sum. For example, rows 2 × 30 and 1 × 50 give 110 元.
                            totalPrice = 0;
                            for (int j = 0;j < keepBeans.size();j++){
                                int count = Integer.parseInt(keepBeans.get(j).getCount());
                                int price = Integer.parseInt(keepBeans.get(j).getPrice());
                                int totalPrice = count*price;
                                WinemanActivity.this.totalPrice = WinemanActivity.this.totalPrice+totalPrice;
                                tv_total_price.setText(WinemanActivity.this.totalPrice+" 元");
                            }

                    }else{
                            totalPrice = 0;
                            tv_total_price.setText("0 元");
                        }
                        adapter.notifyDataSetChanged();

                    }

                }
            });



            // CompoundButton toggles, and its checked listener runs, before this click handler.
            // The flag read here is therefore already the new state: checking adds price ×
            // quantity and unchecking subtracts it. For example, price 30 with quantity 2 changes
            // the total by 60.
            holder.ib_change_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(keepBeans.get(position).getIsChecked()==true){

                        totalPrice = totalPrice+Integer.parseInt(keepBeans.get(position).getPrice())*Integer.parseInt(holder.tv_number.getText().toString().trim());
                        tv_total_price.setText(totalPrice+" 元");
                    }else{
                        totalPrice =totalPrice-Integer.parseInt(keepBeans.get(position).getPrice())*Integer.parseInt(holder.tv_number.getText().toString().trim());
                        tv_total_price.setText(totalPrice+" 元");
                    }
                }
            });

                // Keeps the row flag in step with the box. It also fires during the setChecked
                // call below, writing back the same value.
                holder.ib_change_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        keepBeans.get(position).setIsChecked(isChecked);

                    }
                });

            // setChecked is called after the listeners are attached. It does not trigger the click
            // handler, so binding a row leaves totalPrice unchanged.
            holder.ib_change_state.setChecked(keepBeans.get(position).getIsChecked());
                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The new quantity is the displayed number plus one. The model and the
                            // store both receive it as text.
                            int counta = Integer.parseInt(holder.tv_number.getText().toString().trim());

                            counta++;
                            String unit = (keepBeans.get(position).getUnit());
                            String name = holder.list_tv.getText().toString().trim();
                            // The price saved by dao.add is the text shown in tv_money.
                            String price = holder.tv_money.getText().toString().trim();
                            String img = (keepBeans.get(position).getImg());
                            holder.tv_number.setText(counta+"");
                            keepBeans.get(position).setCount(counta+"");
                            // A row that had gone down to 0 was deleted from the dao, so it is
                            // added back instead of updated.
                            if (dao.findCount(keepBeans.get(position).getProduct_id()) == null){
                                dao.add(keepBeans.get(position).getProduct_id(),name,price,counta+"",unit,img);
                            }else{
                                dao.update(keepBeans.get(position).getProduct_id(), counta + "");
                            }
                            // Only a checked row moves the total, by one unit price. For a checked
                            // row at 30, one tap raises the total by 30.
                            if(keepBeans.get(position).getIsChecked()==true){

                                totalPrice = totalPrice+Integer.parseInt(keepBeans.get(position).getPrice());
                                tv_total_price.setText(totalPrice+" 元");
                            }
                        }
                });
                holder.iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int counta = Integer.parseInt(holder.tv_number.getText().toString().trim());
                        // The quantity never goes below 0. At 0 the row is deleted from the dao
                        // but stays on screen, showing 0.
                        if (counta>0){
                            counta--;

                            holder.tv_number.setText(counta+"");
                            keepBeans.get(position).setCount(counta+"");

                            // The total falls by one unit price only when the row is checked, in
                            // step with the plus button.
                            if(keepBeans.get(position).getIsChecked()==true){

                                totalPrice = totalPrice-Integer.parseInt(keepBeans.get(position).getPrice());
                                tv_total_price.setText(totalPrice+" 元");
                            }
                            if (counta == 0){
                                // A deleted row is re-added by the plus button, which finds no
                                // stored count for it.
                                dao.delete(keepBeans.get(position).getProduct_id());

                            }else{
                                dao.update(keepBeans.get(position).getProduct_id(),counta+"");
                            }
                        }

                    }
                });
                // A unit of "1" shows 瓶; any other value shows 箱.
                if (keepBeans.get(position).getUnit().equals("1"))
                    holder.tv_type.setText("瓶");
                else
                    holder.tv_type.setText("箱");

                // A new BitmapUtils is created for each bound row and loads the row's img value
                // into the image view.
                BitmapUtils bp = new BitmapUtils(WinemanActivity.this);
                bp.display(holder.list_iv, keepBeans.get(position).getImg());
                // Both branches show the price. The 箱 branch passes it through parseInt first,
                // which drops leading zeros and throws on non-numeric text.
                if ("瓶".equals(holder.tv_type.getText().toString().trim())) {
                    holder.tv_money.setText(keepBeans.get(position).getPrice());
                } else {
                    holder.tv_money.setText(Integer.parseInt(keepBeans.get(position).getPrice())+"");
                }

                return view;
            }

        }

    /**
     * A plain holder of the row's views. A new one is created on every getView call, and it is
     * never attached to the view as a tag.
     */
    class ViewHolder {
        ImageView list_iv;
        TextView list_tv;
        TextView tv_money;
        TextView tv_number;
        TextView tv_type;
        CheckBox ib_change_state;
        ImageView iv_add;
        ImageView iv_minus;
    }



}
