/*
 * Shows one friends-circle post with its paged comment list and lets the viewer like, comment on,
 * delete or report it. lancher puts the post and a type into an Intent; initData reads them back,
 * fills the header, builds the image row, installs click handlers, attaches the adapter to the
 * shared comment list and loads page 1. Further pages load through loadPLdata when the scroll
 * listener from isBottom sees the list end, with page, isLoading and isMoreData coordinating the
 * two. uploadPL, zan and delete each send one request and count a reply whose body contains "1000"
 * as success.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.bridarix.R;
import com.bridarix.adapter.FriendCircleDetailsAdapter;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.CommentBean;
import com.bridarix.bean.DynamicBeanm;
import com.bridarix.zxcUtils.Constants;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ScreenUtils;
import com.bridarix.zxcUtils.ToastUtil;
import com.bridarix.zxcUtils.UiShowUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendsCircleDetailsActivity extends BaseActivity {

    @Bind(R.id.title_left)
    ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(R.id.title_txt)
    TextView mTitleTxt;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.dynamic_usericon_img)
    RoundedImageView mDynamicUsericonImg;
    @Bind(R.id.dynamic_nickname_txt)
    TextView mDynamicNicknameTxt;
    @Bind(R.id.dynamic_more_img)
    ImageView mDynamicMoreImg;
    @Bind(R.id.layout1)
    RelativeLayout mLayout1;
    @Bind(R.id.dynamic_content_txt)
    TextView mDynamicContentTxt;
    @Bind(R.id.dynamic_iamges_grid_layout)
    LinearLayout mDynamicIamgesGridLayout;
    @Bind(R.id.dynamic_layout_zan_tx)
    TextView mDynamicLayoutZanTx;
    @Bind(R.id.dynamic_layout_zan)
    LinearLayout mDynamicLayoutZan;
    @Bind(R.id.dynamic_layout_pl_tx)
    TextView mDynamicLayoutPlTx;
    @Bind(R.id.dynamic_layout_share)
    LinearLayout mDynamicLayoutShare;
    @Bind(R.id.pl_tx)
    TextView mPlTx;
    @Bind(R.id.pl_tx_line)
    View mPlTxLine;
    @Bind(R.id.pl_list)
    ListView mPlList;
    @Bind(R.id.pl_tx_line_2)
    View mPlTxLine2;
    @Bind(R.id.pl_img)
    ImageView mPlImg;
    @Bind(R.id.pl_et)
    EditText mPlEt;
    /**
     * Post shown on this screen, read from the "bean" extra; every request here sends its id as
     * mid, and zan updates its push_count in place.
     */
    private DynamicBeanm.Data bean;
    private String uid;
    /**
     * With type 1 the viewer owns the post only if bean.uid equals uid, which chooses delete over
     * report; any other type always offers delete. Defaults to 1 when the extra is absent.
     */
    private int type = 1;
    /**
     * One-based page number sent with the comment list request; raised before a follow-on load and
     * lowered again if that load fails.
     */
    private int page = 1;
    /**
     * Raw list the adapter was built on; it is cleared and appended in place, so the adapter shows
     * changes once notifyDataSetChanged runs.
     */
    private List list = new ArrayList();
    private FriendCircleDetailsAdapter adapter;
    /**
     * isLoading blocks scroll-triggered loads while one is pending; isMoreData turns false when a
     * page brings nothing usable and stays false until a reload from page 1.
     */
    private boolean isLoading = false;
    private boolean isMoreData = true;

    /**
     * Sent as parent_id and parent_uid with each new comment; both start as empty strings.
     */
    private String parentId="";
    private String parentUid="";

    /**
     * Starts the screen for a post; the post must be Parcelable, as initData reads it with
     * getParcelableExtra, and type follows the rule on the type field.
     */
    public static void lancher(Context context, DynamicBeanm.Data bean, int type) {
        Intent intent = new Intent(context, FriendsCircleDetailsActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_circle_detail;
    }

    @Override
    public void initData() {
        mTitleTxt.setText("动态详情");
        mTitleRight.setVisibility(View.GONE);

        bean = getIntent().getParcelableExtra("bean");
        type = getIntent().getIntExtra("type", 1);
        // Current user's id from the app's private preferences, empty if none is stored; matched
        // against bean.uid for ownership and sent as muid when liking.
        uid = getSharedPreferences("songhuakeji", MODE_PRIVATE).getString("uid", "");
        // Image sizes subtract 40dp of padding from the screen width and split the rest in halves
        // or thirds. On a 1080px screen at density 3, 40dp is 120px, so a single image is 480px
        // square and multiple images 320px each, each with a 30px right margin: three fit in 3 ×
        // 350 = 1050px.
        int width = (ScreenUtils.getWidth(this) - ScreenUtils.dip2px(this, 40)) / 2;
        int widthTr = (ScreenUtils.getWidth(this) - ScreenUtils.dip2px(this, 40)) / 3;
        final LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams
                (width, width);
        imageLayoutParams.rightMargin = ScreenUtils.dip2px(this, 10);

        final LinearLayout.LayoutParams imageLayoutParamsTr = new LinearLayout.LayoutParams
                (widthTr, widthTr);
        imageLayoutParamsTr.rightMargin = ScreenUtils.dip2px(this, 10);

        // If the extra is missing, the header views and their click handlers are left unset.
        if (bean != null) {
            if (!StringUtil.isEmpty(bean.push_content)) {
                mDynamicContentTxt.setVisibility(View.VISIBLE);
                mDynamicContentTxt.setText(bean.push_content);
            } else {
                mDynamicContentTxt.setVisibility(View.GONE);
            }
            mDynamicLayoutZanTx.setText(bean.push_count);
            mDynamicLayoutPlTx.setText(bean.comment_count);
            mDynamicNicknameTxt.setText(bean.name);
            HttpParamsUtils.setDefaultImg(this, mDynamicUsericonImg, bean.icon_server_url);
            // The icon chosen here matches the action the same test picks in the click handler
            // below: delete icon for delete, more icon for report.
            if (type == 1) {
                if (bean.uid.equals(uid)) {
                    mDynamicMoreImg.setImageResource(R.drawable.bridarix_delete_icon);
                } else {
                    mDynamicMoreImg.setImageResource(R.drawable.bridarix_icon_more);
                }
            } else {
                mDynamicMoreImg.setImageResource(R.drawable.bridarix_delete_icon);
            }

            // Old image views are removed before adding new ones so the row never holds
            // duplicates; a lone image uses the larger half-width size and two or more use the
            // third-width size.
            List<String> imgList = Constants.getImageListData(bean.push_img);
            mDynamicIamgesGridLayout.removeAllViews();
            for (int i = 0; i < imgList.size(); i++) {
                ImageView img = new ImageView(this);
                if (imgList.size() > 1) {
                    img.setLayoutParams(imageLayoutParamsTr);
                } else {
                    img.setLayoutParams(imageLayoutParams);
                }
                HttpParamsUtils.setDefaultImg(this, img, imgList.get(i));
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                mDynamicIamgesGridLayout.addView(img);
            }

            // Passes the count view and the bean itself so the like handler can update both.
            mDynamicLayoutZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zan(mDynamicLayoutZanTx, bean);
                }
            });
            mDynamicLayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // An owner, or any type other than 1, deletes the post; otherwise the report screen
            // opens with the post id.
            mDynamicMoreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        if (bean.uid.equals(uid)) {
                            delete();
                        } else {
                            ReportOrderActivity.lancher(FriendsCircleDetailsActivity.this, bean.id);
                        }
                    } else {
                        delete();
                    }
                }
            });
        }
        adapter=new FriendCircleDetailsAdapter(this,list);
        mPlList.setAdapter(adapter);

        // The scroll listener is set before the first load so paging works as soon as rows appear.
        isBottom();
        loadPLdata(false);
    }

    /**
     * Pages the comment list: when scrolling stops and the last row is visible, it loads the next
     * page unless a load is pending or the server has run out. With 20 rows, stopping at last
     * visible position 19 (count minus one) triggers page 2.
     */
    private void isBottom(){
        mPlList.setOnScrollListener(new AbsListView.OnScrollListener() {

            boolean flag;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: //屏幕处于空闲状态
                        if (mPlList.getLastVisiblePosition() == (mPlList.getCount() - 1) && !isLoading && isMoreData) {
                            loadPLdata(true);
                        }
                        if (mPlList.getFirstVisiblePosition() == 0) {

                        }
                        break;
                    case SCROLL_STATE_FLING: //用户在手指离开屏幕之前，由于用力的猛烈滑动而导致屏幕产生滚动
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: //用户在手指触屏后滚动屏幕列表
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                flag = (firstVisibleItem + visibleItemCount == totalItemCount) && !flag;
            }
        });

    }

    /**
     * Loads one page of comments for the post. isMore true advances page and appends; false resets
     * to page 1, re-enables paging and, once the reply arrives, clears the list before adding. A
     * loading dialog opened here is closed in both callbacks.
     */
    private void loadPLdata(final boolean isMore){
        UiShowUtil.getSelf().showDialog(this,true);
        if(isMore){
            page++;
        }else{
            page=1;
            isMoreData=true;
        }
        isLoading=true;
        try{
            RequestParams requestParams=HttpParamsUtils.setDefaultParams(this,true);
            requestParams.addBodyParameter("action","jyq_comment_list");
            requestParams.addBodyParameter("page",String.valueOf(page));
            requestParams.addBodyParameter("mid",bean.id);
            BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    System.out.println(response.result);
                    // Clearing happens on arrival rather than before the request, so the old
                    // comments stay visible while the reload is in flight.
                    if(!isMore){
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    UiShowUtil.getSelf().cancelDialog();
                    // Success is a plain substring test on the whole body; any other reply ends
                    // paging until the next reload from page 1.
                    if(response.result.contains("1000")){
                        Gson gson=new Gson();
                        CommentBean pList=gson.fromJson(response.result, CommentBean.class);
                        if(pList!=null){
                            if(pList.data!=null){
                                // A page with rows is appended; an empty or missing page sets
                                // isMoreData false. For example, if page 3 returns no rows, page
                                // stays 3 and no further scroll loads run until loadPLdata(false).
                                if(pList.data.size()>0){
                                    list.addAll(pList.data);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    isMoreData=false;
                                }
                            }else{
                                isMoreData=false;
                            }
                        }else{
                            isMoreData=false;
                        }
                    }else{
                        isMoreData=false;
                    }
                    isLoading=false;
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    UiShowUtil.getSelf().cancelDialog();
                    if(isMore){
                        // Undoing the increment lets the next scroll retry the same page: a failed
                        // move from page 2 to 3 leaves page at 2.
                        page--;
                    }
                    isLoading=false;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * title_left goes back; pl_img posts the typed comment.
     */
    @OnClick({R.id.pl_img, R.id.title_left})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.pl_img:
                uploadPL();
                break;
        }
    }


    /**
     * Posts the trimmed text from mPlEt as a comment on the shown post, together with the parent
     * fields. The dialog opened here is closed in both callbacks; either failure path shows the
     * same toast.
     */
    private void uploadPL() {
        try {
            UiShowUtil.getSelf().showDialog(this, true);
            String tx = mPlEt.getText().toString().trim();
            RequestParams requestParams = HttpParamsUtils.setDefaultParams(this, true);
            requestParams.addBodyParameter("action", "jyq_comment_timeline");
            requestParams.addBodyParameter("parent_id", parentId);
            requestParams.addBodyParameter("parent_uid", parentUid);
            requestParams.addBodyParameter("comment_content", tx);
            requestParams.addBodyParameter("mid", bean.id);

            BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    System.out.println(response.result);
                    UiShowUtil.getSelf().cancelDialog();
                    if (response.result.contains("1000")) {
                        // After a successful comment, the list reloads from page 1 and scrolls to
                        // the top. The comment total shown above is raised by one from its current
                        // text; an empty or non-numeric total is left as it is.
                        loadPLdata(false);
                        mPlList.setSelection(0);
                        mPlEt.setText("");
                        try {
                            int plCount=Integer.parseInt(mDynamicLayoutPlTx.getText().toString());
                            mDynamicLayoutPlTx.setText(String.valueOf(plCount+1));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show(FriendsCircleDetailsActivity.this, "评论失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtil.show(FriendsCircleDetailsActivity.this, "评论失败");
                    UiShowUtil.getSelf().cancelDialog();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server to delete the shown post; on a success reply the screen closes via
     * onBackPressed, otherwise a toast reports failure.
     */
    private void delete() {
        try {

            RequestParams requestParams = HttpParamsUtils.setDefaultParams(this, true);
            requestParams.addBodyParameter("action", "delete_timeline");
            requestParams.addBodyParameter("mid", bean.id);
            BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    System.out.println(response.result);
                    if (response.result.contains("1000")) {
                        onBackPressed();
                    } else {
                        ToastUtil.show(FriendsCircleDetailsActivity.this, "删除失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a like for post on behalf of uid and, on success, raises the count shown in view.
     */
    private void zan(final TextView view, final DynamicBeanm.Data post) {
        try {

            RequestParams requestParams = HttpParamsUtils.setDefaultParams(this, true);
            requestParams.addBodyParameter("action", "jyq_up_timeline");
            requestParams.addBodyParameter("mid", post.id);
            requestParams.addBodyParameter("muid", uid);
            BaseParams.requestParams(requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    System.out.println(response.result);
                    if (response.result.contains("1000")) {
                        // post is the displayed bean itself, so its push_count is updated too,
                        // and later likes count up from the new value, for example "12" becomes
                        // 13. An empty count only shows "1" and leaves the field unchanged.
                        if (!StringUtil.isEmpty(post.push_count)) {
                            int counts = Integer.parseInt(post.push_count) + 1;
                            post.push_count = String.valueOf(counts);
                            view.setText(String.valueOf(counts));
                        } else {
                            view.setText("1");
                        }
                    } else {
                        // A reply without "1000" leaves the count unchanged and shows a failure
                        // toast.
                        ToastUtil.show(FriendsCircleDetailsActivity.this, "点赞失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    UiShowUtil.getSelf().cancelDialog();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
