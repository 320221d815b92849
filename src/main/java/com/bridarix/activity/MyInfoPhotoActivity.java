/*
 * Lets the user pick a head photo from the gallery or take one with the camera, passes it through
 * the system crop screen for a 150 by 150 square, and writes the cropped bitmap as a JPEG to a
 * path built from Constants.HEADPATH and the stored uid. onClick starts the gallery or camera
 * activity under CHOOSE_PICTURE or TAKE_PICTURE. onActivityResult hands the chosen image's Uri to
 * startActionCrop, which returns under PICTURE_CUT, and that result is written by saveImage on a
 * background thread. The camera shot is passed through the file given by cameraUri(), which is
 * built again on return, so both calls must yield the same path.
 */
package com.bridarix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridarix.base.BaseActivity;
import com.bridarix.zxcUtils.Constants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像的设置界面
 *
 */
public class MyInfoPhotoActivity extends BaseActivity
{

    /**
     * These views are bound in initView and given this activity as click listener in initData.
     */
    private RelativeLayout iv_back;
    private LinearLayout ll_choose_photo;

    private LinearLayout ll_now_photo;
    private RelativeLayout rl_save_photo;

    @Override
    public void onClick(View v)
    {
        // The save button only closes the screen; the photo file is written earlier, as soon as
        // the crop result arrives.
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_save_photo:
                finish();
                break;
            case R.id.ll_choose_photo:// 点击选择相册
                // Any app that serves images can answer; the chosen image's Uri comes back in
                // data.getData() under CHOOSE_PICTURE.
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setType("image/*");
                startActivityForResult(intent1, CHOOSE_PICTURE);
                break;
            case R.id.ll_now_photo:// 点击相机拍照
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to this file; onActivityResult calls
                // cameraUri() again to find it, so the path must not change between the two calls.
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri());
                startActivityForResult(intent2, TAKE_PICTURE);
                break;
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_mine_info_photo;
    }

    @Override
    public void initView()
    {
        // Each cast must match the view type in the layout, or it throws ClassCastException.
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        ll_choose_photo = (LinearLayout) findViewById(R.id.ll_choose_photo);
        ll_now_photo = (LinearLayout) findViewById(R.id.ll_now_photo);
        rl_save_photo = (RelativeLayout) findViewById(R.id.rl_save_photo);

    }

    @Override
    public void initData()
    {

        // This needs initView to have run first; otherwise these fields are still null.
        iv_back.setOnClickListener(this);
        ll_choose_photo.setOnClickListener(this);
        ll_now_photo.setOnClickListener(this);
        rl_save_photo.setOnClickListener(this);

    }

    /**
     * 拍照的常量
     */
    private static final int TAKE_PICTURE = 0;
    /**
     * 裁剪的常量
     */
    private static final int PICTURE_CUT = 200;
    /**
     * 相册选择的常量
     */
    private static final int CHOOSE_PICTURE = 1;

    /**
     * This routes by request code, so TAKE_PICTURE, CHOOSE_PICTURE and PICTURE_CUT must keep
     * distinct values. A null result intent is ignored for every code but a shot taken, which the
     * camera writes to cameraUri() and may answer without an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // && binds tighter than ||, so this reads data != null || (TAKE_PICTURE && RESULT_OK); for
        // example, requestCode 0, RESULT_OK and a null intent pass, while requestCode 1 with a
        // null intent does not.
        if (data != null || requestCode == TAKE_PICTURE && resultCode == RESULT_OK)
        {

            switch (requestCode)
            {
                case TAKE_PICTURE:// 拍照回调结果

                    // The crop reads the file the camera wrote through EXTRA_OUTPUT.
                    startActionCrop(cameraUri());
                    break;
                case CHOOSE_PICTURE:// 相册返回数据调用
                    // data is non-null here, because only TAKE_PICTURE can get past the guard
                    // without an intent.
                    startActionCrop(data.getData());
                    break;
                case PICTURE_CUT:// 裁剪之后，直接保存

                    // When the crop answers with a Uri, this branch saves nothing; only the bitmap
                    // in the extras is written.
                    Uri mUri = data.getData();
                    Constants.createPath();

                    if (mUri == null)
                    {

                        Bundle bundle = data.getExtras();
                        if (bundle != null)
                        {
                            // The bitmap is in the extras because startActionCrop asked for
                            // return-data, sized 150 by 150.
                            Bitmap photo = (Bitmap) bundle.get("data"); // 获取裁剪返回的数据，并转换为Bitmap图片格式

                            SharedPreferences sp = getSharedPreferences("songhuakeji", Context.MODE_PRIVATE);
                            // uid falls back to "" when none is stored, and it is formatted into
                            // HEADPATH to name the file.
                            String uid = sp.getString("uid", "");
                            String spath = String.format(Constants.HEADPATH, uid);
                            saveImage(photo, spath);
                        }
                        else
                        {
                            // Reached when the crop result has neither a Uri nor extras.
                            Toast.makeText(getApplicationContext(), "已退出", Toast.LENGTH_LONG).show();
                        }

                    }
                    break;

            }
        }

    }

    /**
     * Runs on a new thread so the UI thread does not wait on file I/O; the file is overwritten
     * (append false) at quality 100, errors are only printed, and nothing signals when the write
     * has finished.
     */
    public void saveImage(final Bitmap photo, final String spath)
    {

        new Thread()
        {
            public void run()
            {
                super.run();
                try
                {// 在子线程中读写流
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(spath, false));
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片写入到 spath 路径中
                    bos.flush();
                    bos.close();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        }.start();

    }

    /**
     * The crop extras fix a 1:1 frame, a 150 by 150 output and return-data true, so the result
     * comes back under PICTURE_CUT with the bitmap in the "data" extra.
     */
    private void startActionCrop(Uri mUri)
    {// 启动裁剪

        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(mUri, "image/*");// mUri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PICTURE_CUT);
    }

    /**
     * The file the camera writes the shot to. A plain file Uri serves: the app targets SDK 23, below
     * the level (24) at which handing one to another app throws.
     */
    private Uri cameraUri()
    {
        // "camera.jpg" is appended straight to getTempPath()'s result with no separator added.
        return Uri.fromFile(new File(Constants.getTempPath() + "camera.jpg"));
    }

    private void uploadNewPhoto(Intent data)
    {
        /**
         * 压缩并保存图片
         */
        Bitmap bitmap = data.getParcelableExtra("data");

        FileOutputStream fileOutputStream = null;
        try
        {
            // 保存图片到指定路径
            fileOutputStream = new FileOutputStream(getFilesDir().getAbsolutePath());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

}
