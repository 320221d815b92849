/*
 * Shows one product's detail screen. onCreate reads the product id and image from the launching
 * intent, posts a detail request, and fills the labels, heart, price and image pager when the
 * response arrives. A local cart table reached through StudentDao holds this product's count, unit
 * and price; the plus, minus and unit circles change it directly, and the unit choice is kept in
 * flag until the first add creates the row. The heart posts collect or uncollect requests, and the
 * order and cart buttons open other screens, passing the intent's action when type is 1. Several
 * handlers read price, spec and name, which only the detail response sets, so taps before it
 * arrives see null.
 */
package com.bridarix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.ProductRush;
import com.bridarix.helper.StudentDao;
import com.bridarix.nim.session.action.SongAction;
import com.bridarix.utils.IntentUtils;
import com.bridarix.zxcUtils.ActivityUtil;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the pager's page listener in onSuccess, so that onPageSelected moves the
 * indicator dot and the description text.
 */
public class ProductActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ImageButton iv_back;
    private TextView tv_spec, tv_alcohol, tv_raw, tv_origin,
            tv_country, tv_wine_name, tv_wine_price;
    // 装ImageVIew对象的集合
    private List<ImageView> imageViewList;

    private ViewPager mViewPager;

    /**
     * Index of the dot that is currently enabled and of the description shown; it is always taken
     * modulo the image list size, so it stays within 0 to 4.
     */
    private int previousPosition = 0;

    private TextView tvImageDescription;
    private LinearLayout llPointGroup; // 小圆点的容器
    private String[] imageDescriptions;
    private boolean isStop = false;
    private StudentDao dao;
    /**
     * Mirrors the number shown in tv_count; it is seeded from the cart row in onCreate and then
     * changed only by the plus and minus handlers.
     */
    private int count; // 具体商品下单班数量
    private String item_name, item_count, is_collect;
    private ImageView imView;
    /**
     * Every field here stays null until the detail response is parsed in onSuccess.
     */
    private String id, name, price, country, origin, raw, alcohol, spec;
    private List<String> photo;
    /**
     * Device model and package version details, read once in onCreate and sent with every request
     * this screen makes.
     */
    private String app_type, versionName;
    private String versionCode, applicationName;
    private HttpUtils http;
    private SharedPreferences sp;
    /**
     * The order button; its click listener is attached only inside the detail success callback, so
     * it does nothing before the response arrives.
     */
    private LinearLayout llay;

    private ImageView selectedCircle, unSelectedCircle;
    /**
     * True after the box circle was last tapped, false after the bottle circle or initially; add
     * reads it when it creates the cart row.
     */
    private boolean flag;
    // 购买商品的数量
    private int productNumber = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStop = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productjiu);

        iv_back = (ImageButton) findViewById(R.id.iv_back);
        Intent intent = getIntent();
        // The product id keys both the detail and collect requests and every cart row lookup; it
        // is final so the anonymous listeners can capture it.
        final String item_id = intent.getStringExtra("data");
        final String item_img = intent.getStringExtra("img");
        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        tv_alcohol = (TextView) findViewById(R.id.tv_alcohol);
        tv_raw = (TextView) findViewById(R.id.tv_raw);
        tv_origin = (TextView) findViewById(R.id.tv_origin);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_wine_price = (TextView) findViewById(R.id.tv_wine_price);
        tv_wine_name = (TextView) findViewById(R.id.tv_wine_name);
        selectedCircle = (ImageView) findViewById(R.id.selected_circle);
        unSelectedCircle = (ImageView) findViewById(R.id.unselected_circle);

		/*
         * 读取上传到服务器的数据
		 */
        orderType = getIntent().getIntExtra("type", 0);

        app_type = Build.MODEL;
        PackageManager pm = this.getPackageManager();
        // If the package lookup fails, versionName and versionCode stay null and are sent that way
        // in the request parameters.
        try {
            PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
            versionCode = String.valueOf(pinfo.versionCode);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
        try {
            // On failure applicationName stays null, the same as the version fields above.
            PackageManager packageManager = getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(getPackageName(), 0);
            applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
		/*
		 * 实例化http对象，传参数通过xutil框架进行
		 */
        http = new HttpUtils();
        // The body parameters are encoded as UTF-8.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("action", "get_production_detail");
        params.addBodyParameter("id", item_id);
        params.addBodyParameter("app_id", HttpParamsUtils.getAppId(ProductActivity.this));
        params.addBodyParameter("app_type", app_type);
        params.addBodyParameter("app_os", versionName);
        params.addBodyParameter("app_os_ver", "android");
        params.addBodyParameter("app_name", applicationName);
        params.addBodyParameter("app_ver", versionCode);
        // The token and uid default to empty strings when they have not been stored yet.
        sp = getSharedPreferences("songhuakeji", MODE_PRIVATE);
        params.addBodyParameter("app_token", sp.getString("app_token", ""));
        params.addBodyParameter("uid", sp.getString("uid", ""));
        http.send(HttpMethod.POST, BaseParams.url("https://api.winestore.example/api/0101/api.php"), params,
                new RequestCallBack<String>() {

                    // 当连接数据错误时调用
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.show(getApplicationContext(),
                                "获取数据失败，请检查您的网络");
                    }

                    @Override
                    // 当连接数据成功时调用
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw JSON is printed before parsing, so a malformed body is visible
                        // in the log even if Gson throws.
                        System.out.println(responseInfo.result);
                        Gson gson = new Gson();
                        // 解析返回的JSON数据
                        productRush = gson.fromJson(responseInfo.result,
                                ProductRush.class);
                        // 解析商品id
                        id = productRush.data.id;
                        // 解析商品的名字
                        name = productRush.data.name;
                        tv_wine_name.setText(name);
                        // 解析商品的价格
                        price = productRush.data.price;

                        // 根据是否点击价格单位来显示价格
                        String cartPrice = dao.findPrice(item_id);
                        // A price already stored in the cart row wins over the server price. After
                        // an earlier box choice the row holds the box total, for example 720,
                        // rather than the unit price 120.
                        tv_wine_price.setText(cartPrice == null ? price : cartPrice);
                        // 解析轮播图的图片
                        photo = productRush.data.photo;
                        // 解析是否收藏

                        is_collect = productRush.data.is_collect;
                        // currentImg 1 marks the product as collected and is also the index of the
                        // filled heart in the image array.
                        if ("1".equals(is_collect)) {
                            currentImg = 1;
                            imView.setImageResource(R.drawable.selectedheart);
                        }

                        // 解析商品的产地
                        country = productRush.data.country;
                        tv_country.setText(country);
                        origin = productRush.data.origin;
                        tv_origin.setText(origin);
                        // 原料
                        raw = productRush.data.raw;
                        tv_raw.setText(raw);
                        // 酒精度
                        alcohol = productRush.data.alcohol;
                        tv_alcohol.setText(alcohol + "%vol");
                        // 酒的规格
                        spec = productRush.data.spec;
                        tv_spec.setText(spec + "瓶/箱");
                        // The adapter is created only here because getCount reads photo, which is
                        // set a few lines above.
                        MyAdapter mAdapter = new MyAdapter();
                        mViewPager.setAdapter(mAdapter);
                        mViewPager.setOnPageChangeListener(ProductActivity.this);

                        // 当确定下单时调用，存储信息
                        llay.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Order data goes to the "bridarix" preferences file, separate
                                // from "songhuakeji", which holds the token and uid.
                                sp = getSharedPreferences("bridarix",
                                        Context.MODE_PRIVATE);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so the screen started next can read
                                // these values.
                                Editor editor = sp.edit();
                                editor.putString("productNumber", ""
                                        + productNumber);
                                editor.putString("id", id);
                                editor.putString("name", name);
                                editor.putString("price", price);
                                editor.apply();
                                // For type 1 the intent's action is passed on and this screen
                                // closes; otherwise this screen stays in the back stack.
                                if (orderType == 1) { // 闪送订单，跳转到下单界面
                                    ActivityUtil.songOrder(ProductActivity.this,
                                            WinemanActivity.class,
                                            (SongAction) getIntent()
                                                    .getSerializableExtra(
                                                            "action"));
                                    ProductActivity.this.finish();
                                } else {
                                    IntentUtils.startActivity(
                                            ProductActivity.this,
                                            WinemanActivity.class);
                                }
                                // The parsed response is saved after navigation has started; a
                                // DbException is only printed.
                                DbUtils db = DbUtils
                                        .create(getApplicationContext());
                                try {
                                    db.saveBindingId(productRush);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });

        minus = (ImageButton) findViewById(R.id.minus);
        tv_count = (TextView) findViewById(R.id.tv1);
        // The cart helper that the success callback and every button below rely on.
        dao = new StudentDao(this);
        item_name = dao.find(item_id);
        item_count = dao.findCount(item_id);
        // With no cart row the count shows 0; otherwise it shows the stored count string.
        if (item_name == null) {
            tv_count.setText("0");
        } else {
            tv_count.setText(item_count);
        }
        // The stored count must be an integer string, for example "3" gives 3, or parseInt throws
        // here.
        count = Integer.parseInt(tv_count.getText().toString().trim());
        add = (ImageButton) findViewById(R.id.add);

        imView = (ImageView) findViewById(R.id.img_heart);
        // Index 0 is the empty heart and index 1 the filled one; the heart handler's ++currentImg
        // selects between them.
        final int[] image = new int[]{R.drawable.heart,
                R.drawable.selectedheart};
        // The heart starts empty, matching currentImg 0, until the detail response says the product
        // is collected.
        imView.setImageResource(image[0]);

        LinearLayout ll = (LinearLayout) findViewById(R.id.wine_car);
        llay = (LinearLayout) findViewById(R.id.doc);
        // 跳转进入商铺购物车界面
        ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderType == 1) { // 闪送订单，跳转到下单界面
                    ActivityUtil.songOrder(ProductActivity.this,
                            MineWineCar.class,
                            (SongAction) getIntent().getSerializableExtra(
                                    "action"));
                    ProductActivity.this.finish();
                } else {
                    IntentUtils.startActivity(ProductActivity.this,
                            MineWineCar.class);
                }
            }
        });

        imView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams("UTF-8");
                // Collected (1) becomes -1 so that the ++ at the end gives 0 and shows the empty
                // heart; uncollected (0) is incremented to 1, the filled heart. The icon and toast
                // change before any server reply, and both callbacks ignore the result apart from
                // logging.
                if (currentImg >= 1) {
                    currentImg = -1;
                    ToastUtil.show(getApplicationContext(), "取消收藏");
                    // 删除商品收藏
                    params.addBodyParameter("action",
                            "delete_production_collect");
                    params.addBodyParameter("app_id", HttpParamsUtils.getAppId(ProductActivity.this));
                    params.addBodyParameter("app_type", app_type);
                    params.addBodyParameter("app_os", versionName);
                    params.addBodyParameter("app_os_ver", "android");
                    params.addBodyParameter("app_name", applicationName);
                    params.addBodyParameter("app_ver", versionCode);
                    // The token and uid are re-read on each tap, so a login made after the screen
                    // opened is picked up.
                    sp = getSharedPreferences("songhuakeji", MODE_PRIVATE);
                    params.addBodyParameter("app_token", sp.getString(
                            "app_token", ""));
                    params.addBodyParameter("uid", sp.getString("uid", ""));
                    params.addBodyParameter("id", item_id);
                    params.addBodyParameter("type", "1");

                    BaseParams.requestParams(params,
                            new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException error,
                                                      String msg) {

                                }

                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    System.out.println(responseInfo.result);
                                }
                            });

                } else {
                    // Same parameter set as the delete branch, with only the action changed.
                    ToastUtil.show(getApplicationContext(), "收藏成功");
                    // 上传收藏商品
                    params.addBodyParameter("action", "collect_production");
                    params.addBodyParameter("app_id", HttpParamsUtils.getAppId(ProductActivity.this));
                    params.addBodyParameter("app_type", app_type);
                    params.addBodyParameter("app_os", versionName);
                    params.addBodyParameter("app_os_ver", "android");
                    params.addBodyParameter("app_name", applicationName);
                    params.addBodyParameter("app_ver", versionCode);
                    sp = getSharedPreferences("songhuakeji", MODE_PRIVATE);
                    params.addBodyParameter("app_token", sp.getString(
                            "app_token", ""));
                    params.addBodyParameter("uid", sp.getString("uid", ""));
                    params.addBodyParameter("id", item_id);
                    params.addBodyParameter("type", "1");

                    BaseParams.requestParams(params,
                            new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException error,
                                                      String msg) {

                                }

                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    System.out.println(responseInfo.result);
                                }
                            });

                }
                imView.setImageResource(image[++currentImg]);
            }
        });

        // 设置商品价格的选择
        final int[] radioButton = new int[]{R.drawable.selected_circle,
                R.drawable.unselected_circle};
        // A stored unit of "2" means box pricing, as set by the box circle below. Any other value,
        // including no row, shows the bottle circle as selected.
        if ("2".equals(dao.findToUnit(item_id))) {
            selectedCircle.setImageResource(radioButton[0]);
            unSelectedCircle.setImageResource(radioButton[1]);
        } else {
            selectedCircle.setImageResource(radioButton[1]);
            unSelectedCircle.setImageResource(radioButton[0]);
        }

        selectedCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values come from the detail response; without them the box price cannot be
                // computed.
                if (price == null || spec == null) {
                    return;
                }
                flag = true;
                selectedCircle.setImageResource(radioButton[0]);
                unSelectedCircle.setImageResource(radioButton[1]);
                // Without a cart row only flag and the circles change, and add uses flag when it
                // creates the row.
                if (dao.findCount(item_id) != null) {
                    dao.updateUnit(item_id, "2");
                    // The box price is the unit price times the bottles per box, e.g. price "120"
                    // and spec "6" give 720. Both strings are set only by the detail response (a
                    // tap before it returns above) and must parse as integers, otherwise parseInt
                    // throws.
                    int newpriceone = Integer.parseInt(price);
                    int newspec = Integer.parseInt(spec);
                    int newprice = newpriceone * newspec;
                    dao.updatePrice(item_id, "" + newprice);
                    tv_wine_price.setText(dao.findPrice(item_id));
                }
            }
        });

        unSelectedCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottle price needs only price, so spec is not checked here.
                if (price == null) {
                    return;
                }
                flag = false;
                selectedCircle.setImageResource(radioButton[1]);
                unSelectedCircle.setImageResource(radioButton[0]);
                // Switching back to unit "1" restores the plain server price in the row and in the
                // label.
                if (dao.findCount(item_id) != null) {
                    dao.updateUnit(item_id, "1");
                    dao.updatePrice(item_id, price);
                    tv_wine_price.setText(dao.findPrice(item_id));
                }
            }
        });

        minus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) // 删除条目
            {
                // Counts from 1 to 999 are decremented and written back; for example 1 becomes 0
                // and the row keeps "0". A tap at 0 deletes the row and leaves 0 shown. At 1000 or
                // above nothing happens.
                if (count < 1000 && count > 0) {
                    count -= 1;
                    tv_count.setText(count + "");
                    dao.update(item_id, count + "");
                } else if (count == 0) {
                    tv_count.setText(count + "");
                    dao.delete(item_id);
                }
            }
        });

        add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no upper bound here, while minus acts only below 1000.
                count++;
                tv_count.setText(count + "");
                // The first add creates the cart row, with unit "2" and the box price when the box
                // circle was last tapped and "1" and the bottle price otherwise. flag starts false
                // and changes only on those taps.
                // Later adds only update the count.
                if (dao.findCount(item_id) == null) {
                    if (flag) {
                        // Box row: for example price "120" and spec "6" store "720" with unit "2".
                        // The count is "1" when the row is first created from 0.
                        dao.add(item_id, name, "" + Integer.parseInt(price) * Integer.parseInt(spec),
                                count + "", "2", item_img);
                    } else {
                        // Bottle row: the server price is stored as is, with unit "1".
                        dao.add(item_id, name, price, count + "", "1", item_img);
                    }
                } else {
                    dao.update(item_id, count + "");
                }
            }
        });
        // Runs after the request is sent; it sets mViewPager, which onSuccess later needs for
        // setAdapter.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tvImageDescription = (TextView) findViewById(R.id.tv_image_description);
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);

        // initData must come first, since it adds the dots that getChildAt reads on the next line.
        initData();
        previousPosition = 0;
        llPointGroup.getChildAt(previousPosition).setEnabled(true);
        tvImageDescription.setText(imageDescriptions[previousPosition]);
        // With five images, Integer.MAX_VALUE / 2 is 1073741823 and m is 3, so currentPosition is
        // 1073741820. That is a multiple of 5, so it maps to image 0 and leaves room to scroll far
        // in both directions.
        int m = (Integer.MAX_VALUE / 2) % imageViewList.size();
        int currentPosition = Integer.MAX_VALUE / 2 - m;
        mViewPager.setCurrentItem(currentPosition);
    }

    /**
     * 填充数据，准备Adapter需要
     */
    private void initData() {
        // Both arrays have five entries, so a dot index also indexes the descriptions.
        imageDescriptions = new String[]{"页面1", "页面2", "页面3", "页面4", "页面5"};
        int[] imageResIDs = new int[]{R.drawable.aground,
                R.drawable.aground, R.drawable.aground, R.drawable.aground,
                R.drawable.aground};
        // These five views are reused by the adapter for every pager position through position
        // modulo 5.
        imageViewList = new ArrayList<ImageView>();

        for (int i = 0; i < imageResIDs.length; i++) {
            // 初始化ViewPager
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(imageResIDs[i]);
            imageViewList.add(iv);

            // 初始化圆点
            View v = new View(this);
            v.setBackgroundResource(R.drawable.point_bg);
            // The dots are 5 by 5 pixels; every dot except the first gets a 5 pixel left gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5,
                    5);
            if (i != 0) {
                params.leftMargin = 5;
            }
            v.setLayoutParams(params);
            // All dots start disabled; initView then enables dot 0, and onPageSelected moves the
            // enabled state.
            v.setEnabled(false);
            llPointGroup.addView(v);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page number is folded onto the five images, for example 1073741821 becomes 1.
        int newPosition = position % imageViewList.size();

        // 设置提示点
        // ①把之前的设为未选中
        llPointGroup.getChildAt(previousPosition).setEnabled(false);
        // ②把当前设为选中
        llPointGroup.getChildAt(newPosition).setEnabled(true);
        // ③设置文本描述
        tvImageDescription.setText(imageDescriptions[newPosition]);

        // Stored so that the next selection can disable this dot.
        previousPosition = newPosition;
    }

    /**
     * Displays the downloaded product photos in the five reused ImageViews.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count comes from the server photo list, so the adapter is only valid after
            // photo is set.
            return photo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each position takes the pooled view at position modulo 5 and loads
            // photo.get(position) into it.
            ImageView iv = imageViewList.get(position % imageViewList.size());
            // A new BitmapUtils is created for every page that is instantiated.
            BitmapUtils bitmap = new BitmapUtils(ProductActivity.this);
            bitmap.display(iv, photo.get(position));
            mViewPager.addView(iv);

            return iv;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same pooled view that instantiateItem added for this position.
            mViewPager.removeView(imageViewList.get(position
                    % imageViewList.size()));
        }

    }

    private ImageButton add, minus;
    private TextView tv_count;
    private ProductRush productRush;
    /**
     * Read from the intent's "type" extra, which defaults to 0.
     */
    private int orderType; // 下单界面类型：0为普通下单，1为闪送

    /**
     * 0 means the empty heart and 1 the filled one; -1 exists only briefly inside the heart
     * handler, before its ++.
     */
    int currentImg = 0;
}
