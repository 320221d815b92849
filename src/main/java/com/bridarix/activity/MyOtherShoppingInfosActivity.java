/*
 * Shows one points-shop item from intent extras (img, name, number, pid, mineIntegral) and asks
 * the user to confirm the exchange. On confirmation it compares the user's balance with the item's
 * cost. It then either opens ExchangeInfosActivity with the image URL, cost, name and product id,
 * or shows a shortage dialog.
 */
package com.bridarix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

public class MyOtherShoppingInfosActivity extends Activity {

	private ImageView imageView1;
	private TextView textView1;
	private TextView textView2;
	private Button textView4;
	private RelativeLayout iv_back;
	private TextView tv_content;
	private String number;
	private String mineIntegral;
	private View view;
	
	private String url;
	private String jifen;
	private String jfname;
	/**
	 * ppid:产品id
	 */
	private String ppid;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_particulars);
		intent = getIntent();
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		BitmapUtils bps = new BitmapUtils(getApplication());
		bps.display(imageView1, intent.getStringExtra("img"));
		url = intent.getStringExtra("img");
		
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(intent.getStringExtra("name"));
		jfname = intent.getStringExtra("name");
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText(intent.getStringExtra("number"));
		jifen = intent.getStringExtra("number");
		tv_content = (TextView) findViewById(R.id.tv_content);
		textView4 = (Button) findViewById(R.id.textView4);
		ppid = intent.getStringExtra("pid");
		// number and jifen both hold the "number" extra, which is the item's cost in points.
		number = intent.getStringExtra("number");
		mineIntegral = intent.getStringExtra("mineIntegral");
		initData();
	}

	public void initData() {
			/**
			 * 取消和确定的点击事件  并且判断积分款目
			 */
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new Builder(MyOtherShoppingInfosActivity.this);
				builder.setCancelable(true);
				// number is parsed here, before the dialog opens, so it must be an integer string.
				// A missing or non-numeric value throws before any balance check runs.
				builder.setMessage("此次兑换需要使用" + Integer.parseInt(number)+ "积分，确定兑换吗？");
				// The positive button has the cancel label and only closes the dialog. The confirm
				// label is on the negative button, which runs the balance check.
				builder.setPositiveButton("取消",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If either value is empty, nothing happens. Otherwise a balance of "500"
						// against a cost of "300" opens the exchange screen, and "200" against
						// "300" shows the shortage dialog; equal values count as enough.
						if (!TextUtils.isEmpty(mineIntegral)) {
							if (!TextUtils.isEmpty(number)) {
								if (Integer.parseInt(mineIntegral) >= Integer.parseInt(number)) {
								// This local intent hides the field of the same name.
								Intent intent = new Intent(getApplication(),ExchangeInfosActivity.class);
								//将相应的订单信息传递到兑换页面
								intent.putExtra("url", url);
								intent.putExtra("jifen", jifen);
								intent.putExtra("jfname", jfname);
								intent.putExtra("ppid", ppid);
								startActivity(intent);
							} else {
								AlertDialog.Builder builder = new Builder(MyOtherShoppingInfosActivity.this);
								builder.setCancelable(true);
								builder.setMessage("积分不足，兑换失败~");
								builder.show();
								}
							}
						}
					}
						
				});		
				builder.show();
			}
		});
	}
}
