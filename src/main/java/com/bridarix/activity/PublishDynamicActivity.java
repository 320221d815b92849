/*
 * Screen where the user writes text, picks up to three images and publishes them. Picking goes
 * from the album chooser to the system crop activity, then saves the inline bitmap to a file on a
 * worker thread. A handler on the main thread then adds a thumbnail and records the file path in
 * list. Publishing uploads each listed file in its own request and collects the returned image
 * URLs in uploadSuccessStr. Only after every upload succeeds does it send one timeline request
 * with the joined URLs and the trimmed text, while a progress dialog spans both stages.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bridarix.base.BaseActivity;
import com.bridarix.base.BaseParams;
import com.bridarix.zxcUtils.Constants;
import com.bridarix.zxcUtils.HttpParamsUtils;
import com.bridarix.zxcUtils.ImageViewUtils;
import com.bridarix.zxcUtils.ScreenUtils;
import com.bridarix.zxcUtils.ToastUtil;
import com.bridarix.zxcUtils.UiShowUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PublishDynamicActivity extends BaseActivity {
	/**
	 * Request code for the album chooser; the crop step that follows uses 200.
	 */
	private final static int CHOOSE_PICTURE = 1;
	@Bind(R.id.title_left)
	ImageButton mTitleLeft;
	@Bind(R.id.title_right)
	TextView mTitleRight;
	@Bind(R.id.title_txt)
	TextView mTitleTxt;
	@Bind(R.id.title_layout)
	RelativeLayout mTitleLayout;
	@Bind(R.id.publish_dynamic_et)
	EditText mPublishDynamicEt;
	@Bind(R.id.publish_dynamics_photo_list)
	LinearLayout mPublishDynamicsPhotoList;
	@Bind(R.id.publish_dynamics_photo_data_add)
	ImageView mPublishDynamicsPhotoDataAdd;
	@Bind(R.id.publish_dynamics_photo_layout)
	LinearLayout mPublishDynamicsPhotoLayout;
	SharedPreferences sp;
	/**
	 * Number of image uploads that succeeded in the current publish attempt; it is reset at the
	 * start and compared with the list size to detect completion.
	 */
	private int uploadSuccessCount = 0;
	/**
	 * Returned image URLs joined by Constants.IMAGESTR, in the order the upload responses arrive,
	 * which need not be list order.
	 */
	private StringBuffer uploadSuccessStr = new StringBuffer();
	/**
	 * Local file paths of the attached images, in the order they were added; its size drives both
	 * the three-image limit and the expected upload count.
	 */
	private List<String> list = new ArrayList<String>();
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout.LayoutParams frameLayoutParams;
	/**
	 * Only grows, even when images are deleted, and is folded into the saved file name so each
	 * crop gets its own file.
	 */
	private int addedPhotoCount = 0;

	public static void lancher(Context context) {
		Intent intent = new Intent(context, PublishDynamicActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_publish_dynamic;
	}

	@Override
	public void initData() {
		mTitleRight.setText("发布");
		mTitleTxt.setText("发布动态");
		sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
		// Thumbnails are square and a quarter of the screen width: on a 1080 px wide screen each
		// is 270 by 270 px, and its frame is 270 px plus 3 dp wide with a 3 dp right margin
		// between frames.
		int thumbSize = ScreenUtils.getWidth(PublishDynamicActivity.this) / 4;
		layoutParams = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
		frameLayoutParams = new RelativeLayout.LayoutParams(thumbSize + ScreenUtils.dip2px(PublishDynamicActivity.this, 3), thumbSize);
		frameLayoutParams.rightMargin = ScreenUtils.dip2px(PublishDynamicActivity.this, 3);
		mPublishDynamicsPhotoDataAdd.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
		mPublishDynamicsPhotoDataAdd.setPadding(0, ScreenUtils.dip2px(PublishDynamicActivity.this, 10), ScreenUtils.dip2px(PublishDynamicActivity.this, 10), 0);
	}

	@Override
	public void onClick(View v) {

	}

	@OnClick({R.id.publish_dynamics_photo_data_add, R.id.title_right, R.id.title_left})
	public void onclick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				onBackPressed();
				break;
			case R.id.title_right:
				// Publishing needs at least one image; otherwise only a toast is shown and no
				// request goes out.
				if (list.size() > 0) {
					try {
						UiShowUtil.getSelf().showDialog(PublishDynamicActivity.this, false);
						uploadImage();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show(PublishDynamicActivity.this, "您至少需要上传一张图片");
				}
				break;
			case R.id.publish_dynamics_photo_data_add:
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setType("image/*");
				startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
				break;
		}
	}

	/**
	 * Fires one asynchronous request per path; the callbacks run later, so this returns before any
	 * upload finishes.
	 */
	private void uploadImage() {
		// Clears the state of a previous attempt so that pressing publish again starts from zero.
		uploadSuccessCount = 0;
		uploadSuccessStr.setLength(0);
		for (int i = 0; i < list.size(); i++) {
			try {
				RequestParams params = HttpParamsUtils.setDefaultParams(PublishDynamicActivity.this, true);
				params.addBodyParameter("action", "jyq_upload_img_controller");
				params.addBodyParameter("jyq_img", new File(list.get(i)));
				BaseParams.requestParams(params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						// A response whose text contains 1000 is treated as success and is
						// expected to carry data.img_url.
						if (responseInfo.result.contains("1000")) {
							uploadSuccessCount++;
							String httpStr = JSON.parseObject(responseInfo.result).getJSONObject("data").getString("img_url");
							uploadSuccessStr.append(httpStr);
							// Adds a separator after every URL except the last expected one: with
							// three images the result is url, sep, url, sep, url.
							if (uploadSuccessCount < list.size()) {
								uploadSuccessStr.append(Constants.IMAGESTR);
							}
							// Only the response that brings the count up to the list size starts
							// the timeline request, so it runs once per attempt and only when all
							// uploads succeed.
							if (uploadSuccessCount == list.size()) {
								//上传数据
								uploadData();
							}
						} else {
							// A failed upload does not increment the count, so it can no longer
							// reach the list size and uploadData is not called for this attempt.
							UiShowUtil.getSelf().cancelDialog();
							ToastUtil.show(PublishDynamicActivity.this, "上传失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						UiShowUtil.getSelf().cancelDialog();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the final post with the collected URLs and the text, which may be empty after
	 * trimming.
	 */
	private void uploadData() {
		try {
			String publishTx = mPublishDynamicEt.getText().toString().trim();
			RequestParams params = HttpParamsUtils.setDefaultParams(PublishDynamicActivity.this, true);
			params.addBodyParameter("action", "pub_timeline");
			params.addBodyParameter("img_list", uploadSuccessStr.toString());
			params.addBodyParameter("text", publishTx);
			BaseParams.requestParams(params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println(responseInfo.result);
					UiShowUtil.getSelf().cancelDialog();
					// On success the screen closes through onBackPressed; otherwise it stays open
					// with the images still listed, so publish can be pressed again.
					if(responseInfo.result.contains("1000")){
						onBackPressed();
					}else{
						ToastUtil.show(PublishDynamicActivity.this, "上传失败");
					}

				}

				@Override
				public void onFailure(HttpException e, String s) {
					UiShowUtil.getSelf().cancelDialog();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Builds one thumbnail with a delete button from dynamics_img_delete, appends it to the strip,
	 * then records the path.
	 */
	private void addImg(final String path) {
		addedPhotoCount++;
		// The check runs before the path is added below, so the add button hides as the third
		// image goes in: size 2 here becomes 3.
		if (list.size() == 2) {
			mPublishDynamicsPhotoDataAdd.setVisibility(View.GONE);
		}
		final View view = View.inflate(this, R.layout.dynamics_img_delete, null);
		RelativeLayout common_img_layout = (RelativeLayout) view.findViewById(R.id.common_img_layout);
		ImageView img = (ImageView) view.findViewById(R.id.common_img);
		ImageView delete = (ImageView) view.findViewById(R.id.common_img_delete);
		common_img_layout.setLayoutParams(frameLayoutParams);
		img.setLayoutParams(layoutParams);
		img.setImageBitmap(ImageViewUtils.getLoacalBitmap(path));
		img.setPadding(0, ScreenUtils.dip2px(PublishDynamicActivity.this, 10), ScreenUtils.dip2px(PublishDynamicActivity.this, 10), 0);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by value, so if the same path was added twice, only its first occurrence
				// goes; below three images the add button shows again.
				list.remove(path);
				mPublishDynamicsPhotoList.removeView(view);
				if (list.size() < 3) {
					mPublishDynamicsPhotoDataAdd.setVisibility(View.VISIBLE);
				}
			}
		});
		mPublishDynamicsPhotoList.addView(view);
		list.add(path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no Intent are ignored.
		if (data != null) {
			switch (requestCode) {
				case CHOOSE_PICTURE:
					// The picked image is not used directly; it goes to the crop step, whose
					// result comes back with request code 200.
					startActionCrop(data.getData());// 选图后去裁剪
					break;
				case 200:
					Uri uri = data.getData();
					Constants.createPath();
					String spath;
					// The crop was asked for return-data, so the cropped bitmap arrives in the
					// "data" extra rather than as a URI.
					if (uri == null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							Bitmap photo = (Bitmap) bundle.get("data");
							// The name combines the stored uid and addedPhotoCount: with uid "u"
							// and two images added so far, the format receives "u2".
							spath = String.format(Constants.HEADPATH, getSharedPreferences("songhuakeji", Context.MODE_PRIVATE).getString("uid", "") + addedPhotoCount);
							saveImage(photo, spath);
						} else {
							Toast.makeText(getApplicationContext(), "已退出", Toast.LENGTH_LONG).show();
						}
					}
					break;
			}
		}
	}

	/**
	 * Requests a square 150 by 150 px crop returned inline as a bitmap, which is why the result
	 * handler reads the "data" extra.
	 */
	private void startActionCrop(Uri data) {// 启动图片剪辑程序
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出图片大小
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 200);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to spath off the main thread, then posts the path
	 * to mHandler; on a write error the trace is printed and no thumbnail is added.
	 */
	public void saveImage(final Bitmap photo, final String spath) {
		Thread fThread = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(spath, false));
					try {
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
					} finally {
						bos.close();
					}
					Message msg = new Message();
					msg.obj = spath;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		fThread.start();
	}

	/**
	 * Created together with the activity on the main thread, so handleMessage, and with it addImg,
	 * touches the views on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String spath = (String) msg.obj;
			// Only a successfully written file reaches this point, so list receives paths whose
			// files were just saved.
			addImg(spath);
		}
	};
}
