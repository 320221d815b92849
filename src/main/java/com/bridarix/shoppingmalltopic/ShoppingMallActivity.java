/*
 * Runs a shop screen with three parts: an auto-scrolling banner, a product list fetched page by
 * page from a server, and three filter popups (variety, country, price) that reload that list.
 * onCreate wires pull-to-refresh, then init binds the views and click handlers, and initData
 * builds the banner and requests the first unfiltered page. The shared fields page, listType and
 * type hold the current page, filter mode and selected filter id, and both pull directions branch
 * on them. Each product row keeps its quantity in pList and mirrors changes through dao's add,
 * update and delete calls, while onScroll moves the filter bar between two containers so it stays
 * pinned once the banner has scrolled away.
 */
package com.bridarix.shoppingmalltopic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bridarix.autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.bridarix.activity.MineWineCar;
import com.bridarix.activity.ProductActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.SearchActivity;
import com.bridarix.activity.WinemanActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.db.domain.KeepBean;
import com.bridarix.helper.StudentDao;
import com.bridarix.nim.session.action.SongAction;
import com.bridarix.pull_to_refresh_view.PullToRefreshView;
import com.bridarix.shoppingmallbean.ProductionList;
import com.bridarix.shoppingmallbean.Variety;
import com.bridarix.utils.IntentUtils;
import com.bridarix.zxcUtils.ActivityUtil;
import com.bridarix.zxcUtils.HttpParamsUtils;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own scroll listener and its own pull-to-refresh listener, so those events
 * arrive directly at onScroll, onHeaderRefresh and onFooterRefresh.
 */
public class ShoppingMallActivity extends Activity implements MyScrollView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {


    /**
     * Popup content view, inflated once in init and reused by all three filter popups; each open
     * rewrites its title text and list adapter.
     */
    private View v1;
    // 底部小店图片
    private LinearLayout doc;

    // 返回按钮
    private RelativeLayout iv_back;

    /**
     * Made visible only while the filter bar is pinned in search001 and hidden again when it
     * returns to search02 (see onScroll).
     */
    private ImageView iv_l, iv_l2;
    /**
     * Filter buttons: ll2 opens the variety popup, ll3 the country popup, and ll4 the price popup.
     */
    private LinearLayout ll2, ll3, ll4;
    /**
     * Filter bar (R.id.ll1). onScroll reparents it between search02 and search001, and the popup
     * code checks its current parent to choose the anchor and the height.
     */
    private LinearLayout search_edit;

    LinearLayout listview_ly;


    // 图片加文字的搜索框
    private RelativeLayout rl_img;
    // 自定义ScrollView
    private MyScrollView myScrollView;

    /**
     * Bottom edge of rlayout, recorded when the window gains focus; a scroll offset at or beyond
     * this value pins the filter bar.
     */
    private int searchLayoutTop;
    //获取文字布局
    LinearLayout pro_choose;
    /**
     * Banner block. Its height feeds the popup height when the bar is not pinned, and its bottom
     * edge becomes searchLayoutTop.
     */
    RelativeLayout rlayout;
    private RelativeLayout rl01, rl0012;
    /**
     * Last scroll offset reported to onScroll; the popup code subtracts it from the banner height
     * to get the part of the banner still on screen.
     */
    private int mScrollY;
    private TextView choose;
    private ListView choose_listview;

    private PackageManager pm;
    private PackageInfo pinfo;

    /**
     * Refilled from PackageManager each time request parameters are built; it keeps its previous
     * value, initially null, if the package lookup fails.
     */
    private String versionCode;
    private String versionName;
    /**
     * Container near the top of the screen that holds search_edit while it is pinned.
     */
    private RelativeLayout search001;
    LinearLayout search01;

    /**
     * In-content container that holds search_edit while the banner is still in view.
     */
    LinearLayout search02;

    /**
     * 假banner
     */


    private ImageView[] mImageViews;
    /**
     * Drawable ids for the banner. Its length fixes how many banner views and dots exist, and
     * every virtual page index is reduced modulo it.
     */
    private int[] imgIdArray;

    /**
     * Banner pager. It is started and stopped with the activity's resume and pause, and it pages
     * through MineAdapter's virtual range.
     */
    private AutoScrollViewPager viewpager;

    /**
     * List Adapter
     */
    private ListView lv;


    private LinearLayout toWineman;
    private ScrollView sv;

    private ViewGroup group;

    /**
     * One dot per banner image. The dot matching the current page gets circle_yellow, and every
     * other dot gets circle_grey.
     */
    private ImageView[] tips;

    /**
     * Id chosen in the last filter popup. It is sent as the type, country or price parameter,
     * depending on listType.
     */
    private String type;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Product list page number. A new filter choice or a header refresh resets it to 1; a footer
     * refresh increments it before requesting.
     */
    private int page = 1;
    /**
     * Filter mode: 0 unfiltered, 1 variety, 2 country, any other value price. Both refresh
     * handlers choose their request from it.
     */
    private int listType = 0;
    /**
     * Parsed product list currently on screen. MyAdapter and the row click handler read it by
     * position, footer refresh appends to it, and listData and the filter refreshes replace it.
     */
    private ProductionList pList;
    /**
     * List adapter, created once by ProcessData and only notified after that.
     */
    private MyAdapter adapter;

    /**
     * Options from the most recent filter-popup response, shared by all three popups;
     * VarietyAdapter and the popup item handlers read it by position.
     */
    private Variety variety;
    /**
     * Reassigned before each request, but the requests themselves are sent through
     * BaseParams.requestParams.
     */
    private HttpUtils http;

    /**
     * Local quantity store, created anew in ProcessData. MyAdapter reads stored counts and units
     * through it and writes quantity changes back.
     */
    private StudentDao dao;
    private List<KeepBean> keepBeans;
    /**
     * Value of the intent extra type, 0 when absent. When it is 1, the bottom buttons forward the
     * intent's action extra through ActivityUtil.songOrder and close this screen. Product clicks
     * pass both values on unchanged.
     */
    private int orderType;


    private String app_type;

    /**
     * Preferences file named songhuakeji. It supplies app_token and uid to every request built
     * from the common fields; empty strings are sent when either is missing.
     */
    private SharedPreferences sp;


    private String applicationName;


    private float xDistance, yDistance, xLast, yLast;

    /**
     * 轮播图的adapter
     */
    private MineAdapter mineAdapter;


    /**
     * Registers with EventBus before building the views so sendMess can close the screen. init
     * must run before initData, because initData uses group, viewpager, rl_img and iv_back, which
     * init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingmall);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        orderType = getIntent().getIntExtra("type", 0);


        search001 = (RelativeLayout) findViewById(R.id.search001);
        iv_l = (ImageView) findViewById(R.id.iv_l);
        iv_l2 = (ImageView) findViewById(R.id.iv_l2);

        // The listeners set on the pull view call back into this activity's onHeaderRefresh and
        // onFooterRefresh.
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        init();

        initData();


    }

    /**
     * Stops the banner timer while the screen is not in the foreground; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();

        viewpager.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();

        viewpager.startAutoScroll();
    }

    /**
     * 版本参数赋别
     *
     * @return
     */
    private RequestParams getCommonParams() {


        // Builds the fields that go with most requests: device model, version name and code, an
        // app id, fixed OS and app name strings, and app_token and uid from preferences. The
        // package lookups run again on each call. Callers add their own action, filter and page
        // fields to the returned object.
        app_type = Build.MODEL;  //版本型号
        pm = getPackageManager();
        try {
            // Only versionName and versionCode are read from the result. If the lookup throws, the
            // exception is printed and the previous field values are sent.
            pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;// 版本号
            versionCode = String.valueOf(pinfo.versionCode);// 版本ID

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            PackageManager packageManager = getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(getPackageName(), 0);
            // The label is stored in applicationName, while the request sends the fixed string
            // bridarix as app_name.
            applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);// app 名字
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Body parameters are encoded as UTF-8.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("app_id", HttpParamsUtils.getAppId(ShoppingMallActivity.this)); // app_id
        params.addBodyParameter("app_type", app_type);   // app 版本型号()
        params.addBodyParameter("app_os", versionName);  //app_os(*) app 版本号
        params.addBodyParameter("app_os_ver", "android");   //app_os_ver(*) app 系统类型
        params.addBodyParameter("app_name", "bridarix");     //app_name(*) app 名字
        params.addBodyParameter("app_ver", versionCode);   // app 软件版本号
        sp = getSharedPreferences("songhuakeji", Activity.MODE_PRIVATE);
        // app_token
        params.addBodyParameter("app_token", sp.getString("app_token", ""));

        // An empty uid is sent when none has been stored.
        params.addBodyParameter("uid", sp.getString("uid", ""));


        return params;
    }


    /**
     * 给轮播图赋值
     */
    private void initData() {


        // 轮播图片
        imgIdArray = new int[]{
                R.drawable.aground, R.drawable.aground,
                R.drawable.aground,
        };
        //将点点加入到ViewGroup中
        tips = new ImageView[imgIdArray.length];

        // Builds one dot per image, and dot 0 starts yellow to match the first page shown. The
        // LayoutParams given to addView replace the 50x50 ones set on the view, so each dot is
        // wrap_content with 25 px side margins and a 20 px bottom margin.
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.circle_yellow);
            } else {
                tips[i].setBackgroundResource(R.drawable.circle_grey);
            }
            Log.i("tip", "" + i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 25;
            layoutParams.rightMargin = 25;
            layoutParams.bottomMargin = 20;
            group.addView(imageView, layoutParams);
        }

        //将图片装载到数组中
        mImageViews = new ImageView[imgIdArray.length];
        // One ImageView per drawable. The pager reuses these few views for every one of its
        // virtual pages.
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            imageView.setBackgroundResource(imgIdArray[i]);
        }
        // The pager adapter is created and attached only once; any later call just notifies it of
        // a change.
        if (mineAdapter == null) {
            mineAdapter = new MineAdapter();
            viewpager.setAdapter(mineAdapter);
        } else {
            mineAdapter.notifyDataSetChanged();
        }


        // Pages turn automatically every 2000 ms.
        viewpager.setInterval(2000);
        viewpager.startAutoScroll();
        // Starts in the middle of the Integer.MAX_VALUE page range so the user can swipe either
        // way almost without end. 1073741823 % 3 is 0, so the first page shows image 0 and matches
        // the yellow dot.
        viewpager.setCurrentItem(Integer.MAX_VALUE / 2);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                // Maps the virtual page to an image index. For example, page 1073741825 % 3 = 2
                // highlights the third dot.
                setImageBackground(arg0 % mImageViews.length);

                Log.i("arg0", "" + arg0);
            }

            // 高亮当前页对应的小点
            private void setImageBackground(int selectItems) {
                // Repaints every dot on each page change, so exactly one dot is yellow.
                for (int i = 0; i < tips.length; i++) {
                    if (i == selectItems) {
                        tips[i].setBackgroundResource(R.drawable.circle_yellow);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.circle_grey);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        //点击图片搜索的点击
        rl_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search box is only a button here: tapping it opens SearchActivity.
                Intent intent = new Intent(ShoppingMallActivity.this, SearchActivity.class);

                startActivity(intent);
            }
        });
        //返回的点击
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back control just finishes this activity.
                ShoppingMallActivity.this.finish();
            }
        });
        //查询所有商品
        listData();


    }

    /**
     * 初次进入的参数
     */
    private void listData() {


        // Loads the unfiltered product list at the current page value. It builds the same common
        // fields as getCommonParams, then adds action get_production_list and page. On success it
        // replaces pList with the parsed response; failures are ignored, and the list stays as it
        // was.
        app_type = Build.MODEL;  //版本型号
        pm = getPackageManager();
        try {
            pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;// 版本号
            versionCode = String.valueOf(pinfo.versionCode);// 版本ID


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            PackageManager packageManager = getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(getPackageName(), 0);
            applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);// app 名字
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("app_id", HttpParamsUtils.getAppId(ShoppingMallActivity.this)); // app_id
        params.addBodyParameter("app_type", app_type);   // app 版本型号()
        params.addBodyParameter("app_os", versionName);  //app_os(*) app 版本号
        params.addBodyParameter("app_os_ver", "android");   //app_os_ver(*) app 系统类型
        params.addBodyParameter("app_name", "bridarix");     //app_name(*) app 名字
        params.addBodyParameter("app_ver", versionCode);   // app 软件版本号
        sp = getSharedPreferences("songhuakeji", Activity.MODE_PRIVATE);
        // app_token
        params.addBodyParameter("app_token", sp.getString("app_token", ""));

        params.addBodyParameter("uid", sp.getString("uid", ""));
        params.addBodyParameter("action", "get_production_list");
        // The page is sent as text. During onCreate and header refresh, page is 1 at this point.
        params.addBodyParameter("page", "" + page);

        http = new HttpUtils();
        BaseParams.requestParams(params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                Gson gson = new Gson();
                // pList is replaced even when the response has no rows, but ProcessData runs only
                // when the parsed list has at least one row.
                pList = gson.fromJson(responseInfo.result, ProductionList.class);

                if (pList != null && pList.data.list.size() > 0) {

                    ProcessData();
                }
            }
        });
    }

    /**
     * 推送过来的消息
     *
     * @param msg
     */
    @Subscriber(tag = "add_message")
    public void sendMess(IMMessage msg) {
        // Closes the screen whenever an EventBus event tagged add_message is posted; the message
        // itself is not read.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters so EventBus drops its reference to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件和点击事件
     */
    private void init() {
        // 初始化控件

        group = (ViewGroup) findViewById(R.id.viewGroup);

        // Every view that the handlers, scroll callback and initData use is found here. These
        // lookups must finish before initData runs and before any click or scroll can reach the
        // handlers.
        viewpager = (AutoScrollViewPager) findViewById(R.id.viewpager);


        // 底部小店图片
        doc = (LinearLayout) findViewById(R.id.doc);
        // With orderType 1, MineWineCar is opened through ActivityUtil.songOrder with the incoming
        // action extra, and this screen finishes. Otherwise MineWineCar opens normally, and this
        // screen stays on the back stack.
        doc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderType == 1){
                    ActivityUtil.songOrder(ShoppingMallActivity.this,MineWineCar.class, (SongAction) getIntent().getSerializableExtra("action"));
                    finish();
                }else {
                    IntentUtils.startActivity(ShoppingMallActivity.this,MineWineCar.class);
                }

            }
        });
        // 图片加文字的搜索框
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);

        // ll1就是文字以下那块
        search_edit = (LinearLayout) findViewById(R.id.ll1);

        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);

        rlayout = (RelativeLayout) findViewById(R.id.rlayout);
        pro_choose = (LinearLayout) findViewById(R.id.pro_choose);
        rl0012 = (RelativeLayout) findViewById(R.id.rl0012);
        rl01 = (RelativeLayout) findViewById(R.id.rl01);


        lv = (ListView) findViewById(R.id.tv1);
        listview_ly = (LinearLayout) findViewById(R.id.listview_ly);

        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);

        toWineman = (LinearLayout) findViewById(R.id.wine_car);

        //弹出框的布局

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it becomes a PopupWindow's content rather than part of
        // this layout.
        v1 = inflater.inflate(R.layout.interview, null);


        // Popup title and option list. The ll3 and ll4 handlers look up the same title view again
        // by id and use the same list.
        choose = (TextView) v1.findViewById(R.id.choose);
        choose_listview = (ListView) v1.findViewById(R.id.chooselistview);


        // Same branching as the doc button, but the target is WinemanActivity.
        toWineman.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderType == 1){
                    ActivityUtil.songOrder(ShoppingMallActivity.this,WinemanActivity.class, (SongAction) getIntent().getSerializableExtra("action"));
                    finish();
                }else {
                    IntentUtils.startActivity(ShoppingMallActivity.this,WinemanActivity.class);
                }

            }
        });


        // 滚动到顶部
        sv = (ScrollView) findViewById(R.id.myScrollView);

        // sv and myScrollView are the same view, R.id.myScrollView. Scrolling to 0,0 starts the
        // screen at the banner.
        sv.smoothScrollTo(0, 0);


        // 商品列表的点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {

                // Reads the clicked row from pList by position, so pList must still hold the rows
                // the adapter displayed. count is the row's current quantity, which getView may
                // have overwritten from the local store.
                String product_id = pList.data.list.get(pos).id;
                String img = pList.data.list.get(pos).img;
                String count = pList.data.list.get(pos).count + "";


                Intent intent = new Intent(ShoppingMallActivity.this, ProductActivity.class);
                // orderType and the incoming action extra are passed through so ProductActivity
                // can follow the same order flow.
                intent.putExtra("type", orderType);
                intent.putExtra("action", getIntent().getSerializableExtra("action"));
                intent.putExtra("data", product_id);
                intent.putExtra("img", img);
                intent.putExtra("number", count);
                startActivity(intent);


            }
        });


        ll2.setOnClickListener(new View.OnClickListener() {

            // Last popup opened by this button. The option-click handler set up in the response
            // callback dismisses it after a choice.
            private PopupWindow pw;

            @Override
            public void onClick(View v) {


                // Collects the heights used to size the popup so it fills the space between the
                // filter bar and the bottom bar: screen height, banner, filter bar, pro_choose,
                // the top rows rl0012 plus rl01, and the status bar, taken as the top of the
                // visible window frame.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int mHeight = dm.heightPixels;
                int bannerHeight = rlayout.getHeight();
                int sHeight = search_edit.getHeight();
                int bottomHeight = pro_choose.getHeight();
                int topHeight = rl0012.getHeight() + rl01.getHeight();

                Rect rect = new Rect();
                View decorView = getWindow().getDecorView();
                decorView.getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;

                choose.setText("品种");

                // Asks for the variety options. The popup opens right away below, and its list
                // fills in when the response arrives.
                RequestParams params = getCommonParams();
                params.addBodyParameter("action", "get_production_type");
                http = new HttpUtils();
                BaseParams.requestParams(params, new RequestCallBack<String>() {


                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        listType = 1;
                        Gson gson = new Gson();
                        variety = gson.fromJson(responseInfo.result, Variety.class);
                        ProcessDataVar();
                    }

                    private void ProcessDataVar() {

                        // A new adapter is attached for each response, so the list shows the
                        // options just parsed into variety.
                        VarietyAdapter typedapter = new VarietyAdapter();
                        choose_listview.setAdapter(typedapter);
                        choose_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Switches to variety mode at page 1 and reloads through
                                // typeRefresh, which reads type. cleanTypelist then empties
                                // variety, so the next popup shows no options until its own
                                // response arrives.
                                listType = 1;
                                page = 1;
                                type = variety.data.get(position).id;
                                cleanTypelist();
                                typeRefresh();
                                pw.dismiss();
                            }
                        });

                    }
                });


                int height0;
                // Unpinned case: the bar is still in search02 with part of the banner on screen,
                // so the visible banner height (bannerHeight - mScrollY) is also subtracted.
                // Example: screen 1920, banner 600 scrolled by 200, bar 100, bottom 120, status
                // 60, top rows 150 gives 1920 - 400 - 100 - 120 - 60 - 150 = 1090 px, anchored
                // under search02.
                if (search_edit.getParent() != search001) {


                    height0 = bannerHeight - mScrollY;

                    height0 = mHeight - height0 - sHeight - bottomHeight - statusBarHeight - topHeight;

                    pw = new PopupWindow(v1, RelativeLayout.LayoutParams.MATCH_PARENT, height0);
                    // Making the popup focusable, giving it a background drawable and making it
                    // outside-touchable let a tap outside it or Back dismiss it.
                    pw.setFocusable(true);
                    pw.setBackgroundDrawable(new BitmapDrawable());
                    pw.setOutsideTouchable(true);
                    pw.showAsDropDown(search02, 0, 0);


                } else {


                    if (search_edit.getParent() != search02) {

                        // Pinned case: search_edit sits in search001, so only the fixed heights
                        // are subtracted. With the numbers above, 1920 - 100 - 120 - 60 - 150 =
                        // 1490 px, anchored directly under the bar.
                        height0 = mHeight - sHeight - bottomHeight - statusBarHeight - topHeight;


                        pw = new PopupWindow(v1, RelativeLayout.LayoutParams.MATCH_PARENT, height0);
                        pw.setFocusable(true);
                        pw.setBackgroundDrawable(new BitmapDrawable());
                        pw.setOutsideTouchable(true);
                        pw.showAsDropDown(search_edit, 0, 0);

                    }
                }


            }
        });

        ll3.setOnClickListener(new View.OnClickListener() {

            private PopupWindow pw;

            @Override
            public void onClick(View v) {

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int mHeight = dm.heightPixels;

                int bannerHeight = rlayout.getHeight();

                int sHeight = search_edit.getHeight();

                int bottomHeight = pro_choose.getHeight();

                int topHeight = rl0012.getHeight() + rl01.getHeight();

                Rect rect = new Rect();
                View decorView = getWindow().getDecorView();
                decorView.getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;


                // Same sizing and anchoring as the variety popup, but titled 国家 and filled from
                // the get_production_area response.
                TextView tv = (TextView) v1.findViewById(R.id.choose); //弹出框中的TextView

                tv.setText("国家");
                RequestParams params = getCommonParams();

                params.addBodyParameter("action", "get_production_area");
                http = new HttpUtils();
                BaseParams.requestParams(params, new RequestCallBack<String>() {


                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        variety = gson.fromJson(responseInfo.result, Variety.class);
                        ProcessDataVar();
                    }

                    private void ProcessDataVar() {

                        VarietyAdapter typedapter = new VarietyAdapter();
                        choose_listview.setAdapter(typedapter);
                        choose_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Switches to country mode 2 at page 1; countryRefresh sends the
                                // chosen id as the country parameter.
                                type = variety.data.get(position).id;
                                listType = 2;
                                page = 1;
                                countryRefresh();
                                cleanTypelist();
                                pw.dismiss();
                            }
                        });

                    }
                });


                // Same height rules as the variety popup: the visible banner height is subtracted
                // only while the bar is unpinned.
                int height0;
                if (search_edit.getParent() != search001) {


                    height0 = bannerHeight - mScrollY;

                    height0 = mHeight - height0 - sHeight - bottomHeight - statusBarHeight - topHeight;

                    pw = new PopupWindow(v1, RelativeLayout.LayoutParams.MATCH_PARENT, height0);
                    pw.setFocusable(true);
                    pw.setBackgroundDrawable(new BitmapDrawable());
                    pw.setOutsideTouchable(true);
                    pw.showAsDropDown(search02, 0, 0);


                } else {


                    if (search_edit.getParent() != search02) {

                        height0 = mHeight - sHeight - bottomHeight - statusBarHeight - topHeight;


                        pw = new PopupWindow(v1, RelativeLayout.LayoutParams.MATCH_PARENT, height0);
                        pw.setFocusable(true);
                        pw.setBackgroundDrawable(new BitmapDrawable());
                        pw.setOutsideTouchable(true);
                        pw.showAsDropDown(search_edit, 0, 0);

                    }
                }


            }
        });


        ll4.setOnClickListener(new View.OnClickListener() {

            private PopupWindow pw;

            @Override
            public void onClick(View v) {

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int mHeight = dm.heightPixels;

                int bannerHeight = rlayout.getHeight();

                int sHeight2 = search_edit.getHeight();

                int bottomHeight = pro_choose.getHeight();

                int topHeight = rl0012.getHeight() + rl01.getHeight();

                Rect rect = new Rect();
                View decorView = getWindow().getDecorView();
                decorView.getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;


                TextView tv = (TextView) v1.findViewById(R.id.choose); //弹出框中的TextView

                // Same popup flow again, titled 价格 and filled from get_price_interval.
                tv.setText("价格");

                RequestParams params = getCommonParams();

                params.addBodyParameter("action", "get_price_interval");
                http = new HttpUtils();
                BaseParams.requestParams(params, new RequestCallBack<String>() {


                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        variety = gson.fromJson(responseInfo.result, Variety.class);
                        ProcessDataVar();
                    }

                    private void ProcessDataVar() {

                        VarietyAdapter typedapter = new VarietyAdapter();
                        choose_listview.setAdapter(typedapter);
                        choose_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Switches to price mode 3 at page 1; priceRefresh sends the
                                // chosen id as the price parameter.
                                listType = 3;
                                page = 1;
                                type = variety.data.get(position).id;
                                priceRefresh();
                                cleanTypelist();
                                pw.dismiss();
                            }
                        });

                    }
                });


                // Same height rules as the variety popup, using sHeight2 as the filter bar height.
                int height0;
                if (search_edit.getParent() != search001) {


                    height0 = bannerHeight - mScrollY;

                    height0 = mHeight - height0 - sHeight2 - bottomHeight - statusBarHeight - topHeight;

                    pw = new PopupWindow(v1, RelativeLayout.LayoutParams.MATCH_PARENT, height0);
                    pw.setFocusable(true);
                    pw.setBackgroundDrawable(new BitmapDrawable());
                    pw.setOutsideTouchable(true);
                    pw.showAsDropDown(search02, 0, 0);


                } else {


                    if (search_edit.getParent() != search02) {

                        height0 = mHeight - sHeight2 - bottomHeight - statusBarHeight - topHeight;


                        pw = new PopupWindow(v1, RelativeLayout.LayoutParams.MATCH_PARENT, height0);
                        pw.setFocusable(true);
                        pw.setBackgroundDrawable(new BitmapDrawable());
                        pw.setOutsideTouchable(true);
                        pw.showAsDropDown(search_edit, 0, 0);

                    }
                }


            }
        });


        // Scroll events from myScrollView now reach onScroll, which pins or unpins the filter bar.
        myScrollView.setOnScrollListener(this);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // rlayout's bottom is only valid after layout, so the threshold is taken when the window
        // gains focus. Before that it is 0, and any scroll offset counts as pinned.
        if (hasFocus) {
            searchLayoutTop = rlayout.getBottom();
        }

    }


    @Override
    public void onScroll(int scrollY) {
        mScrollY = scrollY;
        Log.v("zzp", mScrollY + "");
        // The bar moves only when its parent has to change, so repeated scroll events don't re-add
        // it, and it is removed before it is added because a view can have only one parent.
        // Example: with searchLayoutTop 600, offset 650 moves it to search001 and shows iv_l and
        // iv_l2; offset 500 moves it back to search02 and hides them.
        if (scrollY >= searchLayoutTop) {
            if (search_edit.getParent() != search001) {
                search02.removeView(search_edit);
                search001.addView(search_edit);
                iv_l.setVisibility(View.VISIBLE);
                iv_l2.setVisibility(View.VISIBLE);

            }
        } else {
            if (search_edit.getParent() != search02) {
                search001.removeView(search_edit);
                search02.addView(search_edit);
                iv_l.setVisibility(View.INVISIBLE);
                iv_l2.setVisibility(View.INVISIBLE);

            }
        }
    }

    private void ProcessData() {


        // MyAdapter reads stored counts through dao, so dao must exist before any getView call; it
        // is recreated each time rows are processed.
        dao = new StudentDao(this);

        // The adapter reads the pList field directly, so a notify is enough after pList is
        // appended to or replaced.
        if (adapter == null) {
            adapter = new MyAdapter();
            lv.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Empties the current list in place and refreshes the view, so an empty filtered result leaves
     * an empty list rather than stale rows. Nothing to empty while no list has loaded.
     */
    private void cleanlist() {
        int listcount = pList == null ? 0 : pList.data.list.size();

        if (listcount > 0) {
            pList.data.list.removeAll(pList.data.list);
            adapter.notifyDataSetChanged();
            lv.setAdapter(adapter);

        }
    }

    /**
     * Empties the shared variety options in place and attaches a fresh VarietyAdapter, so the
     * popup list shows no rows. variety must already be set; it is, because the only callers are
     * popup item clicks that follow a parsed response.
     */
    private void cleanTypelist() {
        int typecount = variety.data.size();

        if (typecount > 0) {
            variety.data.removeAll(variety.data);
            VarietyAdapter typedapter1 = new VarietyAdapter();
            typedapter1.notifyDataSetChanged();
            choose_listview.setAdapter(typedapter1);
        }
    }

    /**
     * Builds product rows from pList and lets the user change each row's quantity with plus and
     * minus buttons, writing each change through dao. Every getView inflates a new row and ignores
     * convertView; the ViewHolder is only stored as the row's tag and captured by the listeners.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public boolean isEnabled(int position) {

            return super.isEnabled(position);

        }

        @Override
        public int getCount() {
            // Equals the number of rows in pList.data.list, so pList must be set before the
            // adapter is attached, which ProcessData ensures.
            return pList.data.list.size() != 0 ? pList.data.list
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {

            // The click handlers look items up by position in pList instead of through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {

            View view = View.inflate(ShoppingMallActivity.this, R.layout.listview_item_exchange_winee, null);
            final ViewHolder holder = new ViewHolder();


            holder.list_iv = (ImageView) view.findViewById(R.id.list_iv);
            // Loads the row image from the product's img url into list_iv.
            BitmapUtils bp = new BitmapUtils(ShoppingMallActivity.this);
            bp.display(holder.list_iv, pList.data.list.get(position).img);

            holder.iv_rmb = (TextView) view.findViewById(R.id.iv_rmb);
            holder.iv_rmb.setText(pList.data.list.get(position).price);
            holder.list_tv = (TextView) view.findViewById(R.id.list_tv);
            holder.list_tv.setText(pList.data.list.get(position).name);

            holder.iViewAdd = (ImageView) view.findViewById(R.id.add);

            holder.iViewMinus = (ImageView) view.findViewById(R.id.minus);
            holder.iTvCount = (TextView) view.findViewById(R.id.count);

            holder.unitText = (TextView) view.findViewById(R.id.unit);

            // A stored count for this product id overrides the server count and is written back
            // into pList, so the plus and minus handlers start from it; the stored text must parse
            // as an int. The unit is 瓶 when there is no stored entry or the stored unit is 1, and
            // 箱 for any other stored unit.
            String storedCount = dao.findCount(pList.data.list.get(position).id);
            if (storedCount == null) {

                holder.iTvCount.setText(pList.data.list.get(position).count + "");
                holder.unitText.setText("瓶");
            } else {

                pList.data.list.get(position).count =
                        Integer.parseInt(dao.findCount(pList.data.list.get(position).id));
                holder.iTvCount.setText(pList.data.list.get(position).count + "");

                if ("1".equals(dao.findToUnit(pList.data.list.get(position).id))) {
                    holder.unitText.setText("瓶");
                } else {
                    holder.unitText.setText("箱");
                }

            }

            view.setTag(holder);


            holder.iViewAdd.setTag(position);
            holder.iTvCount.setTag(position);

            holder.iViewAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Caps the quantity at 10000: 9999 becomes 10000, but at 10000 the click
                    // changes nothing. The first increment for a product adds a dao entry with
                    // unit 1 plus its name, price and image; later increments only update the
                    // count.
                    if (pList.data.list.get(position).count < 10000) {

                        pList.data.list.get(position).count += 1;
                        holder.iTvCount.setText(pList.data.list.get(position).count + "");
                        String db_name = dao.findName(pList.data.list.get(position).id);

                        if (null == db_name) {
                            dao.add(pList.data.list.get(position).id,
                                    pList.data.list.get(position).name,
                                    pList.data.list.get(position).price,
                                    pList.data.list.get(position).count + "", "1", pList.data.list.get(position).img);
                        } else {
                            dao.update(pList.data.list.get(position).id, pList.data.list.get(position).count + "");
                        }
                    }

                    // Shown after any add, because the count is then at least 1.
                    holder.iViewMinus.setVisibility(View.VISIBLE);
                    holder.iTvCount.setVisibility(View.VISIBLE);
                    holder.unitText.setVisibility(View.VISIBLE);


                }
            });


            holder.iViewMinus.setTag(position);


            // A zero count hides the controls. The minus button becomes INVISIBLE and keeps its
            // space, while the count and unit are GONE.
            if (holder.iTvCount.getText().toString().trim().equals("0")) {
                holder.iViewMinus.setVisibility(View.INVISIBLE);
                holder.iTvCount.setVisibility(View.GONE);
                holder.unitText.setVisibility(View.GONE);
            }
            holder.iViewMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Re-reads the quantity from the displayed text, so the on-screen number is
                    // what gets decremented. For example, 3 becomes 2 and dao is updated; 1
                    // becomes 0 and the dao entry for the id is deleted.
                    pList.data.list.get(position).count = Integer.parseInt(holder.iTvCount.getText().toString().trim());

                    // Only counts from 1 to 10000 are decremented.
                    if (pList.data.list.get(position).count <= 10000 && pList.data.list.get(position).count > 0) {
                        pList.data.list.get(position).count -= 1;
                        holder.iTvCount.setText(pList.data.list.get(position).count + "");

                        if (pList.data.list.get(position).count == 0) {
                            dao.delete(pList.data.list.get(position).id);
                        } else {
                            dao.update(pList.data.list.get(position).id, pList.data.list.get(position).count + "");
                        }
                    }


                    // Reaching zero hides the controls the same way as the initial zero check in
                    // getView.
                    if (pList.data.list.get(position).count == 0) {

                        holder.iViewMinus.setVisibility(View.INVISIBLE);
                        holder.iTvCount.setVisibility(View.GONE);
                        holder.unitText.setVisibility(View.GONE);


                    }
                }
            });


            return view;
        }
    }


    /**
     * Holds one row's views. The row's click listeners capture it to update that same row's count
     * text and visibility.
     */
    class ViewHolder {

        ImageView list_iv;
        TextView iv_rmb;
        TextView list_tv;
        ImageView iViewAdd;
        ImageView iViewMinus;
        TextView iTvCount;

        TextView unitText;
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {


        // After a one-second delay, increments page and requests that page for the current
        // listType, then appends the results to pList. onFooterRefreshComplete is called from this
        // runnable itself, not from the response callbacks.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {


                page++;
                if (listType == 0) {
                    // Unfiltered mode sends only action and page, without the common fields.
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("action", "get_production_list");
                    params.addBodyParameter("page", "" + page);

                    http = new HttpUtils();
                    BaseParams.requestParams(params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {


                                Gson gson = new Gson();
                                ProductionList nextPage = gson.fromJson(responseInfo.result, ProductionList.class);

                                // Appends the next page to the rows already shown. For example, 20
                                // rows plus a page of 10 gives 30. pList must already be loaded;
                                // in this branch, any exception during parsing or appending is
                                // caught and printed.
                                pList.data.list.addAll(nextPage.data.list);


                                if (pList != null && pList.data.list.size() > 0) {

                                    ProcessData();
                                }


                            } catch (Exception e) {

                                e.printStackTrace();
                            }


                        }
                    });

                } else if (listType == 1) {
                    // Variety mode sends the selected id as type, with country and price empty.
                    RequestParams params = getCommonParams();
                    params.addBodyParameter("action", "get_production_list");
                    params.addBodyParameter("type", type);
                    params.addBodyParameter("country", "");
                    params.addBodyParameter("price", "");
                    params.addBodyParameter("page", "" + page);

                    http = new HttpUtils();
                    BaseParams.requestParams(params, new RequestCallBack<String>() {


                        @Override
                        public void onFailure(HttpException arg0, String arg1) {


                        }


                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {


                            Gson gson = new Gson();
                            ProductionList nextPage = gson.fromJson(responseInfo.result, ProductionList.class);

                            pList.data.list.addAll(nextPage.data.list);


                            if (pList != null && pList.data.list.size() > 0) {

                                ProcessData();
                            }

                        }
                    });
                } else if (listType == 2) {
                    // Country mode sends the selected id as country, with type and price empty.
                    RequestParams params = getCommonParams();
                    params.addBodyParameter("action", "get_production_list");
                    params.addBodyParameter("type", "");
                    params.addBodyParameter("country", type);
                    params.addBodyParameter("price", "");
                    params.addBodyParameter("page", "" + page);

                    http = new HttpUtils();
                    BaseParams.requestParams(params, new RequestCallBack<String>() {


                        @Override
                        public void onFailure(HttpException arg0, String arg1) {


                        }


                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {


                            Gson gson = new Gson();
                            ProductionList nextPage = gson.fromJson(responseInfo.result, ProductionList.class);

                            pList.data.list.addAll(nextPage.data.list);

                            if (pList != null && pList.data.list.size() > 0) {

                                ProcessData();


                            }

                        }
                    });
                } else {
                    // Any other listType, including 3, is treated as price mode and sends the
                    // selected id as price.
                    RequestParams params = getCommonParams();
                    params.addBodyParameter("action", "get_production_list");
                    params.addBodyParameter("type", "");
                    params.addBodyParameter("country", "");
                    params.addBodyParameter("price", type);
                    params.addBodyParameter("page", "" + page);

                    http = new HttpUtils();
                    BaseParams.requestParams(params, new RequestCallBack<String>() {


                        @Override
                        public void onFailure(HttpException arg0, String arg1) {


                        }


                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {


                            Gson gson = new Gson();
                            ProductionList nextPage = gson.fromJson(responseInfo.result, ProductionList.class);

                            pList.data.list.addAll(nextPage.data.list);

                            if (pList != null && pList.data.list.size() > 0) {

                                ProcessData();


                            }

                        }
                    });
                }

                mPullToRefreshView.onFooterRefreshComplete();

            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {

        // Reloads page 1 of the current mode after one second, and resets the page field to it.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {

                page = 1;
                // listType 0 goes through listData, which reads page (just set to 1); the three
                // filter refreshes send page 1 themselves.
                if (listType == 0) {
                    listData();
                } else if (listType == 1) {


                    typeRefresh();

                } else if (listType == 2) {

                    countryRefresh();

                } else {

                    priceRefresh();
                }


                // Like the footer, this completes the header refresh from the runnable rather than
                // from the response callback.
                mPullToRefreshView.onHeaderRefreshComplete();

            }
        }, 1000);


    }

    /**
     * Requests page 1 filtered by the selected variety id. On success, cleanlist empties the rows
     * on screen before pList is replaced with the response. The page field is not changed here;
     * callers set it to 1.
     */
    private void typeRefresh() {
        RequestParams params = getCommonParams();
        params.addBodyParameter("action", "get_production_list");
        params.addBodyParameter("type", type);
        params.addBodyParameter("country", "");
        params.addBodyParameter("price", "");
        params.addBodyParameter("page", "1");

        http = new HttpUtils();
        BaseParams.requestParams(params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {


            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                // The old list is emptied before replacement, so an empty filter result leaves the
                // view empty.
                cleanlist();

                Gson gson = new Gson();
                pList = gson.fromJson(responseInfo.result, ProductionList.class);


                if (pList != null && pList.data.list.size() > 0) {

                    ProcessData();
                }

            }
        });

    }

    /**
     * Same flow as typeRefresh, with the selected id sent as country.
     */
    private void countryRefresh() {
        RequestParams params = getCommonParams();
        params.addBodyParameter("action", "get_production_list");
        params.addBodyParameter("type", "");
        params.addBodyParameter("country", type);
        params.addBodyParameter("price", "");
        params.addBodyParameter("page", "1");

        http = new HttpUtils();
        BaseParams.requestParams(params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {


            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                cleanlist();

                Gson gson = new Gson();
                pList = gson.fromJson(responseInfo.result, ProductionList.class);


                if (pList != null && pList.data.list.size() > 0) {

                    ProcessData();
                }

            }
        });
    }


    /**
     * Same flow as typeRefresh, with the selected id sent as price.
     */
    private void priceRefresh() {
        RequestParams params = getCommonParams();
        params.addBodyParameter("action", "get_production_list");
        params.addBodyParameter("type", "");
        params.addBodyParameter("country", "");
        params.addBodyParameter("price", type);
        params.addBodyParameter("page", "1");

        http = new HttpUtils();
        BaseParams.requestParams(params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {


            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                cleanlist();

                Gson gson = new Gson();
                pList = gson.fromJson(responseInfo.result, ProductionList.class);


                if (pList != null && pList.data.list.size() > 0) {

                    ProcessData();
                }

            }
        });
    }

    /**
     * Shows one text row per option in variety, using its name. The popup item handlers read the
     * id at the clicked position from the same variety object, so rows and ids stay aligned.
     */
    class VarietyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // variety must be parsed before this adapter is attached; each popup creates it only
            // inside its response callback.
            return variety.data.size();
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
            View view = View.inflate(ShoppingMallActivity.this, R.layout.variety_item, null);
            TextView varietytv = (TextView) view.findViewById(R.id.varietytv);
            varietytv.setText(variety.data.get(position).name);


            return view;
        }
    }


    /**
     * 给图片赋值
     */
    class MineAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is its own key: instantiateItem returns the ImageView itself.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Makes paging effectively endless; instantiateItem reduces each position modulo the
            // image count.
            return Integer.MAX_VALUE;
        }

        /**
         * Pages are never detached here; the few ImageViews stay in use for every virtual
         * position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Picks one of the shared views by position. For example, 1073741824 % 3 = 1 uses the
            // second view.
            ImageView iv = mImageViews[position % imgIdArray.length];
            try {
                BitmapUtils bmp = new BitmapUtils(getApplication());
                // Until pList has loaded, the page shows its placeholder background. Any exception
                // here is swallowed, and the ImageView is returned anyway.
                if (pList != null) {
                    // Uses the same index into pList.data.photo, so the response needs at least as
                    // many photos as imgIdArray has entries.
                    bmp.display(iv, pList.data.photo.get(position % imgIdArray.length).url);
                }
                viewpager.addView(iv);
                // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

            } catch (Exception e) {

            }

            return iv;
        }

    }

}
