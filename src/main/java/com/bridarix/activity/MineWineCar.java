/*
 * Shows the shopping-cart rows stored through StudentDao in a list. Plus and minus buttons change
 * each row's quantity and write it back to the same store. A running total of the ticked rows is
 * kept in tv_total_price. initView must run before initData, because building MyAdapter reads dao
 * and the item-click handler indexes keepBeans. The adapter, its click handlers and the checkbox
 * listener share product_price, which changes only when a row is ticked or unticked or a ticked
 * row's quantity changes. Checkout goes to WinemanActivity, through ActivityUtil.songOrder when
 * the launching intent carried type 1 and by a plain start otherwise.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.bridarix.base.BaseActivity;
import com.bridarix.db.domain.KeepBean;
import com.bridarix.helper.StudentDao;
import com.bridarix.nim.session.action.SongAction;
import com.bridarix.shoppingmallbean.Detail;
import com.bridarix.shoppingmallbean.ProductionList;
import com.bridarix.zxcUtils.ActivityUtil;

import java.util.List;

/**
 * 购物车
 */
public class MineWineCar extends BaseActivity{
    private TextView tv_total_price;

    private TextView tv_activity_splash;

    private RelativeLayout iv_back;

    private TextView tv_001;

    private TextView tv_002;

    private TextView tv_nowaddress;

    private RelativeLayout iv_wineman;

    private ListView lv_shopping_info;

    private Intent intent;
    private SharedPreferences sp;
    private MyAdapter adapter;
    private StudentDao dao;
    private String json;
    private DbUtils dbu;
    private HttpUtils http;
    private PackageManager pm;
    private List<KeepBean> keepBeans;
    private PackageInfo pinfo;
    private String versionName;
    private String versionCode;
    private String applicationName;
    private String app_type;
    private ProductionList pList;
    /**
     * Running total of the ticked rows as price times number, in whole units because every term
     * comes from Integer.parseInt. It starts at 0 and is shown as plain text after each change.
     */
    private int product_price=0;
    /**
     * Read from the "type" extra in initView, 0 when absent. Only 1 switches checkout to
     * songOrder.
     */
    private int orderType;
    private String num;//产品的数量
    private int unit;//产品的单位

    private double latitude = 0;
    private double longitude = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_wineman:
                intent = new Intent(MineWineCar.this,ChangeAddressActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_activity_splash:
                /**
                 * 结算
                 */
                if (orderType == 1) {
                    // The extra is cast straight to SongAction, so a value of another type throws
                    // ClassCastException. The return skips the plain start below.
                    SongAction songAction = (SongAction) getIntent()
                            .getSerializableExtra("action");
                    ActivityUtil.songOrder(MineWineCar.this,
                            WinemanActivity.class, songAction);
                    finish();
                    return;
                }

                // Without type 1 the cart stays open under WinemanActivity instead of finishing.
                intent = new Intent(MineWineCar.this,WinemanActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_wine_car;
    }

    @Override
    public void initView() {
        Intent mIntent = getIntent();
        orderType = mIntent.getIntExtra("type", 0);//等于1时通过songOrder结算

        dao = new StudentDao(this);
        // Used only by the item-click handler. Plus and minus never touch this list, because
        // inside MyAdapter the name keepBeans refers to the adapter's own field.
        keepBeans = dao.findAll();//查询所有数据返回到集合

        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_activity_splash = (TextView) findViewById(R.id.tv_activity_splash);
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        tv_001 = (TextView) findViewById(R.id.tv_001);
        tv_002 = (TextView) findViewById(R.id.tv_002);
        tv_nowaddress = (TextView) findViewById(R.id.tv_nowaddress);
        iv_wineman = (RelativeLayout) findViewById(R.id.iv_wineman);
        lv_shopping_info = (ListView) findViewById(R.id.lv_shopping_info);
    }

    @Override
    public void initData() {
        iv_back.setOnClickListener(this);
        tv_activity_splash.setOnClickListener(this);
        iv_wineman.setOnClickListener(this);

        // The adapter's field initializers call dao.findAll, so dao from initView must already be
        // set when this runs.
        adapter = new MyAdapter();
        lv_shopping_info.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        lv_shopping_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the list loaded in initView, in the order of the adapter's
                // list loaded right after it, from which the rows are bound.
                String pid = keepBeans.get(i).getProduct_id();
                intent = new Intent(MineWineCar.this,ProductActivity.class);
                intent.putExtra("data",pid);
                startActivity(intent);
            }
        });
    }
    /**
     * Rows are bound from the list loaded when the adapter is built; a row that minus takes to 0
     * stays, showing 0. ticked holds each row's checkbox, so a recycled row shows its own.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Overwritten with the bound row's parsed count on every getView, e.g. "2" gives 2.
         * parseInt throws if the stored count is not integer text.
         */
        private int count;
        /**
         * Loaded once when the adapter is built, so rows stored later do not show until a new
         * adapter is made.
         */
        List<KeepBean> keepBeans = dao.findAll();
        /**
         * Sized once to the list above, all false at first. Positions stay in range because
         * getCount returns that same list's size.
         */
        private final boolean[] ticked = new boolean[keepBeans.size()];

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public int getCount() {
            return keepBeans.size();
        }

        /**
         * Callers get null here and 0 from getItemId. Row data is read by position from keepBeans
         * instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        /**
         * ViewHolder优化listview
         */
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MineWineCar.this, R.layout.shopping_info_list_item, null);
                holder.list_iv = (ImageView) convertView.findViewById(R.id.list_iv);
                holder.list_tv = (TextView) convertView.findViewById(R.id.list_tv);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.ib_change_state = (CheckBox) convertView.findViewById(R.id.ib_change_state);


                // The listener is attached once per inflated row and reads the holder's current
                // text. A bind that shows the row's own ticked state changes no total. Both
                // fields must hold integer text, or parseInt throws. Example: price 30 and number
                // 2 add 60 when ticked and subtract 60 when unticked.
                holder.ib_change_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The tag holds the position from the latest bind, so a recycled row
                        // updates the right ticked slot.
                        int i = (Integer) compoundButton.getTag();
                        if (ticked[i] == b) {
                            return;
                        }
                        ticked[i] = b;

                        //b表示选中的状态，true代表点中， false代表没点
                        if (b) {//true代表点中  在购物车中增加总价
                            product_price = product_price + Integer.parseInt(holder.tv_money.getText().toString().trim()) * Integer.parseInt(holder.tv_number.getText().toString().trim());
                            tv_total_price.setText(product_price + "");
                        } else {//false代表没点   在购物车中减少总价
                            product_price = product_price - Integer.parseInt(holder.tv_money.getText().toString().trim()) * Integer.parseInt(holder.tv_number.getText().toString().trim());
                            tv_total_price.setText(product_price + "");
                        }

                    }
                });
                // Replaced by the "haha" store later in the same bind, before sp is used.
                sp = MineWineCar.this.getSharedPreferences("bridarix", Context.MODE_PRIVATE);
                holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
                holder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Tags must be set before setChecked below, because the checkbox listener reads its
            // tag as the position.
            holder.iv_add.setTag(position);
            holder.iv_minus.setTag(position);
            holder.tv_money.setTag(position);
            holder.ib_change_state.setTag(position);
            holder.tv_number.setTag(position);
            count = Integer.parseInt(keepBeans.get(position).getCount());

            holder.list_tv.setText(keepBeans.get(position).getName());
            holder.tv_number.setText(keepBeans.get(position).getCount());

            // 保存当前商品的数量
            sp = MineWineCar.this.getSharedPreferences("haha", Context.MODE_PRIVATE);
            // Every bind writes the same key, so it ends up holding the count of whichever row was
            // bound last. commit writes synchronously on the UI thread.
            sp.edit().putString("hehe", keepBeans.get(position).getCount()).commit();
            // Each bind sets a new listener that replaces the old one, so the handler captures the
            // position the row shows now.
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count starts from the number on screen, not from the store. For example,
                    // 2 becomes 3, and the text, the adapter's bean and the stored row all take 3.
                    int counta = Integer.parseInt(holder.tv_number.getText().toString().trim());

                    counta++;
                    String unit = keepBeans.get(position).getUnit();
                    String name = holder.list_tv.getText().toString().trim();
                    String price = holder.tv_money.getText().toString().trim();
                    String img = keepBeans.get(position).getImg();

                    holder.tv_number.setText(counta + "");
                    keepBeans.get(position).setCount(counta + "");
                    // A ticked row's total grows by one price.
                    if (ticked[position]) {
                        product_price = product_price + Integer.parseInt(price);
                        tv_total_price.setText(product_price + "");
                    }
                    // A row that minus took to 0 was deleted, so it is inserted again before the
                    // update. Example: 0→1 re-adds it, while 2→3, or 0→1 on a row kept at "0",
                    // only updates it.
                    if (dao.findCount(keepBeans.get(position).getProduct_id()) == null) {
                        dao.add(keepBeans.get(position).getProduct_id(), name, price, counta + "", unit, img);//数量加一  添加数据
                    }
                    dao.update(keepBeans.get(position).getProduct_id(), counta + "");
                }
            });

            holder.iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At 0 a tap changes nothing, so a count never goes below 0 and the total
                    // never loses a price for a row already at 0.
                    int counta = Integer.parseInt(holder.tv_number.getText().toString().trim());

                    if (counta > 0) {
                        counta--;
                        holder.tv_number.setText(counta + "");
                        keepBeans.get(position).setCount(counta + "");
                        if (ticked[position]) {
                            // This uses the shown price, so one minus on a ticked row priced 30
                            // lowers the total by 30, the mirror of plus.
                            product_price = product_price - Integer.parseInt(holder.tv_money.getText().toString().trim());
                            tv_total_price.setText(product_price + "");
                        }
                        if (counta == 0) {
                            // Only the step down to 0 deletes the row. Every step still ends with
                            // updateCount.
                            dao.delete(keepBeans.get(position).getProduct_id());
                        }
                        dao.updateCount(keepBeans.get(position).getProduct_id(), counta + "");
                    }
                }
            });


            // Only unit "1" shows 瓶. Any other value, including an empty one, shows 箱, and a null
            // unit throws here.
            if (keepBeans.get(position).getUnit().equals("1")) {
                holder.tv_type.setText("瓶");
            } else {
                holder.tv_type.setText("箱");
            }

            // 加载商品图片
            BitmapUtils bp = new BitmapUtils(MineWineCar.this);
            bp.display(holder.list_iv, keepBeans.get(position).getImg());

            // Both branches show the stored price, for 箱 the box price the product page stored,
            // and that shown figure is what the checkbox multiplies.
            if ("瓶".equals(holder.tv_type.getText().toString().trim())) {
                holder.tv_money.setText(keepBeans.get(position).getPrice());
            } else {
                // For 箱 the price is parsed and printed again, so it must be integer text. For
                // example, "030" shows as "30".
                holder.tv_money.setText(Integer.parseInt(keepBeans.get(position)
                        .getPrice()) + "");
            }
            holder.ib_change_state.setChecked(ticked[position]);

            // 添加数量和单位
            Detail detail = new Detail();
            // A Detail with fixed values (id "1", num "2", unit 1) is serialized on every bind and
            // replaces json each time, whatever the row.
            detail.setId("1");
            detail.setNum("2");
            detail.setUnit(1);

            Gson gson = new Gson();
            json = gson.toJson(detail);
            return convertView;
        }
    }

    /**
     * View references for one row, looked up once when the row is inflated and kept in its tag.
     */
    class ViewHolder {
        TextView list_tv;
        ImageView list_iv;
        TextView tv_type;
        TextView tv_money;
        TextView tv_number;
        //新建一个加号和减号对象
        ImageView iv_add;
        ImageView iv_minus;
        CheckBox ib_change_state;
    }
}
