/*
 * Feedback screen: it loads the feedback types from the server into a grid of labels the user can
 * toggle, lets the user attach up to five gallery images, and lets the user dictate text by
 * holding a button for speech recognition. Then it posts the content, contact number, user and
 * home ids and the checked type ids as encrypted JSON, along with the image files, in one
 * multipart request. labelList carries the checked state of each label, and mediaList carries the
 * chosen images followed by an empty placeholder item whenever fewer than five are chosen.
 * Recognized speech comes back through EventBus to onEvent, so initViews registers before the
 * touch handler can start the recognizer, and onDestroy unregisters.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.FeedbackType;
import com.gardador.wehome.bean.VoiceBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.DesUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.KeyboardUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.speech.SpeechRecognizer;
import com.gardador.wehome.widget.RightDecoration;
import com.gardador.wehome.widget.VoiceWavePop;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    /**
     * Filled from the server response; each item's checked flag drives both how it is drawn and
     * whether its id is sent.
     */
    private List<FeedbackType.DataBean> labelList;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    private VoiceWavePop voicePop;
    private SpeechRecognizer voiceRecognizer;//语音识别

    private CommonAdapter<FeedbackType.DataBean> labelAdapter;
    private CommonAdapter<LocalMedia> mediaAdapter;
     /**
      * Invariant: the real images come first, then one LocalMedia with an empty compressPath as
      * the "add" tile, present whenever fewer than five images are chosen, e.g. two images give
      * size 3 and five give size 5.
      */
     List<LocalMedia> mediaList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The check keeps this activity from being registered twice if initViews runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("意见反馈");
        //请求反馈问题列表
        requestFeedbackTypes();
        labelList=new ArrayList<>();
        //反馈问题列表
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        labelAdapter = new CommonAdapter<FeedbackType.DataBean>(this, R.layout.item_label, labelList) {
            @Override
            protected void convert(ViewHolder holder, FeedbackType.DataBean o, int position) {
                holder.setText(R.id.name, o.getName());
                // Checked labels are drawn white on the active background and unchecked ones dark
                // on the normal background.
                if (o.isChecked()) {
                    holder.setTextColor(R.id.name, ResourceUtils.getColor2(R.color.white));
                    holder.setBackgroundRes(R.id.name, R.drawable.bg_label_active);
                } else {
                    holder.setTextColor(R.id.name, ResourceUtils.getColor2(R.color.black_light));
                    holder.setBackgroundRes(R.id.name, R.drawable.bg_label_normal);
                }
            }
        };
        recyclerview.setAdapter(labelAdapter);

        labelAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                FeedbackType.DataBean dataBean = labelList.get(position);
                // Any number of labels can be toggled on; the full refresh redraws the clicked
                // label in its new colors.
                dataBean.setChecked(!dataBean.isChecked());
                labelAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //反馈图片
        mediaList = new ArrayList<>();
        // The list starts with only the placeholder, so the grid first shows just the add tile.
        mediaList.add(new LocalMedia());
        // Five columns fit the five-image limit on one row.
        rcvImg.setLayoutManager(new GridLayoutManager(this, 5));
        rcvImg.addItemDecoration(new RightDecoration(ResourceUtils.dpToPx(10)));
        rcvImg.setNestedScrollingEnabled(false);
        mediaAdapter = new CommonAdapter<LocalMedia>(this, R.layout.item_repair_img, mediaList) {
            @Override
            protected void convert(final ViewHolder holder, LocalMedia o, final int position) {
                ImageView imageView = holder.getView(R.id.iv_pic);
                // Only the last item with an empty compressPath is the add tile: it shows the
                // centered plus icon and hides its close button.
                if (position == mediaList.size() - 1 && CommonUtils.isEmpty(mediaList.get(mediaList.size() - 1).getCompressPath())) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);//居中显示加号图片
                    imageView.setImageResource(R.drawable.add_pic);
                    holder.setVisible(R.id.iv_close, false);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//填充整个控件
                    Glide.with(FeedbackActivity.this).load(o.getCompressPath()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(imageView);
                    holder.setVisible(R.id.iv_close, true);
                }
                // position is captured when the item is bound; notifyDataSetChanged rebinds every
                // item, so the captured positions stay current after a removal.
                holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With five real images there is no placeholder, so one is appended before
                        // the removal. For example, removing index 2 goes from 5 to 6 items and
                        // back to 5, leaving four images plus the add tile.
                        if (mediaList.size() == 5 && !CommonUtils.isEmpty(mediaList.get(4).getCompressPath())) {//已满5张时移除后补回占位项
                            mediaList.add(new LocalMedia());
                        }
                        mediaList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtils.requestPermissions(FeedbackActivity.this, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Only the add tile opens the picker; tapping a real image does
                                // nothing even after permission is granted.
                                if (position == mediaList.size() - 1 && CommonUtils.isEmpty(mediaList.get(mediaList.size() - 1).getCompressPath())) {
                                    FileUtils.createDirectory(FileUtils.getImageDir());
                                    // The picker allows at most five images, compresses them into
                                    // the app image directory, and returns under request code 188,
                                    // which onActivityResult matches.
                                    PictureSelectionModel modelSelect = PictureSelector.create(FeedbackActivity.this).openGallery(PictureMimeType.ofImage()).maxSelectNum(5).compress(true).//是否压缩
                                            setOutputCameraPath(FileUtils.getImageDir()).compressSavePath(FileUtils.getImageDir()).minimumCompressSize(100);
                                    if (mediaList.size() == 1) {//集合大小为1表示未添加任何图片
                                        modelSelect.forResult(188);
                                    } else {
                                        // The images already chosen, without the placeholder, are
                                        // passed as the preselection, so the picker returns the
                                        // whole new set and onActivityResult can replace the list.
                                        modelSelect.selectionMedia(mediaList.subList(0, mediaList.size() - 1)).forResult(188);
                                    }
                                }
                            }

                            @Override
                            public void onDenied() {
                            }
                        }, Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
            }
        };

        rcvImg.setAdapter(mediaAdapter);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInputFromActivity(FeedbackActivity.this);
                finish();
            }
        });

        // Because onTouch returns false, the view consumes the down event itself only when it is
        // clickable, and it must consume it for the later UP and CANCEL events to arrive.
        tvVoice.setClickable(true);
        // Push to talk: pressing asks for audio permissions and then shows the wave popup and
        // starts recognition, and lifting or cancelling the touch stops both.
        tvVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dismissVoicePop();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        PermissionUtils.requestPermissions(FeedbackActivity.this, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The popup and the recognizer are created on the first granted
                                // press and reused on later presses.
                                if (voicePop == null) {
                                    voicePop = new VoiceWavePop(FeedbackActivity.this);
                                }
                                voicePop.showAtLocation(tvVoice, Gravity.CENTER, 0, 0);
                                if (voiceRecognizer == null) {
                                    voiceRecognizer = new SpeechRecognizer(FeedbackActivity.this);
                                }
                                voiceRecognizer.start();
                            }

                            @Override
                            public void onDenied() {
                            }
                        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 关闭VoicePop
     */
    private void dismissVoicePop() {
        // Both null checks let this run on a touch release that came before any recognizer or
        // popup was created.
        if (voicePop != null && voicePop.isShowing()) {
            voicePop.dismiss();
        }
        if (voiceRecognizer != null) {
            voiceRecognizer.stop();
        }
    }

    /**
     * Sends an empty parameter map; on success the parsed types are appended to labelList, and the
     * loading dialog is dismissed whether the call succeeds or fails.
     */
    private void requestFeedbackTypes() {
        loadingDialog.show();
        HashMap params = new HashMap<>();
        HttpUtils.postEncryptedWithUser(params, "https://forward.app.example/safe/feedback/api/v4/feedbackType", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                //解析数据
                FeedbackType feedbackType = MyApplication.helper.fromJson(data, FeedbackType.class);
                labelList.addAll(feedbackType.getData());
                labelAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String e) {
                loadingDialog.dismiss();
            }
        });
    }


    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // An empty content field stops submission here; the check for at least one type comes
        // later, in submitFeedback.
        if (CommonUtils.isEmpty(edt.getText().toString())) {
            ToastUtils.showToast("请填写意见");
            return;
        }
        KeyboardUtils.hideSoftInputFromActivity(FeedbackActivity.this);

        submitFeedback();
    }


    public void submitFeedback() {//提交反馈内容

        JSONObject jsonObject = new JSONObject();//封装data

        JSONArray jsonArray = new JSONArray();
        // Builds one {"type": id} object per checked label, e.g. checked labels with ids 2 and 5
        // give [{"type":2},{"type":5}].
        for (int i = 0; i < labelList.size(); i++) {//需要选中的label列表
            if (labelList.get(i).isChecked()) {//有选中
                try {
                    JSONObject js = new JSONObject();
                    js.put("type", labelList.get(i).getId());
                    jsonArray.put(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonArray.length() == 0) {//至少要选中一项反馈类型
            ToastUtils.showToast("请选择类型");
            return;
        }
        try {

            jsonObject.put("homeid", MyApplication.gNum);
            jsonObject.put("content", edt.getText().toString());
            jsonObject.put("tel", edt.getText().toString());
            jsonObject.put("uid", AppDataUtils.getUser().getData().getUid() + "");
            // put replaces the earlier tel entry, so tel carries the text of edtTel.
            jsonObject.put("tel", edtTel.getText().toString());
            jsonObject.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is encrypted with DesUtils into the single "data" form field; tag(this)
        // marks the request with this activity in OkGo.
        PostRequest request = (PostRequest) ((PostRequest) ((PostRequest)
                OkGo.post("https://forward.app.example/ecosystem/commitFeedback")
                        .tag(this)).isMultipart(true)).params("data", DesUtils.encrypt(jsonObject.toString()));
        // The placeholder is skipped because its compressPath is empty; each real image is added
        // under the same "headImg" key.
        for (int i = 0; i < mediaList.size(); i++) {//跳过没有图片的占位项
            String compressPath = mediaList.get(i).getCompressPath();
            if (!CommonUtils.isEmpty(compressPath)) {
                File file = new File(compressPath);
                request.params("headImg", file);
            }
        }

        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // On success the confirmation toast is shown and the screen closes; on error the
                // screen stays open with its input intact.
                loadingDialog.dismiss();
                ToastUtils.showToast("反馈已送达，会及时响应处理");
                finish();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                ToastUtils.showToast("数据异常");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() == 0) {
                        return;
                    }
                    //选择相册中的图片,更新图片列表
                    mediaList.clear();//总是先清空列表
                    if (selectList.size() != 5) {//如果总数没满数组添加一个占位数组
                        mediaList.add(new LocalMedia());
                    }
                    mediaList.addAll(0, selectList);
                    mediaAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * EventBus delivers VoiceBean posts here; type 200 appends the recognized text and moves the
     * cursor to the end, and any other type stops recording and shows an error toast.
     */
    public void onEvent(final VoiceBean voiceBean) {
        if (200 == voiceBean.getType()) {
            edt.setText(edt.getText().toString() + voiceBean.getMsg());
            edt.setSelection(edt.getText().length());
        } else {
            dismissVoicePop();
            ToastUtils.showToast("识别错误");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, and frees the recognizer if a press ever
        // created one.
        EventBus.getDefault().unregister(this);
        if (voiceRecognizer != null) {
            voiceRecognizer.release();
        }
    }
}
