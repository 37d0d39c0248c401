/*
 * A repair-request screen. The user picks a fault reason and an order type from lists loaded from
 * the server, enters name, phone and a description (typed or added by speech recognition),
 * attaches up to five compressed images, and submits after a confirmation dialog. initViews binds
 * the views and registers for EventBus events. initStateView loads the order types, wires the
 * throttled submit button, the image grid and the push-to-talk voice button. The selected indexes
 * and the loaded type lists are shared with submitOrder, which looks up server ids through them.
 * After a successful upload it posts a SendBean event and closes the screen.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.OrderConfirm;
import com.gardador.wehome.bean.RepairType;
import com.gardador.wehome.bean.SendBean;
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
import com.gardador.wehome.utils.SoftKeyboardResizer;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.speech.SpeechRecognizer;
import com.gardador.wehome.widget.OrderConfirmDialog;
import com.gardador.wehome.widget.RightDecoration;
import com.gardador.wehome.widget.VoiceWavePop;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RepairActivity2 extends BaseActivity {


    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_desc)
    EditText edtDesc;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.rl_type_order)
    RelativeLayout rlTypeOrder;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_district)
    TextView tvDistrict;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.tv_type_order)
    TextView tvTypeOrder;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.cb)
    CheckBox cb;


    /**
     * Created lazily on the first granted voice press and reused for later presses.
     */
    private VoiceWavePop voiceWavePop;

    /**
     * Display names kept parallel to faultReasons and singleTypes, so a picker position is also an
     * index into the matching data list.
     */
    private List<String> faultReasonNames;
    private List<String> orderTypeNames;
    private List<RepairType.DataBean> faultReasons, singleTypes;
    /**
     * Picker positions chosen by the user; both start at 0, so the first loaded entry is the
     * default, and submitOrder reads the server id at these positions.
     */
    private int faultReasonIndex = 0, orderTypeIndex = 0;
    /**
     * Image grid backing list: the selected images, followed by one empty LocalMedia used as the
     * "add" tile whenever fewer than five images are chosen.
     */
    List<LocalMedia> mediaList;

    private CommonAdapter<LocalMedia> mediaAdapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_repair2);
        ButterKnife.bind(this);
        SoftKeyboardResizer.attach(this);
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("报修");

        // submitOrder sends MyApplication.homeAddress directly, not this label's text; the label
        // only feeds the confirmation dialog.
        tvAddress.setText(MyApplication.homeAddress);

        orderTypeNames = new ArrayList<>();
        faultReasonNames = new ArrayList<>();
        // Silent initial load: fills the order-type names and shows the first one, without opening
        // a picker. Fault reasons are not loaded here but on the first tap of their row.
        loadOrderTypes(true);

        // throttleWithTimeout debounces: a click is emitted only after two seconds pass with no
        // further click, so a burst of taps gives one validation pass, delivered on the main
        // thread.
        Observable<Object> objectObservable = RxView.clicks(btnSubmit).throttleWithTimeout(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
        objectObservable.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                hideKeyboard();
                // Checks run in order: checkbox, required fields, phone format, then at least one
                // image; the first failure shows a toast and stops.
                if (!cb.isChecked()) {
                    ToastUtils.showToast("请选择工单类型");
                    return;
                }
                // In this file tvType and tvTypeOrder only get text from the loaded lists, so
                // passing this check means the lists submitOrder indexes have been filled.
                if (CommonUtils.isEmpty(edtDesc.getText().toString()) || CommonUtils.isEmpty(edtName.getText().toString()) || CommonUtils.isEmpty(tvType.getText().toString()) || CommonUtils.isEmpty(tvTypeOrder.getText().toString()) || CommonUtils.isEmpty(edtMobile.getText().toString())) {
                    ToastUtils.showToast("请填全信息");
                    return;
                }
                if (!CommonUtils.isPhoneNumber(edtMobile.getText().toString())) {
                    ToastUtils.showToast("请填写正确手机号");
                    return;
                }

                // Built from the displayed values for the confirmation dialog only; submitOrder
                // rereads the views and indexes on its own.
                OrderConfirm orderConfirm = new OrderConfirm();
                orderConfirm.setOrdertype(tvTypeOrder.getText().toString());
                orderConfirm.setReason(tvType.getText().toString());
                orderConfirm.setName(edtName.getText().toString());
                orderConfirm.setTel(edtMobile.getText().toString());
                orderConfirm.setAddress(tvAddress.getText().toString());
                orderConfirm.setDesc(edtDesc.getText().toString());

                // A size of 1 means only the empty "add" tile is present, so no image was chosen.
                if (mediaList.size() == 1) {
                    ToastUtils.showToast("请选择图片");
                    return;
                }
                OrderConfirmDialog orderConfirmDialog = new OrderConfirmDialog(RepairActivity2.this, orderConfirm);
                orderConfirmDialog.show();
                // Nothing is sent until the user confirms in the dialog.
                orderConfirmDialog.setOnConfirmListener(new OrderConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitOrder();
                    }
                });

            }
        });

        mediaList = new ArrayList<>();
        // Seeds the trailing "add" tile so the grid starts with one tappable cell.
        mediaList.add(new LocalMedia());
        // Five columns match the five-image limit, so a full selection fits in one row.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerview.addItemDecoration(new RightDecoration(ResourceUtils.dpToPx(10)));
        recyclerview.setNestedScrollingEnabled(false);
        mediaAdapter = new CommonAdapter<LocalMedia>(this, R.layout.item_repair_img, mediaList) {
            @Override
            protected void convert(ViewHolder holder, LocalMedia media, final int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
                // The "add" tile is recognised as the last item with no compressed path: it shows
                // the add icon and hides the close button, while real images get a close button.
                if (position == mediaList.size() - 1
                        && CommonUtils.isEmpty(mediaList.get(mediaList.size() - 1).getCompressPath())) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(R.drawable.add_pic);
                    holder.setVisible(R.id.iv_close, false);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(RepairActivity2.this)
                            .load(media.getCompressPath())
                            .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods))
                            .into(imageView);
                    holder.setVisible(R.id.iv_close, true);
                }
                holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A full grid has five images and no "add" tile. Removing from [a,b,c,d,e]
                        // first appends a tile, giving six entries, then removes one, leaving four
                        // images plus the tile. notifyDataSetChanged rebinds every cell, which
                        // refreshes the captured positions.
                        if (mediaList.size() == 5
                                && !CommonUtils.isEmpty(mediaList.get(4).getCompressPath())) {
                            mediaList.add(new LocalMedia());
                        }
                        mediaList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Camera and storage permissions are requested on every tap; a denial does
                        // nothing.
                        PermissionUtils.requestPermissions(RepairActivity2.this, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Only the "add" tile opens the gallery; tapping an existing image
                                // only triggers the permission request.
                                if (position == mediaList.size() - 1
                                        && CommonUtils.isEmpty(mediaList.get(mediaList.size() - 1).getCompressPath())) {
                                    String mDirPath = FileUtils.getImageDir();
                                    FileUtils.makeDirs(mDirPath);
                                    PictureSelectionModel pictureSelectionModel = PictureSelector.create(RepairActivity2.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .maxSelectNum(5)
                                            .compress(true)
                                            .setOutputCameraPath(FileUtils.getImageDir())
                                            .compressSavePath(FileUtils.getImageDir())
                                            .minimumCompressSize(100);
                                    // Images already chosen (all but the trailing tile) are passed
                                    // as the current selection, so the gallery returns the whole
                                    // set, which onActivityResult uses to replace the list.
                                    // Example: [a,b,tile] passes [a,b].
                                    if (mediaList.size() == 1) {
                                        // Request code 188 must match the check in
                                        // onActivityResult.
                                        pictureSelectionModel.forResult(188);
                                    } else {
                                        pictureSelectionModel
                                                .selectionMedia(mediaList.subList(0, mediaList.size() - 1))
                                                .forResult(188);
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
        recyclerview.setAdapter(mediaAdapter);
        // Hides the soft keyboard before finishing so it does not stay on screen after the
        // activity closes.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(RepairActivity2.this);
                finish();
            }
        });

        tvVoice.setClickable(true);
        // Push-to-talk: pressing starts recognition and releasing stops it. Recognised text
        // arrives later through onEvent(VoiceBean).
        tvVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Once the audio, phone-state, network and storage permissions are
                        // granted, the wave popup and recognizer are created on first use and
                        // started.
                        PermissionUtils.requestPermissions(RepairActivity2.this, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (voiceWavePop == null)
                                    voiceWavePop = new VoiceWavePop(RepairActivity2.this);
                                voiceWavePop.showAtLocation(tvVoice, Gravity.CENTER, 0, 0);
                                if (voiceRecorder == null)
                                    voiceRecorder = new SpeechRecognizer(RepairActivity2.this);
                                voiceRecorder.start();
                            }

                            @Override
                            public void onDenied() {

                            }
                        }, Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    // CANCEL is handled like UP so recognition also stops when the gesture is
                    // taken away, for example when the finger slides off.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopVoiceInput();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs.
                return false;
            }
        });

    }

    @OnClick({R.id.rl_type, R.id.tv_type, R.id.rl_type_order, R.id.tv_type_order, R.id.tv_voice, R.id.btn_submit})
    public void onViewClicked(View view) {
        // tv_voice and btn_submit have no case here and fall through with no effect; they are
        // handled by the touch listener and the Rx subscription.
        switch (view.getId()) {
            case R.id.rl_type:
            case R.id.tv_type:
                // First tap with no data loads the reasons, and that load opens the picker itself;
                // later taps open the picker from the cached names.
                if (faultReasonNames.size() == 0) { //没有数据，重新下载
                    loadFaultReasons(false);
                    return;
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Re-picking the current entry changes nothing; any other pick stores the
                        // index that submitOrder uses to find the server id, and updates the
                        // label.
                        if (options1 == faultReasonIndex) {
                            faultReasonIndex = options1;
                            return;
                        }
                        faultReasonIndex = options1;
                        tvType.setText(faultReasonNames.get(options1));
                    }
                })
                        .setSubmitColor(ResourceUtils.getColor2(R.color.colorMain))
                        .setCancelColor(ResourceUtils.getColor2(R.color.text_gray_color))
                        .setTitleColor(ResourceUtils.getColor2(R.color.colorMain))
                        .setTextColorCenter(ResourceUtils.getColor2(R.color.colorMain))
                        .setContentTextSize(20)
                        .build();
                pvOptions.setPicker(faultReasonNames);
                pvOptions.show();
                break;
            case R.id.rl_type_order:
            case R.id.tv_type_order:
                // Same pattern as the fault reasons: if the initial silent load left the list
                // empty, loadOrderTypes(false) retries and shows the picker on success.
                if (orderTypeNames.size() == 0) { //没有数据，重新下载
                    loadOrderTypes(false);
                    return;
                }
                OptionsPickerView pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if (options1 == orderTypeIndex) {
                            orderTypeIndex = options1;
                            return;
                        }
                        orderTypeIndex = options1;
                        tvTypeOrder.setText(orderTypeNames.get(options1));
                    }
                })
                        .setSubmitColor(ResourceUtils.getColor2(R.color.colorMain))
                        .setCancelColor(ResourceUtils.getColor2(R.color.text_gray_color))
                        .setTitleColor(ResourceUtils.getColor2(R.color.colorMain))
                        .setTextColorCenter(ResourceUtils.getColor2(R.color.colorMain))
                        .setContentTextSize(20)
                        .build();
                pvOptions1.setPicker(orderTypeNames);
                pvOptions1.show();
                break;

        }
    }

    /**
     * Each step is guarded, so this can run when nothing was started or the popup is already
     * closed.
     */
    private void stopVoiceInput() {
        if (voiceWavePop != null && voiceWavePop.isShowing())
            voiceWavePop.dismiss();
        if (voiceRecorder != null)
            voiceRecorder.stop();
    }

    /**
     * Sends the form as one multipart POST. The text fields go as a JSON object, encrypted with
     * DesUtils, in the "data" part, and the images go as files. The spinner is closed in both
     * callbacks.
     */
    private void submitOrder() {
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        // Ids are prefixed with "" so they go into the JSON as strings.
        params.put("uid", "" + AppDataUtils.getUser().getData().getUid());
        params.put("homeid", "" + MyApplication.homeId);
        // The indexes select entries of the loaded lists, so each pick must still match the list
        // it came from.
        params.put("singletype", "" + singleTypes.get(orderTypeIndex).getId());
        params.put("faultreason", "" + faultReasons.get(faultReasonIndex).getId());
        params.put("address", MyApplication.homeAddress);
        params.put("name", edtName.getText().toString());
        params.put("phone", edtMobile.getText().toString());
        params.put("description", edtDesc.getText().toString());
        JSONObject json = new JSONObject(params);

        PostRequest<String> request = OkGo.<String>post("https://api.example/repair/commitOrder")
                .tag(this)
                .isMultipart(true)
                .params("data", DesUtils.encrypt(json.toString()));

        // Every non-empty compressed path is attached under the repeated key "headImg"; the
        // trailing "add" tile has no path and is skipped.
        for (int i = 0; i < mediaList.size(); i++) {
            String compressPath = mediaList.get(i).getCompressPath();
            if (CommonUtils.isEmpty(compressPath))
                continue;

            File file = new File(compressPath);
            request.params("headImg", file);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any success response is treated as accepted; the body is not read. A SendBean of
                // type "repair", addressed to "cti", with the current time, the user's mobile and
                // an alert carrying the uid and power 1, is then posted on EventBus for other
                // subscribers.
                loadingDialog.dismiss();
                SendBean sendBean = new SendBean();
                sendBean.setType("repair");
                sendBean.setTime(CommonUtils.formatTimestamp("" + System.currentTimeMillis()));
                sendBean.setVersion("1.0");
                sendBean.setFrom(AppDataUtils.getUser().getData().getMobile());
                sendBean.setTo("cti");
                sendBean.setRepair(new SendBean.ContentBean());

                SendBean.Alert alert = new SendBean.Alert();
                alert.setUserid("" + AppDataUtils.getUser().getData().getUid());
                alert.setUserpower("" + 1);

                sendBean.setAlert(alert);
                EventBus.getDefault().post(sendBean);
                ToastUtils.showToast("提交成功");
                hideKeyboard();
                // The screen closes only on success; on error it stays open with its input so the
                // user can retry.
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


    /**
     * Shows the spinner, parses the reasons, appends their names, shows the name at the current
     * index and then always opens the picker. Names are appended without clearing, and the only
     * caller here runs it when the list is empty.
     */
    public void loadFaultReasons(boolean showPickView) {
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        HttpUtils.request(params, "https://api.example/repair/FaultReason", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                RepairType repairType = MyApplication.helper.fromJson(result, RepairType.class);
                faultReasons = repairType.getData();
                for (int i = 0; i < faultReasons.size(); i++) {
                    faultReasonNames.add(faultReasons.get(i).getName());
                }
                if (tvType == null)
                    return;
                tvType.setText(faultReasonNames.get(faultReasonIndex));

                boolean windowFocused = RepairActivity2.this.windowFocused;
                // A picker is not built for an activity that is already finishing, for example
                // when the user left while the request ran.
                if (isFinishing()) return;
                OptionsPickerView pvOptions = new OptionsPickerBuilder(RepairActivity2.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if (options1 == faultReasonIndex) {
                            faultReasonIndex = options1;
                            return;
                        }
                        faultReasonIndex = options1;
                        tvType.setText(faultReasonNames.get(options1));
                    }
                })
                        .setSubmitColor(ResourceUtils.getColor2(R.color.colorMain))
                        .setCancelColor(ResourceUtils.getColor2(R.color.text_gray_color))
                        .setTitleColor(ResourceUtils.getColor2(R.color.colorMain))
                        .setTextColorCenter(ResourceUtils.getColor2(R.color.colorMain))
                        .setContentTextSize(20)
                        .build();
                pvOptions.setPicker(faultReasonNames);
                pvOptions.show();
            }

            @Override
            public void onError(String result) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * With click true (the initial call) it only fills the list and label; with false (a tap on an
     * empty list) it also opens the picker. No spinner is shown, and errors are ignored, so the
     * list stays empty and the next tap retries.
     */
    public void loadOrderTypes(boolean click) {
        Map<String, Object> params = new HashMap<>();
        HttpUtils.request(params, "https://api.example/repair/singLeType", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                RepairType singleType = MyApplication.helper.fromJson(result, RepairType.class);
                singleTypes = singleType.getData();
                // Clearing first keeps names from being duplicated if types are loaded more than
                // once.
                orderTypeNames.clear();
                for (int i = 0; i < singleTypes.size(); i++) {
                    orderTypeNames.add(singleTypes.get(i).getName());
                }
                if (tvTypeOrder == null)
                    return;
                // Shows the name at the current index, which is 0 on first load, so the first type
                // is preselected.
                tvTypeOrder.setText(orderTypeNames.get(orderTypeIndex));
                if (!click) {
                    if (isFinishing()) return;
                    OptionsPickerView pvOptions1 = new OptionsPickerBuilder(RepairActivity2.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            if (options1 == orderTypeIndex) {
                                orderTypeIndex = options1;
                                return;
                            }
                            orderTypeIndex = options1;
                            tvTypeOrder.setText(orderTypeNames.get(options1));
                        }
                    })
                            .setSubmitColor(ResourceUtils.getColor2(R.color.colorMain))
                            .setCancelColor(ResourceUtils.getColor2(R.color.text_gray_color))
                            .setTitleColor(ResourceUtils.getColor2(R.color.colorMain))
                            .setTextColorCenter(ResourceUtils.getColor2(R.color.colorMain))
                            .setContentTextSize(20)
                            .build();
                    pvOptions1.setPicker(orderTypeNames);
                    pvOptions1.show();
                }

            }

            @Override
            public void onError(String result) {

            }
        });
    }


    /**
     * The keyboard is hidden only when the input method is active and a focused view has a window
     * token, because hideSoftInputFromWindow needs that token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Latest window focus state, updated by onWindowFocusChanged.
     */
    boolean windowFocused;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.windowFocused = hasFocus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result replaces the grid, because the earlier images were passed in as the
        // selection. Example: picking 3 gives [a,b,c,tile]; picking 5 gives five images and no
        // tile, so the add cell disappears. An empty or null result keeps the current list.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.size() == 0)
                return;
            mediaList.clear();
            //放入最后一个空 + 符
            if (selectList.size() != 5)
                mediaList.add(new LocalMedia());
            mediaList.addAll(0, selectList);
            mediaAdapter.notifyDataSetChanged();
        }

    }

    //语音识别相关
    private SpeechRecognizer voiceRecorder;

    /**
     * EventBus delivers recognizer results here by the onEvent naming convention. Type 200 appends
     * the text to the description and moves the cursor to the end; any other type stops voice
     * input and shows an error toast.
     */
    public void onEvent(VoiceBean voiceBean) {
        if (200 == voiceBean.getType()) {
            edtDesc.setText(edtDesc.getText().toString() + voiceBean.getMsg());
            edtDesc.setSelection(edtDesc.getText().length());
        } else {
            stopVoiceInput();
            ToastUtils.showToast("识别错误");
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown cancels pending HttpUtils requests, unregisters from EventBus so no more
        // VoiceBean events arrive, and releases the recognizer if one was created.
        super.onDestroy();
        HttpUtils.cancelRequests();
        EventBus.getDefault().unregister(this);
        if (voiceRecorder != null)
            voiceRecorder.release();

    }
}
