/*
 * Lets the user confirm or edit a landmark before returning to address editing. The field starts
 * with the address saved under "address", and the confirm button starts ChangeAddressActivity with
 * the trimmed text and the incoming orderId, then closes this screen.
 */
package com.bridarix.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bridarix.activity.ChangeAddressActivity;
import com.bridarix.activity.R;
import com.bridarix.utils.ShareUtil;

/**
 * 选择地标: 显示定位保存的地址, 可修改; 确定后带着地标 (snippet) 和订单号 (orderId) 回到修改地址页面.
 */
public class AddessMap extends Activity {
    private EditText et_landmark;
    private Button bt_confirm;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addess_map);
        // Not used here except to pass it on unchanged.
        orderId = getIntent().getStringExtra("orderId");
        et_landmark = (EditText) findViewById(R.id.et_landmark);
        et_landmark.setText(ShareUtil.getStringData(this, "address", ""));
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddessMap.this, ChangeAddressActivity.class);
                // Trimmed, so a field of only spaces sends an empty snippet.
                intent.putExtra("snippet", et_landmark.getText().toString().trim());
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                // finish keeps back from ChangeAddressActivity from returning here.
                finish();
            }
        });
    }
}
