/*
 * Lets the user report a post: the list shows six fixed reasons, and tapping one sends one request
 * whose body carries the post id as violator, the reason's index as type and an empty info. The
 * reply decides between a success toast that closes the screen and a failure toast that keeps it
 * open for another try.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;

/**
 * 举报动态: the user picks a reason and the post (mid) is reported the way MessInfo reports a chat
 * peer: no action, "violator", "type" = the reason's position, "info" = "".
 */
public class ReportOrderActivity extends BaseActivity {
    private ImageButton mTitleLeft;
    private ListView mReasonList;
    private String mid;

    /**
     * Passes the post id under the same key that initData reads back.
     */
    public static void lancher(Context context, String mid) {
        Intent intent = new Intent(context, ReportOrderActivity.class);
        intent.putExtra("mid", mid);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_order;
    }

    @Override
    public void initView() {
        mTitleLeft = (ImageButton) findViewById(R.id.title_left);
        mReasonList = (ListView) findViewById(R.id.report_reason_list);
        ((TextView) findViewById(R.id.title_txt)).setText("举报");
        mTitleLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Null when the screen is started without the extra, for example not through lancher.
        mid = getIntent().getStringExtra("mid");
        // The same reasons, in the same order, as MessInfo: the position is sent as "type".
        ArrayAdapter<String> reasons = new ArrayAdapter<String>(this, R.layout.report_item);
        reasons.add("广告");
        reasons.add("色情");
        reasons.add("违法");
        reasons.add("索取隐私");
        reasons.add("人身攻击");
        reasons.add("其他");
        mReasonList.setAdapter(reasons);
        mReasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter's row id equals the position, so tapping 违法 sends type 2 and 其他
                // sends 5; reordering the adds changes the codes sent.
                report(id);
            }
        });
    }

    private void report(long type) {
        try {
            RequestParams params = HttpParamsUtils.setDefaultParams(this, true);
            params.addBodyParameter("violator", mid);
            params.addBodyParameter("type", type + "");
            params.addBodyParameter("info", "");
            BaseParams.requestParams(params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Success is any reply text containing 1000, with no JSON parsing; only then
                    // does the screen finish.
                    if (responseInfo.result.contains("1000")) {
                        ToastUtil.show(ReportOrderActivity.this, "举报成功,我们将尽快处理");
                        finish();
                    } else {
                        ToastUtil.show(ReportOrderActivity.this, "举报失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtil.show(ReportOrderActivity.this, "举报失败");
                }
            });
        } catch (Exception e) {
            // A failure while building or sending is only logged: there is no toast, and the
            // screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view this activity listens to, so other ids are ignored.
        if (v.getId() == R.id.title_left) {
            onBackPressed();
        }
    }
}
