/*
 * RecyclerView adapter that shows a list of posts, each with author icon and name, text, a row of
 * images, like and comment counts, and a button that either deletes or reports the post. The
 * constructor reads the current user's uid from preferences and precomputes two image sizes.
 * onBindViewHolder fills a row and wires its clicks: the row and the comment area open the detail
 * screen, the like area calls zan, and the button calls delete or opens the report screen
 * depending on type and on who owns the post. delete and zan send requests through BaseParams; on
 * success delete removes the post from the caller's list and refreshes, and zan raises the like
 * count.
 */
package com.bridarix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.bridarix.activity.FriendsCircleDetailsActivity;
import com.bridarix.activity.R;
import com.bridarix.activity.ReportOrderActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.bean.DynamicBeanm;
import com.bridarix.zxcUtils.Constants;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ScreenUtils;
import com.bridarix.zxcUtils.ToastUtil;

import java.util.List;

public class CommonDynamicAdapter extends RecyclerView.Adapter<CommonDynamicAdapter.MViewHolder> {
    /**
     * Items must be DynamicBeanm.Data, because bind casts them. This is the caller's list object,
     * and delete removes entries from it directly.
     */
    private List mList;
    private Activity context;
    /**
     * With 1, the post owner sees delete and others see report; any other value makes every post
     * show delete.
     */
    private int type = 1;
    /**
     * Empty string when no uid is stored; it is compared with each post's uid and sent as muid
     * when liking.
     */
    private String uid;
    private LinearLayout.LayoutParams imageLayoutParams;
    private LinearLayout.LayoutParams imageLayoutParamsTr;

    public CommonDynamicAdapter(Activity context, List mList, int type) {
        super();
        this.mList = mList;
        this.context = context;
        this.type = type;
        SharedPreferences preferences = context.getSharedPreferences(
                "songhuakeji", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        // Worked case: if getWidth gives 1080 and dip2px(40) gives 120, width is (1080-120)/2 =
        // 480 and widthTr is 320. Integer division drops any remainder.
        int  width = (ScreenUtils.getWidth(context) - ScreenUtils.dip2px(context, 40)) / 2;
        int widthTr = (ScreenUtils.getWidth(context) - ScreenUtils.dip2px(context, 40)) / 3;
        imageLayoutParams = new LinearLayout.LayoutParams(width, width);
        // The two params objects are shared by every image view this adapter creates, so changing
        // one resizes all images that use it.
        imageLayoutParams.rightMargin = ScreenUtils.dip2px(context, 10);
        imageLayoutParamsTr = new LinearLayout.LayoutParams(widthTr, widthTr);
        imageLayoutParamsTr.rightMargin = ScreenUtils.dip2px(context, 10);
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_dynamic_list, null);
        return new MViewHolder(view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(final MViewHolder holder, int position) {
        // A null entry skips the whole bind.
        final DynamicBeanm.Data bean = (DynamicBeanm.Data) this.mList.get(position);
        if (bean != null) {
            if (!StringUtil.isEmpty(bean.push_content)) {
                holder.mDynamicContentTxt.setVisibility(View.VISIBLE);
                holder.mDynamicContentTxt.setText(bean.push_content);
            } else {
                holder.mDynamicContentTxt.setVisibility(View.GONE);
            }
            
            holder.dynamic_layout_zan_tx.setText(bean.push_count);
            // The tag records which post this count view is currently showing; zan's reply checks
            // it before writing.
            holder.dynamic_layout_zan_tx.setTag(bean);
            
            holder.dynamic_layout_pl_tx.setText(bean.comment_count);

            holder.mDynamicNicknameTxt.setText(bean.name);
            HttpParamsUtils.setDefaultImg(context, holder.mDynamicUsericonImg, bean.icon_server_url);
            // The icon choice mirrors the click rule below: under type 1 only the owner's posts
            // show the delete icon, and under any other type every post does.
            if (type == 1) {
                if(bean.uid.equals(uid)) {
                    holder.mDynamicMoreImg.setImageResource(R.drawable.bridarix_delete_icon);
                } else {
                    holder.mDynamicMoreImg.setImageResource(R.drawable.bridarix_icon_more);
                }
            } else {
                holder.mDynamicMoreImg.setImageResource(R.drawable.bridarix_delete_icon);
            }

            List<String> imgList = Constants.getImageListData(bean.push_img);
            // Rows are recycled, so the previous post's images must be cleared first, or images
            // from several posts would pile up in one row.
            holder.mDynamicIamgesGridLayout.removeAllViews();
            for (int i = 0; i < imgList.size(); i++) {
                ImageView img = new ImageView(context);
                // Worked case: three images each get the third-width params (320 in the example
                // above), while a single image gets the half-width params (480).
                if (imgList.size() > 1) {
                    img.setLayoutParams(imageLayoutParamsTr);
                } else {
                    img.setLayoutParams(imageLayoutParams);
                }
                HttpParamsUtils.setDefaultImg(context, img, imgList.get(i));
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.mDynamicIamgesGridLayout.addView(img);
            }

            // The row click and the comment-area click open the same detail screen with the same
            // bean and type.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendsCircleDetailsActivity.lancher(context, bean, type);
                }
            });
            holder.dynamic_layout_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zan(holder.dynamic_layout_zan_tx, bean);
                }
            });
            holder.dynamic_layout_pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendsCircleDetailsActivity.lancher(context, bean, type);
                }
            });
            holder.dynamic_layout_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Worked case: with type 1, a post uid of "7" and a stored uid of "7", the post is
            // deleted; with a stored uid of "8", the report screen opens with bean.id instead.
            holder.mDynamicMoreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        if (bean.uid.equals(uid)) {
                            delete(bean);
                        } else {
                            ReportOrderActivity.lancher(context, bean.id);
                        }
                    } else {
                        delete(bean);
                    }
                }
            });
        }
    }

    /**
     * Sends action delete_timeline with the post id as mid. The try covers only building and
     * sending the request; the callbacks run later, outside it. A failed request does nothing.
     */
    private void delete(final DynamicBeanm.Data bean){
    	try {
    		RequestParams params = HttpParamsUtils.setDefaultParams(context, true);
    		params.addBodyParameter("action", "delete_timeline");
    		params.addBodyParameter("mid", bean.id);
    		BaseParams.requestParams(params, new RequestCallBack<String>() {
    			@Override
    			public void onFailure(HttpException error, String msg) {
    			}
    			@Override
    			public void onSuccess(ResponseInfo<String> responseInfo) {
    			    System.out.println(responseInfo.result);
    				// Success means the reply text contains "1000" anywhere; any other reply shows
    				// a failure toast.
    				if (responseInfo.result.contains("1000")) {
    					// remove(Object) drops the first element equal to bean. The list is shared
    					// with getItemCount, so the count has already shrunk when the full refresh
    					// runs.
    					mList.remove(bean);
    					CommonDynamicAdapter.this.notifyDataSetChanged();
    				} else {
    					ToastUtil.show(context, "删除失败");
    				}
    			}
    		});
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    }

    /**
     * Sends action jyq_up_timeline with the post id as mid and the stored uid as muid. Any
     * successful HTTP reply counts as a like, and the reply body is only printed. As in delete,
     * the try does not cover the callback.
     */
    private void zan(final TextView view, final DynamicBeanm.Data bean){
    	try {
    		RequestParams params = HttpParamsUtils.setDefaultParams(context, true);
    		params.addBodyParameter("action", "jyq_up_timeline");
    		params.addBodyParameter("mid", bean.id);
    		params.addBodyParameter("muid", uid);
    		BaseParams.requestParams(params, new RequestCallBack<String>() {
    			@Override
    			public void onFailure(HttpException error, String msg) {
    			}
    			@Override
    			public void onSuccess(ResponseInfo<String> responseInfo) {
    			    System.out.println(responseInfo.result);
    				// If a count exists, it is incremented and written back to the bean so a
    				// rebind keeps it; "4" becomes "5". If there is no count, only the view shows
    				// "1". The view is written only while its row still shows this post (its tag),
    				// since a recycled row may show another one by the time the reply comes.
    				if (!StringUtil.isEmpty(bean.push_count)) {
    				    int counts = Integer.parseInt(bean.push_count) + 1;
    				    bean.push_count = String.valueOf(counts);
    				    if (view.getTag() == bean) {
    				        view.setText(String.valueOf(counts));
    				    }
                    } else if (view.getTag() == bean) {
                        view.setText("1");
                    }
    			}
    		});
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes once an item before it is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Fields are package-private so the generated binder in the same package can assign them.
     * Their names and types must match that binder.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {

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
        @Bind(R.id.dynamic_layout_zan)
        LinearLayout dynamic_layout_zan;
        @Bind(R.id.dynamic_layout_pl)
        LinearLayout dynamic_layout_pl;
        @Bind(R.id.dynamic_layout_share)
        LinearLayout dynamic_layout_share;
        @Bind(R.id.item_view)
        RelativeLayout mItemView;
        @Bind(R.id.dynamic_layout_zan_tx)
        TextView dynamic_layout_zan_tx;
        @Bind(R.id.dynamic_layout_pl_tx)
        TextView dynamic_layout_pl_tx;

        public MViewHolder(View view) {
            super(view);
            // Binding has to happen here, before onBindViewHolder reads any field, or those fields
            // would still be null.
            ButterKnife.bind(this, view);
        }

    }

}
