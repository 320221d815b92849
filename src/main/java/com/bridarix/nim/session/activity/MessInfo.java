/*
 * Shows a per-account screen where the user can blacklist the account or report it. The blacklist
 * switch is re-read from the SDK's friend service on every resume. Flipping the switch sends an
 * add or remove request, and the switch is set back when the network is down or the request fails
 * or throws. One row opens a report panel; another view or picking a category closes it. Picking a
 * category posts a report built from device data, package data and the stored login values.
 */
package com.bridarix.nim.session.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.bridarix.base.BaseParams;
import com.bridarix.nim.contact.activity.UserProfileActivity;
import com.bridarix.zxcUtils.HttpParamsUtils;

import java.util.Map;

public class MessInfo extends TActionBarActivity {
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    private static final int REQUEST_CODE_NORMAL = 1;
    private SwitchButton  switchButton;
    private Map<String, Boolean>  toggleStateMap;
    private String account;
    private RelativeLayout report;
    private ListView reportType;
    private TextView rep;
    private ImageView whistleBlowing;
    private RelativeLayout relWhistle;
    /**
     * The account reaches this screen only through this extra, which onCreate reads back with the
     * same key, so a launch without it leaves account null.
     */
    public static void startActivity(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, MessInfo.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bridarix.activity.R.layout.messinfo);
        setTitle(com.bridarix.activity.R.string.message_info);
        // This must run before findViews and onResume, because the switch listener, the report
        // request and updateSwitchBtn all read account.
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        findViews();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on each resume makes the switch show the SDK's current blacklist state
        // whenever the screen comes back to the foreground.
        updateSwitchBtn();
    }

    private void findViews() {
        // The title and the toggle sit inside the included toggle_layout, so they are found from
        // that view with the UI kit's ids rather than from the activity root.
        TextView textView = (TextView) findViewById(com.bridarix.activity.R.id.toggle_layout).findViewById(R.id.user_profile_title);
        textView.setText(com.bridarix.activity.R.string.toblacklist);
        switchButton = (SwitchButton) findViewById(com.bridarix.activity.R.id.toggle_layout).findViewById(R.id.user_profile_toggle);
        // From here on, each change of the switch starts an add or remove request through
        // onChangedListener.
        switchButton.setOnChangedListener(onChangedListener);
         whistleBlowing = (ImageView) findViewById(com.bridarix.activity.R.id.whistleblowing);
         relWhistle= (RelativeLayout) findViewById(com.bridarix.activity.R.id.rel_whistle);
         report= (RelativeLayout) findViewById(com.bridarix.activity.R.id.llreport);

        reportType  = (ListView) findViewById(com.bridarix.activity.R.id.reportType);
        rep= (TextView) findViewById(com.bridarix.activity.R.id.rep);

        rep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the report panel without sending anything.
                report.setVisibility(View.GONE);
            }
        });
        // The adapter order defines the report type codes. ArrayAdapter returns the position as
        // the item id, so the first entry is sent as 0 and the sixth as 5.
        ArrayAdapter<String> ada = new ArrayAdapter<String>(this,com.bridarix.activity.R.layout.report_item);
        ada.add("广告");
        ada.add("色情");
        ada.add("违法");
        ada.add("索取隐私");
        ada.add("人身攻击");
        ada.add("其他");
        reportType.setAdapter(ada);
        relWhistle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens the report panel; the panel stays visible until rep is tapped or a
                // category is chosen.
                report.setVisibility(View.VISIBLE);
            }
        });

        reportType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // These fields belong to the single listener instance and keep their values across
            // clicks. A failed package lookup therefore leaves the values from an earlier click,
            // or null on the first click.
            private String app_type;
            private PackageManager pm;
            private PackageInfo pinfo;
            private String versionName;
            private String versionCode;
            private String applicationName;
            private SharedPreferences sp;
            private HttpUtils http;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The panel is hidden before the request is sent, whatever the outcome.
                report.setVisibility(View.GONE);


                app_type = Build.MODEL;
                pm = getPackageManager();
                try {
                    // On NameNotFoundException the stack trace is printed and the report is still
                    // sent with whatever version values the fields hold.
                    pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
                    versionName = pinfo.versionName;
                    versionCode = String.valueOf(pinfo.versionCode);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    PackageManager packageManager = MessInfo.this.getApplicationContext().getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
                    applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Body parameters are encoded as UTF-8.
                RequestParams params = new RequestParams("UTF-8");
                params.addBodyParameter("app_id", HttpParamsUtils.getAppId(MessInfo.this));
                params.addBodyParameter("app_type", app_type);
                params.addBodyParameter("app_os", versionName);
                params.addBodyParameter("app_os_ver", "android");
                params.addBodyParameter("app_name", "bridarix");
                params.addBodyParameter("app_ver", versionCode);
                // The login values come from a private preferences file. A missing key is sent as
                // an empty string instead of stopping the report.
                sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
                params.addBodyParameter("app_token", sp.getString("app_token", ""));
                params.addBodyParameter("uid", sp.getString("uid", ""));
                params.addBodyParameter("violator", account);
// Here id equals the tapped position, so tapping the third entry sends type "2".
params.addBodyParameter("type", id+"");
                // No free text is collected, not even for the last category, so info is always
                // empty.
                params.addBodyParameter("info", "");
                http = new HttpUtils();
                // The request and callback go to BaseParams.requestParams. The outcome is only
                // shown as a toast, and nothing is retried.
                BaseParams.requestParams(params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Toast.makeText(MessInfo.this, "举报成功,我们将尽快处理", Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(MessInfo.this, "举报失败", Toast.LENGTH_SHORT).show();
                    }

                });

            }
        });

    }

    private void updateSwitchBtn() {
        // The switch takes its state from the SDK's blacklist check for this account.
        boolean inBlackList = NIMClient.getService(FriendService.class).isInBlackList(account);
        switchButton.setCheck(inBlackList);
    }

    private void openUserProfile() {
        UserProfileActivity.start(this, account);
    }
    private SwitchButton.OnChangedListener onChangedListener = new SwitchButton.OnChangedListener() {
        @Override
        public void OnChanged(View v, final boolean checkState) {
            // Connectivity is checked before the SDK is called. When offline, the switch is set to
            // the opposite of checkState, which undoes the user's flip, and no request is made.
            if (!NetworkUtil.isNetAvailable(MessInfo.this)) {
                Toast.makeText(MessInfo.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                switchButton.setCheck(checkState == false);
            } else {
                // A checked switch means add to the blacklist; an unchecked switch means remove.
                if (checkState) {
                    NIMClient.getService(FriendService.class).addToBlackList(account)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    Toast.makeText(MessInfo.this,"加入黑名单成功",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailed(int code) {
                                    // Code 408 gets the same network-unavailable message as the
                                    // offline check; any other code is shown as its raw number.
                                    if (code == 408) {
                                        Toast.makeText(MessInfo.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(MessInfo.this, "on failed：" + code, Toast.LENGTH_SHORT).show();
                                    }
                                    // A failed add puts the switch back, so it does not claim a
                                    // blacklist entry that was never made.
                                    switchButton.setCheck(checkState == false);
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    Toast.makeText(MessInfo.this, "on exception：" + exception, Toast.LENGTH_SHORT).show();
                                    // An exception is handled like a failure: the message is shown
                                    // and the switch is put back.
                                    switchButton.setCheck(checkState == false);
                                }
                            });
                } else {
                    NIMClient.getService(FriendService.class).removeFromBlackList(account)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    Toast.makeText(MessInfo.this,"移除黑名单成功",Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onFailed(int code) {
                                    if (code == 408) {
                                        Toast.makeText(MessInfo.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(MessInfo.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                                    }
                                    // A failed removal re-checks the switch, so it keeps matching
                                    // the SDK state.
                                    switchButton.setCheck(checkState == false);
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    Toast.makeText(MessInfo.this, "on exception:" + exception, Toast.LENGTH_SHORT).show();
                                    switchButton.setCheck(checkState == false);
                                }
                            });
                }
            }
        }
    };
}
