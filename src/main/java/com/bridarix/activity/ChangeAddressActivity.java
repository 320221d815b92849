/*
 * Edits a delivery contact and address, either for an existing order or as the user's saved
 * default. initData reads the orderId and an optional map snippet from the starting intent.
 * Tapping the address field opens AddessMap, and tapping confirm checks the three typed fields.
 * With an orderId the new address is posted to the server together with the cached location from
 * ShareUtil, and success follows only a matching reply; without one it is saved locally at once.
 * In both cases success caches the four strings in the xinzengdizhi preferences, and onCreate
 * reads them back into the fields next time.
 */
package com.bridarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.map.AddessMap;
import com.bridarix.utils.IntentUtils;
import com.bridarix.utils.ShareUtil;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;

/**
 * 修改地址
 */
public class ChangeAddressActivity extends BaseActivity {
    private ImageButton ib001;
    private ImageButton ib002;
    private RelativeLayout imageButton2;
    private RelativeLayout imageButton1;
    private EditText et_name;
    private EditText et_number;
    private EditText et_address1;
    private TextView et_address;
    private RelativeLayout iv_back;
    private RelativeLayout rl_sure;
    private SharedPreferences sp;
    /**
     * Taken from the starting intent in initData; null or empty means the address belongs to no
     * order, which selects the local-save path in onClick.
     */
    private String orderId;
    /**
     * Hold the trimmed form values from the last confirm tap, which success then writes out;
     * initData also gives mname an early value.
     */
    private String mname;
    private String mnumber;
    private String maddress;
    private String maddress1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // imageButton1 and imageButton2 act as a two-way choice: tapping one shows its own
            // check image and hides the other's.
            case R.id.imageButton1:
                ib001.setVisibility(View.VISIBLE);
                ib002.setVisibility(View.INVISIBLE);
                break;
            case R.id.imageButton2:
                ib002.setVisibility(View.VISIBLE);
                ib001.setVisibility(View.INVISIBLE);
                break;
            case R.id.et_address:
                // With an order the map replaces this screen, so it is finished; without one this
                // screen stays in the back stack under the map.
                if(!StringUtil.isEmpty(orderId)){
                    Intent intent = new Intent(ChangeAddressActivity.this, AddessMap.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(ChangeAddressActivity.this, AddessMap.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }

                break;
            case R.id.rl_sure:
                // Checks run in order and stop at the first empty field, so only one toast shows;
                // the landmark text from the map is not checked.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtil.show(getApplication(), "联系人姓名不能为空");
                } else if (TextUtils.isEmpty(et_number.getText().toString().trim())) {
                    ToastUtil.show(getApplication(), "联系电话不能为空");
                } else if (TextUtils.isEmpty(et_address1.getText().toString().trim())) {
                    ToastUtil.show(getApplication(), "请填写详细地址");
                } else {
                    mname = et_name.getText().toString().trim();
                    mnumber = et_number.getText().toString().trim();
                    // et_address is a TextView filled from the map snippet, and its text is sent
                    // below as the landmark.
                    maddress = et_address.getText().toString().trim();
                    maddress1 = et_address1.getText().toString().trim();
        /*请求服务器保存*/
                    //缓存保存地址信息为到界面进行显示;
                    if(!StringUtil.isEmpty(orderId)){
                        try {
                            /*要上传的信息  : 经度,维度,地址,联系人,电话*/
                            String district1 = ShareUtil.getStringData(getApplicationContext(), "district", "");
                            String city = ShareUtil.getStringData(getApplicationContext(), "city", "");
                            String latitude = ShareUtil.getStringData(getApplicationContext(), "latitude", "");
                            String longitude = ShareUtil.getStringData(getApplicationContext(), "longitude", "");
                            String province = ShareUtil.getStringData(getApplicationContext(), "province", "");
                            // Common fields come from HttpParamsUtils; this request then adds the
                            // order, contact and location fields.
                            RequestParams params = HttpParamsUtils.setDefaultParams(ChangeAddressActivity.this, true);
                            params.addBodyParameter("action", "update_order_address");
                            params.addBodyParameter("order_id", orderId);
                            params.addBodyParameter("consignee", mname);
                            params.addBodyParameter("phone", mnumber);
                            params.addBodyParameter("latitude", latitude);
                            params.addBodyParameter("longitude", longitude);
                            params.addBodyParameter("type", "3");
                            params.addBodyParameter("province", province);
                            params.addBodyParameter("city", city);
                            params.addBodyParameter("district", district1);
                            params.addBodyParameter("landmark", maddress);
                            params.addBodyParameter("detail", maddress1);
                            // The reply arrives later in the callback, and the screen stays open
                            // until success(false) finishes it.
                            BaseParams.requestParams(params, new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    ToastUtil.show(getApplication(),"保存失败");
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    System.out.println(responseInfo.result);
                                    // Matches a substring of the raw body, not a parsed field.
                                    // "1000" is checked first, so a body holding both codes counts
                                    // as saved. For "1240" the toast says the order is already
                                    // being delivered, and like any other body it keeps the
                                    // screen open and the cache as it was.
                                    if (responseInfo.result.contains("1000")) {
                                        ToastUtil.show(getApplication(), "保存成功,送酒侠开始行动啦~");
                                        success(false);
                                    } else if (responseInfo.result.contains("1240")) {
                                        ToastUtil.show(getApplication(), "该订单正在配送中,修改地址请联系客服");
                                    } else {
                                        ToastUtil.show(getApplication(),"保存失败");
                                    }

                                }
                            });
                        } catch (Exception e) {
                            // Catches anything thrown while building or sending the request; the
                            // user sees no toast in that case.
                            e.printStackTrace();
                        }
                    }else{
                        // Without an order nothing is sent to the server; the form is only cached
                        // and the flow moves on.
                        ToastUtil.show(getApplication(),"保存成功");
                        success(true);
                    }


                }
                break;
        }
    }
    /**
     * Caches the four form fields, then either opens WinemanActivity (noOrder true) or closes this
     * screen (noOrder false).
     */
    private void success(boolean noOrder) {
        sp = getSharedPreferences("xinzengdizhi", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("et_name", mname);
        edit.putString("et_number", mnumber);
        edit.putString("et_address", maddress);
        edit.putString("et_address1", maddress1);
        // apply writes in the background, unlike commit; the preferences object already holds the
        // new values for the next read.
        edit.apply();
        //无订单时跳转到 WinemanActivity，有订单时直接关闭当前页面
        if(noOrder){
            IntentUtils.startActivity(ChangeAddressActivity.this,WinemanActivity.class);
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefills name, phone and detail address from the last saved values, which are empty
        // strings the first time; the landmark is not restored here but comes from the snippet
        // extra.
        sp = getSharedPreferences("xinzengdizhi", MODE_PRIVATE);
        String et_name = sp.getString("et_name", "");
        String et_number = sp.getString("et_number", "");
        String et_address1 = sp.getString("et_address1", "");
        // These calls need et_name, et_number and et_address1 to be non-null here, so the view
        // lookup must already have run by the end of super.onCreate.
        this.et_name.setText(et_name);
        this.et_number.setText(et_number);
        this.et_address1.setText(et_address1);

    }

    @Override
    protected void onStop() {
        sp = getSharedPreferences("xinzengdizhi", MODE_PRIVATE);
        String et_name = sp.getString("et_name", "");
        String et_number = sp.getString("et_number", "");
        String et_address = sp.getString("et_address1", "");
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_changeaddress;
    }

    @Override
    public void initData() {
        // Every clickable view sends its taps to onClick, so a new control also needs a case
        // there.
        imageButton2.setOnClickListener(this);
        imageButton1.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_sure.setOnClickListener(this);
        et_address.setOnClickListener(this);
        mname = et_name.getText().toString().trim();
        Intent intent = getIntent();
        String snippet = intent.getStringExtra("snippet");
        orderId = intent.getStringExtra("orderId");
        // Only a non-null snippet replaces the landmark text; a start without it keeps the
        // layout's default.
        if(snippet != null) {
            et_address.setText(intent.getStringExtra("snippet"));
        }

    }

    @Override
    public void initView() {
        ib001 = (ImageButton) findViewById(R.id.ib001);
        ib002 = (ImageButton) findViewById(R.id.ib002);
        imageButton2 = (RelativeLayout) findViewById(R.id.imageButton2);
        imageButton1 = (RelativeLayout) findViewById(R.id.imageButton1);
        et_name = (EditText) findViewById(R.id.et_name);
        et_number = (EditText) findViewById(R.id.et_number);
        et_address = (TextView) findViewById(R.id.et_address);
        et_address1 = (EditText) findViewById(R.id.et_address1);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        rl_sure = (RelativeLayout)findViewById(R.id.rl_sure);

    }
}
