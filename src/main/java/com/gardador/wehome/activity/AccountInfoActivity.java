/*
 * Shows the signed-in account's name, phone, service days, community and avatar from
 * MyApplication.accountInfo, and lets a non-guest replace the avatar. Tapping the head row asks
 * for camera and storage permissions, then opens ChooseImgPopup, which hands back a file kept in
 * photoFile. onActivityResult turns a camera (1) or album (2) result into a uri and starts the
 * system crop (3). A crop result triggers uploadHeadImage, which posts the cropped file, updates
 * the shared account photo and posts "notify_my_pic" on EventBus. photoFile is the one piece of
 * state along this path, and it is deleted in onDestroy.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AccountInfo;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.DesUtils;
import com.gardador.wehome.utils.FileProviderUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.ChooseImgPopup;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoActivity extends BaseActivity {

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_time_started)
    TextView tvTimeStarted;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    /**
     * Holds the current image: first the camera target from the popup, then the crop output made
     * in cropImage, which is also the file that gets uploaded.
     */
    private File photoFile;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_account_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("我的信息");
        // Needs MyApplication.accountInfo with its data and service already filled in; a null at
        // any level throws here.
        AccountInfo.DataBean data = MyApplication.accountInfo.getData();
        tvNickname.setText(data.getName());
        tvMobile.setText(data.getTel());

        // Day counts from the service record are shown with a day suffix, so 30 becomes "30天".
        tvTimeStarted.setText(data.getService().getUserDay() + "天");
        tvTimeLeft.setText(data.getService().getRemainDay() + "天");
        tvArea.setText(data.getCommunityName());
        // The server's photo path is appended to a fixed host prefix. The image is circle-cropped,
        // and user_head is shown until loading finishes.
        Glide.with(this).load("https://safe.smarthome.example:1443/fos" + data.getPhoto()).apply(RequestOptions.circleCropTransform()).
                apply(new RequestOptions().placeholder(R.drawable.user_head)).into(head);
    }

    @OnClick(R.id.rl_head)
    public void onViewClicked() {
        // A state of 1 on the stored user gets the not-for-visitors toast and nothing else.
        if (AppDataUtils.getUser().getData().getState() == 1) {
            ToastUtils.showToast("该功能暂不对游客开放");
            return;
        }

        // All three permissions must be granted before the popup opens; a denial does nothing.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                ChooseImgPopup popup = new ChooseImgPopup(AccountInfoActivity.this);
                popup.showAtLocation(head, Gravity.BOTTOM, 0, 0);
                popup.setOnImageFileListener(new ChooseImgPopup.OnImageFileListener() {
                    @Override
                    public void onFileReady(File file) {
                        // Kept so the camera branch of onActivityResult can check and crop this
                        // file.
                        photoFile = file;
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //请求系统照相机
            case 1:
                // A missing or zero-length file means nothing was captured, so no crop is started.
                if (resultCode != Activity.RESULT_OK || photoFile == null || photoFile.length() == 0) {
                    return;
                }
                //0.调用截图
                Uri imgUri = null;
                // Up to API 23 a plain file uri is used; on newer versions the file is wrapped
                // through the FileProvider authority, because a file uri handed to another app is
                // refused there.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                    imgUri = Uri.fromFile(photoFile);//拍照用uri

                }else {
                    imgUri = FileProvider.getUriForFile(this, FileProviderUtils.getProviderAuthority(this), photoFile);
                }
                //1.调用图片截取工具
                cropImage(imgUri, 150);
                break;
            //请求系统相册
            case 2:
                // A null intent means the picker returned nothing, so no crop is started.
                if (data != null) {
                    Uri uri = data.getData();
                    //android7.0拍照适配
                    Uri uri2 = null;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        cropImage(uri, 150);
                    } else {
                        // On newer versions the picked uri is resolved to a file path and
                        // rewrapped through FileProvider before it is passed to the crop activity.
                        String realPathFromUri = FileUtils.getFilePathFromUri(this, uri);
                        uri2 = FileProvider.getUriForFile(this, FileProviderUtils.getProviderAuthority(this), new File(realPathFromUri));
                        cropImage(uri2, 150);
                    }
                }


                break;
            case 3:

                // A non-null intent counts as a finished crop; the image itself is already in
                // photoFile, not in the intent.
                if (data != null) {
                    uploadHeadImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the system crop with a 1:1 aspect, writing a JPEG into a new file in the image
     * directory instead of returning bitmap data. The result comes back to onActivityResult with
     * request code 3.
     */
    private void cropImage(Uri uri, int size) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        // Read access is granted so the crop app can open a FileProvider uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //设置uri和目标文件类型
        intent.setDataAndType(uri, "image/*");
        //设置是否可裁剪
        intent.putExtra("crop", "true");
        //设置x、y的裁剪比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪完成是否返回数据
        intent.putExtra("return-data", false);
        //设置文件储存路径
        if (FileUtils.ensureDir(FileUtils.getImageDir())) {
            // photoFile now points at the crop output, which uploadHeadImage later sends.
            photoFile = new File(FileUtils.getImageDir(), FileUtils.createImageFileName());
        }
        // Makes sure the file exists before the crop app is told to write into it.
        photoFile = FileUtils.getOrCreateFile(photoFile.getAbsolutePath());
        intent.putExtra("output", Uri.fromFile(photoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes whichever image file photoFile last pointed to, normally the crop output.
        if (photoFile != null) {
            photoFile.delete();
        }
    }

    /**
     * Sends the uid, encrypted with DesUtils, as "data", with photoFile attached as "headImg". It
     * must run after cropImage has set photoFile. The reply's "data" string is decrypted into JSON
     * whose data.png is the new image path.
     */
    private void uploadHeadImage() {
        JSONObject object = new JSONObject();
        try {
            // A JSONException here is only printed; the request still goes out with whatever the
            // object holds.
            object.put("uid", AppDataUtils.getUser().getData().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagged with this activity, so OkGo can find the request by that tag.
        PostRequest<String> request = com.lzy.okgo.OkGo.<String>post("https://forward.smarthome.example/ecosystem/updatePng")
                .tag(this)
                .params("data", DesUtils.encrypt(object.toString()))
                .params("headImg", photoFile);


        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Logger.logDebug(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The reply is nested: the outer "data" is an encrypted string, and once
                    // decrypted it is JSON whose "data" object carries "png".
                    String data = jsonObject.getString("data");
                    String s = DesUtils.decrypt(data);
                    JSONObject object = new JSONObject(s);
                    JSONObject dataobj = object.getJSONObject("data");

                    String imgUrl = dataobj.getString("png");
                    Glide.with(AccountInfoActivity.this).load("https://safe.smarthome.example:1443/fos" + imgUrl).apply(RequestOptions.circleCropTransform()).
                            apply(new RequestOptions().placeholder(R.drawable.user_head)).into(head);
                    // Updates the shared account copy so other screens reading accountInfo see the
                    // new path; the EventBus string tells listeners to refresh.
                    MyApplication.accountInfo.getData().setPhoto(imgUrl);
                    EventBus.getDefault().post("notify_my_pic");

                } catch (JSONException e) {
                    // Any parse failure is only printed, and the avatar stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request shows a generic error toast, and photoFile is kept.
                ToastUtils.showToast("数据异常");
            }
        });

    }
}
