/*
 * Shows the "My" tab: the account header with the avatar, name, home name, role and level, a
 * six-row menu, and shortcut buttons that open the app's other screens. loadUserInfo fetches the
 * account, shows it with showAccountInfo and caches it in MyApplication.accountInfo; onEvent
 * re-reads that cache when EventBus posts a notify string. Tapping the avatar starts a chain:
 * permissions, then the image popup, then onActivityResult, startCrop and uploadHeadImage. The
 * cropFile field carries the image file through each step of that chain, survives state saving and
 * is deleted when the fragment is destroyed. Most taps also send a Umeng analytics event tagged
 * with the user's mobile and account type.
 */
package com.gardador.wehome.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AboutActivity;
import com.gardador.wehome.activity.AccountInfoActivity;
import com.gardador.wehome.activity.AddressListActivity;
import com.gardador.wehome.activity.ContactActivity;
import com.gardador.wehome.activity.FeedbackActivity;
import com.gardador.wehome.activity.HomeManagerActivity;
import com.gardador.wehome.activity.InsuranceActivity;
import com.gardador.wehome.activity.OrderListActivity;
import com.gardador.wehome.activity.ProductGuideActivity;
import com.gardador.wehome.activity.RoomManagerActivity;
import com.gardador.wehome.activity.ServiceProcessActivity;
import com.gardador.wehome.activity.SettingActivity;
import com.gardador.wehome.activity.ShopOrderActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.AccountInfo;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.DesUtils;
import com.gardador.wehome.utils.FileProviderUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.ChooseImgPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    @BindView(R.id.tv_manager_device)
    TextView tvManagerDevice;
    @BindView(R.id.tv_manager_room)
    TextView tvManagerRoom;
    @BindView(R.id.tv_manager_home)
    TextView tvManagerHome;
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Menu row labels; index i pairs with menuIcons[i], and the click switch relies on the same
     * order, so all three must change together.
     */
    private List<String> titles;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_homename)
    TextView tvHomename;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.iv_order_work)
    TextView iv_order_work;
    @BindView(R.id.iv_order_goods)
    TextView iv_order_goods;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.rl_product)
    RelativeLayout rlProduct;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.rl_vip)
    RelativeLayout rlVip;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Left-hand icons for the menu rows, in the same order as titles; a shorter array would throw
     * in convert once position passes its end.
     */
    int[] menuIcons = {R.drawable.home_my, R.drawable.my_address, R.drawable.my_product, R.drawable.my_advice, R.drawable.my_contact, R.drawable.my_about};
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_device_num)
    TextView tvDeviceNum;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    /**
     * Image file shared by the avatar flow: set by the popup after capture, replaced by startCrop
     * with the crop target, uploaded after cropping, saved across recreation and deleted in
     * onDestroy.
     */
    private File cropFile;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_my, null);
        unbinder = ButterKnife.bind(this, rootView);
        // The guard matters because EventBus throws on a second register of the same subscriber,
        // and this method can run again for each new view.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        immersionBar = ImmersionBar.with(getActivity());
        // titleBar pads llTitle below the status bar so the header is not drawn under it.
        immersionBar.titleBar(llTitle).navigationBarColor(R.color.white).init();
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titles = new ArrayList<>();
        titles.add("管理家庭");
        titles.add("收货地址");
        titles.add("产品手册");
        titles.add("意见反馈");
        titles.add("联系我们");
        titles.add("关于蓝湾");
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // CommonAdapter inflates item_my for each title and calls convert to fill the row; mDatas
        // is the titles list handed in here.
        com.zhy.adapter.recyclerview.CommonAdapter<String> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(getActivity(), R.layout.item_my, titles) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String s, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_name);
                // The drawable is looked up by row position, so row 0 gets home_my and row 5 gets
                // my_about.
                Drawable drawable = ResourceUtils.getDrawable2(menuIcons[position]);
                //这一步必须要你有很强的容错行 必须进行修正 原来图片多大 设置的大小就是多大
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // setCompoundDrawables draws nothing unless bounds are set, which is why the
                // bounds line above must stay before this call.
                textView.setCompoundDrawables(drawable,null,null,null);//画在左边
                textView.setCompoundDrawablePadding(ResourceUtils.dpToPx(10));
                textView.setText(mDatas.get(position));
            }
        };
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String name = titles.get(position);
                Map<String, Object> map = new HashMap<>();
                User user = AppDataUtils.getUser();
                // Every menu tap builds the same analytics map: state 1 is reported as "free", any
                // other state as "member".
                map.put("account",user.getData().getMobile());
                map.put("account_type", user.getData().getState()==1?"free":"member");
                // Positions are 0-based but event names are 1-based; for example, position 3 logs
                // Event_Tab_Mine_Btm_4 and opens FeedbackActivity.
                switch (position) {
                    case 0:
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Mine_Btm_1", map);
                        startActivity(new Intent(getActivity(), HomeManagerActivity.class));

                        break;
                    case 1:
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Mine_Btm_2", map);
                        startActivity(new Intent(getActivity(), AddressListActivity.class));
                        break;
                    case 2:
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Mine_Btm_3", map);
                        startActivity(new Intent(getActivity(), ProductGuideActivity.class));
                        break;
                    case 3:
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Mine_Btm_4", map);
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));

                        break;
                    case 4:
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Mine_Btm_5", map);
                        startActivity(new Intent(getActivity(), ContactActivity.class));

                        break;
                    case 5:
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Mine_Btm_6", map);
                        startActivity(new Intent(getActivity(), AboutActivity.class));
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
     // First fetch of the account; later refreshes come from onHiddenChanged and the
     // notify_my_info event.
     loadUserInfo();
    }

    //显示帐户信息
    private void showAccountInfo(AccountInfo accountInfo) {
            // Fills the header from a parsed account; both the network callback and the
            // notify_my_info event call it.
            AccountInfo.DataBean dataBean = accountInfo.getData();
            tvName.setText(dataBean.getName());
            tvHomename.setText(dataBean.getHomeName());
            int state = dataBean.getState();
            // State 2 picks the first role label and any other value picks the second, so the
            // mapping differs from the free/member one used for analytics.
            tvRole.setText(2 == state ? "业主" : "成员");
            tvLevel.setText(dataBean.getLevelName());
            if (!CommonUtils.isEmpty(dataBean.getPhoto())) {
                // The stored photo value is a path that is appended to the file-server base; an
                // empty photo leaves whatever image head already shows.
                Glide.with(getActivity()).load("https://safe.server.example:1443/fos"+dataBean.getPhoto()).apply(RequestOptions.circleCropTransform())
                        .apply(new RequestOptions().placeholder(R.drawable.user_head)).into(head);
            }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show/hide tab switching, onResume does not fire when the tab returns, so the
        // account is reloaded here each time the fragment becomes visible.
        if (!hidden)
        {
            loadUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 follows a camera capture, code 2 a gallery pick, and code 3 matches the 0x03 that
        // startCrop passes after cropping.
        switch (requestCode) {
            //拍照
            case 1:
                // A null or zero-length file means no photo was written, so nothing is cropped.
                if (cropFile == null || cropFile.length() == 0) {
                    return;
                }
                startCrop(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M?Uri.fromFile(cropFile): FileProvider.getUriForFile(getContext(), FileProviderUtils.getProviderAuthority(getContext()), cropFile), 150);
                break;
            //相册
            case 2:
                if (data != null) {
                    Uri uri = data.getData();
                    // Old releases crop the picked Uri directly; newer ones resolve it to a
                    // filesystem path and wrap that in a FileProvider Uri so the crop app receives
                    // a Uri this app can grant.
                    if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.M)
                    {
                        startCrop(uri, 150);
                    }
                    else
                    {
                        String path = FileUtils.getPath(getContext(), uri);
                        uri = FileProvider.getUriForFile(getContext(), FileProviderUtils.getProviderAuthority(getContext()), new File(path));
                        startCrop(uri,150);
                    }
                }
                break;
            //拍照截图(裁剪后触发)
            case 3:
                // The crop activity writes into cropFile through EXTRA_OUTPUT, so the upload sends
                // that file rather than anything in the returned intent.
                if (data != null) {
                    uploadHeadImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调用系统裁切图片功能
     */
    private void startCrop(Uri uri, int outputSize) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The read grant lets the crop activity open the content Uris built on API 24 and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // These extras are the informal contract of the system crop action; aspect 1:1 forces a
        // square result for the round avatar.
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data false the cropped image goes to the output file instead of being packed
        // as a bitmap into the result intent.
        intent.putExtra("return-data", false);
        if (FileUtils.ensureDir(FileUtils.getImageDir())) {
            // From here on cropFile points at a fresh crop target with a generated name, not at
            // the source photo.
            cropFile = new File(FileUtils.getImageDir(), FileUtils.generateFileName());
        }
        cropFile = FileUtils.createFile(cropFile.getAbsolutePath());
        // The crop app writes its output to this Uri, the file that case 3 later uploads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // 0x03 equals 3, which routes the result to the upload branch of onActivityResult.
        startActivityForResult(intent, 0x03);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the image path after the activity is recreated behind the camera or crop
        // screen, so case 1 can still find the captured file.
        if (savedInstanceState != null && savedInstanceState.getString("cropFile") != null) {
            cropFile = new File(savedInstanceState.getString("cropFile"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the absolute path; onCreate rebuilds the File from it.
        if (cropFile != null) {
            outState.putString("cropFile", cropFile.getAbsolutePath());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the last capture or crop file so avatar images do not build up on disk.
        if (cropFile != null) {
            cropFile.delete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in createContentView; the next view registers again.
        EventBus.getDefault().unregister(this);
    }

    private void uploadHeadImage() {
        // The dialog is dismissed in both onSuccess and onError, so every finished request closes
        // it.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The uid is encrypted with DesUtils into the "data" form field, and the cropped file
            // goes as the multipart field headImg.
            jsonObject.put("uid", AppDataUtils.getUser().getData().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // tag(this) groups this request under the fragment so OkGo can find it by tag.
        PostRequest postRequest = (PostRequest) OkGo.post("https://forward.server.example/ecosystem/updatePng").tag(this)
                .params("data", DesUtils.encrypt(jsonObject.toString()))
                .params("headImg", cropFile);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.dismiss();
                try {
                    // The reply is JSON whose "data" string is encrypted; once decrypted it holds
                    // another object whose "data.png" is the new photo path.
                    String decrypt = DesUtils.decrypt(new JSONObject(response.body()).getString("data"));
                    Logger.logDebug("图片上传：：："+decrypt);
                    JSONObject dataObj = new JSONObject(decrypt).getJSONObject("data");

                    String png = dataObj.getString("png");
                    Glide.with(getContext()).load("https://safe.server.example:1443/fos" + png).apply(RequestOptions.circleCropTransform())
                            .apply(new RequestOptions().placeholder(R.drawable.user_head)).into(head);
                    // Updating the cached account makes later notify_my_pic events and header
                    // redraws use the new photo without another fetch.
                    AccountInfo.DataBean dataBean = MyApplication.accountInfo.getData();
                    if (dataBean!=null)
                    {
                        dataBean.setPhoto(png);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * EventBus delivers posted String events to this method by its name; strings other than the
     * three below are ignored.
     */
    public void onEvent(String eventType) {
        if (eventType.equals("notify_my_dev"))
        {
            // The device count is the size of the shared MyApplication.sensors collection at the
            // moment the event arrives.
            int size = MyApplication.sensors.size();
            tvDeviceNum.setText(""+size);
        }
        else if (eventType.equals("notify_my_pic"))
        {
            // Redraws the avatar from the cached account, for example after another screen has
            // changed the photo.
            AccountInfo.DataBean dataBean = MyApplication.accountInfo.getData();
            if (!CommonUtils.isEmpty(dataBean.getPhoto())) {
                Glide.with(getActivity()).load("https://safe.server.example:1443/fos"+dataBean.getPhoto()).apply(RequestOptions.circleCropTransform())
                        .apply(new RequestOptions().placeholder(R.drawable.user_head)).into(head);
            }
        }
        else if (eventType.equals("notify_my_info"))
        {
          // Uses the cached account, so it shows whatever loadUserInfo or another screen last
          // stored.
          showAccountInfo(MyApplication.accountInfo);
        }
    }

    @OnClick({R.id.rl_product, R.id.rl_feedback, R.id.rl_service, R.id.iv_order_work,  R.id.iv_order_goods, R.id.rl_setting, R.id.rl_vip,
    R.id.ll_info, R.id.head,R.id.tv_homename,R.id.tv_manager_device, R.id.tv_manager_room, R.id.tv_manager_home,R.id.iv_setting})
    public void onViewClicked(View view) {
        // The analytics map is built on every click, but only the setting, account and avatar
        // cases send an event.
        Map<String, Object> map = new HashMap<>();
        User user = AppDataUtils.getUser();
        map.put("account",user.getData().getMobile());
        map.put("account_type", user.getData().getState()==1?"free":"member");
        switch (view.getId()) {
            case R.id.rl_product:
                startActivity(new Intent(getActivity(), ProductGuideActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.rl_service:
                Intent intent = new Intent(getActivity(), ServiceProcessActivity.class);
                // ServiceProcessActivity receives a drawable resource id to display, not an image
                // file.
                intent.putExtra("img",R.drawable.service_process);
                startActivity(intent);
                break;
            case R.id.rl_setting:
                MobclickAgent.onEventObject(getContext(),"Event_Tab_Mine_Top_1",map);
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_vip:
                startActivity(new Intent(getActivity(), InsuranceActivity.class));
                break;
            case R.id.iv_order_work:
                Intent intent2 = new Intent(getActivity(), OrderListActivity.class);
                // Type 2 selects which order list OrderListActivity shows.
                intent2.putExtra("type",2);
                startActivity(intent2);
                break;
            case R.id.tv_manager_room:
                //房间列表
                startActivity(new Intent(getActivity(),RoomManagerActivity.class));
                break;
            case R.id.tv_manager_home:
                //家庭管理
                startActivity(new Intent(getActivity(), HomeManagerActivity.class));
                break;
            // The info block and the home name open the same account screen and log the same
            // event.
            case R.id.ll_info:
            case R.id.tv_homename:
                //帐户管理
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Mine_Top_3", map);
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
                break;
            case R.id.head:
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Mine_Top_2", map);
                // The image popup opens only after camera and storage permissions are all granted;
                // a denial leaves the screen unchanged.
                PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ChooseImgPopup popup = new ChooseImgPopup(MyFragment.this);
                        popup.showAtLocation(head, Gravity.BOTTOM, 0, 0);
                        popup.setOnImageFileListener(new ChooseImgPopup.OnImageFileListener() {
                            @Override
                            public void onFileReady(File file) {
                                // The captured file is stored in cropFile, which request code 1 in
                                // onActivityResult checks and then crops.
                                cropFile = file;
                            }
                        });
                    }

                    @Override
                    public void onDenied() {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.iv_order_goods:
                startActivity(new Intent(getContext(),ShopOrderActivity.class));
                break;
        }
    }
    //加载用户信息
    public void loadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The current home number from MyApplication.gNum is sent as a string under homeid.
        params.put("homeid", ""+ MyApplication.gNum);
        HttpUtils.post(params, "https://forward.server.example/ecosystem/was1/wdhome/user/selectUserInfo", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The parsed account is shown first and then cached, so a notify_my_info event
                // handled later sees the same data.
                AccountInfo accountInfo = MyApplication.helper.fromJson(response, AccountInfo.class);
                showAccountInfo(accountInfo);
                MyApplication.accountInfo = accountInfo;
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
