/*
 * Collects a resident's personal and housing details, optionally with a cropped face photo, and
 * sends them to the server. The intent's "type" extra picks the mode: 1 and 3 title the page as
 * face capture and send that value as "state", 3 also shows a role choice and narrows communities
 * to the user's property, 2 demands a photo, and 1 prefills and locks the home fields. Photos go
 * from the picker popup through the system crop screen into photoFile, which is then compressed,
 * checked by a face-check service and uploaded. A request-code 4 result carries a found person's
 * record and sets personCode, which switches submission to a lighter update that only needs an IC
 * card number.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.CommunityList;
import com.gardador.wehome.bean.ResultBean;
import com.gardador.wehome.bean.YSAddressInfo;
import com.gardador.wehome.bean.YSSearchInfo;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.DesUtils;
import com.gardador.wehome.utils.FileProviderUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SoftKeyboardResizer;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.ChooseImgPopup;
import com.gardador.wehome.widget.PicTipDialog;
import com.gardador.wehome.widget.PrivacyPolicyDialog;
import com.gardador.wehome.widget.jdaddressselector.AddressDataSource;
import com.gardador.wehome.widget.jdaddressselector.AddressDialog;
import com.gardador.wehome.widget.jdaddressselector.AddressSelector;
import com.gardador.wehome.widget.jdaddressselector.OnAddressSelectedListener;
import com.gardador.wehome.widget.jdaddressselector.b.City;
import com.gardador.wehome.widget.jdaddressselector.b.County;
import com.gardador.wehome.widget.jdaddressselector.b.Province;
import com.gardador.wehome.widget.jdaddressselector.b.Street;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnAddressSelectedListener so the address dialog can report the chosen province, city,
 * area and community back to this activity.
 */
public class CompleteInfoActivity extends BaseActivity implements OnAddressSelectedListener {

    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.edt_ic_num)
    EditText edtIcNum;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.edt_home)
    EditText edtHome;
    @BindView(R.id.edt_dong)
    EditText edtDong;
    @BindView(R.id.edt_danyuan)
    EditText edtDanyuan;
    @BindView(R.id.edt_shi)
    EditText edtShi;
    @BindView(R.id.rbMale)
    RadioButton rbMale;
    @BindView(R.id.rbFemale)
    RadioButton rbFemale;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rbRole1)
    RadioButton rbRole1;
    @BindView(R.id.rbRole2)
    RadioButton rbRole2;
    @BindView(R.id.rg_role)
    RadioGroup rgRole;
    @BindView(R.id.ll_role)
    LinearLayout llRole;
    /**
     * Created lazily on the first photo tap; once it is non-null the tip has already been shown,
     * so later taps go straight to the picker.
     */
    private PicTipDialog avatarDialog;
    /**
     * Built in initStateView, but its data source is attached only after the community list loads
     * successfully.
     */
    private AddressSelector addressSelector;


    /**
     * The working photo: replaced by the crop output in cropImage and by the compressed file in
     * checkPhotoThenSubmit, reset to null when a capture is empty or the crop wrote nothing, and
     * deleted in onDestroy.
     */
    private File photoFile;

    private AddressDialog addressDialog;
    /**
     * 1 when rbMale is checked, 2 for any other checked button; sent as "sex".
     */
    private int gender = 1;
    /**
     * 1 for rbRole1, 2 otherwise; sent as "roleId" only when type is 3.
     */
    private int role = 1;
    /**
     * Starts from the intent's "communityId" (default 0) and is overwritten by the address dialog
     * with the chosen community id, or 0 when no community level was chosen.
     */
    private int communityId;
    /**
     * Set by the community picker; when present it takes precedence over communityId in
     * submitUserInfo.
     */
    private CommunityList.DataBean.CityListBean.AreaListBean.CommunityListBean selectedCommunity;
    private int type;//1、3为人脸采集，其余为实名认证
    /**
     * Empty until a request-code 4 result fills it; once set, the OK button takes the
     * submitPersonInfo path instead of full validation and upload.
     */
    private String personCode;
    private CommunityList.DataBean.CityListBean.AreaListBean selectedArea;//页面选中的区

    @Override
    protected void initViews() {
        // ButterKnife.bind must come after setContentView so the @BindView fields resolve against
        // the inflated layout.
        setContentView(R.layout.activity_complete_info);
        ButterKnife.bind(this);
        SoftKeyboardResizer.attach(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        // The right title text opens the entry history list; type 3 hides it below.
        rightText.setText("录入记录");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CompleteInfoActivity.this, YSEnterHistoryActivity.class));
            }
        });
        // A missing "type" extra defaults to 1, meaning face-capture mode with the home address
        // prefilled.
        type = getIntent().getIntExtra("type", 1);
        communityId = getIntent().getIntExtra("communityId", 0);
        // Types 1 and 3 are titled face capture ("人脸采集"); every other value is titled real-name
        // verification ("实名认证").
        titleView.setText(1 == type || 3 == type ? "人脸采集" : "实名认证");
        if (3 == type) {
            llRole.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        }
        //隐私协议弹窗
        if (!PreferenceUtils.getBoolean2(this, "agree_ys_private", false)) {
            new PrivacyPolicyDialog(CompleteInfoActivity.this).show();
        }

        loadCommunityList();
        if (1 == type) {
            loadAddressInfo();
        }

        addressSelector = new AddressSelector(this);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than rbMale, including -1 when the group is cleared, ends
                // with gender 2.
                gender = 1;
                if (i == R.id.rbMale) {
                    gender = 1;
                } else {
                    gender = 2;
                }
            }
        });
        rgRole.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                role = 1;
                if (i == R.id.rbRole1) {
                    role = 1;
                } else {
                    role = 2;
                }
            }
        });
    }

    //获取当前住宅
    private void loadAddressInfo() {
        Map<String, String> params = new HashMap<>();
        String url = "https://gateway.example/ecosystem/api/v4/user/getAddressInfo";
        HttpUtils.post(params, url, new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                YSAddressInfo.DataBean bean = MyApplication.helper.fromJson(s, YSAddressInfo.class).getData();
                // Each field is disabled before it is filled so the prefilled home cannot be
                // edited; numbers are prefixed with "" to turn them into text, e.g. build number 3
                // becomes "3". The address shown is the address followed directly by the community
                // name, with no separator.
                edtAddress.setEnabled(false);
                edtAddress.setText(bean.getAddress() + bean.getCommunityName());
                edtDong.setEnabled(false);
                edtDong.setText("" + bean.getBuildNo());
                edtDanyuan.setEnabled(false);
                edtDanyuan.setText("" + bean.getUnitNumber());
                edtShi.setEnabled(false);
                edtShi.setText("" + bean.getRoomNumber());
            }

            // A failed request leaves the home fields empty and editable.
            @Override
            public void onError(String s) {

            }
        });
    }

    //获取小区列表
    private void loadCommunityList() {
        Map<String, String> params = new HashMap<>();
        if (3 == type) {
            // In type 3 the list is limited to the logged-in user's property.
            params.put("propertyId", AppDataUtils.getUser().getData().getPropertyId() + "");
        }
        String url = "https://gateway.example/safe/uniview/api/v4/getCommunityList";
        HttpUtils.post(params, url, new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                CommunityList result = MyApplication.helper.fromJson(s, CommunityList.class);
                List<CommunityList.DataBean> list = result.getData();
                final List<Province> provinceList = new ArrayList<>();
                final List<City> cityList = new ArrayList<>();
                final List<County> countyList = new ArrayList<>();
                final List<Street> streetList = new ArrayList<>();

                // Flattens the province, city, area and community tree into four flat lists,
                // tagging each child with its parent's id so the data source can filter by parent.
                // Communities are stored as Street entries whose id is the community id, which is
                // how onAddressSelected later gets a community id from street.id.
                for (int i = 0; i < list.size(); i++) {
                    CommunityList.DataBean bean = list.get(i);
                    Province province = new Province();
                    province.id = bean.getProvincialId();
                    province.name = bean.getProvincialName();
                    provinceList.add(province);
                    List<CommunityList.DataBean.CityListBean> cityList1 = bean.getCityList();
                    for (int j = 0; j < cityList1.size(); j++) {
                        CommunityList.DataBean.CityListBean bean2 = cityList1.get(j);
                        City city = new City();
                        city.provinceId = bean.getProvincialId();
                        city.id = bean2.getCityId();
                        city.name = bean2.getCityName();
                        cityList.add(city);

                        for (int k = 0; k < bean2.getAreaList().size(); k++) {
                            CommunityList.DataBean.CityListBean.AreaListBean tt = bean2.getAreaList().get(k);
                            County county = new County();
                            county.cityId = bean2.getCityId();
                            county.id = tt.getAreaId();
                            county.name = tt.getAreaName();
                            countyList.add(county);
                            for (int m = 0; m < tt.getCommunityList().size(); m++) {
                                CommunityList.DataBean.CityListBean.AreaListBean.CommunityListBean cc = tt.getCommunityList().get(m);
                                Street street = new Street();
                                street.countyId = tt.getAreaId();
                                street.id = cc.getCommunityId();
                                street.name = cc.getCommunityName();
                                streetList.add(street);
                            }
                        }
                    }
                }
                // Each level is answered by a linear scan for a matching parent id, in server
                // order; e.g. with cities tagged provinceId 7, 7 and 9, loadCities(7) returns the
                // first two. An id with no children yields an empty list.
                AddressDataSource addressDataSource = new AddressDataSource() {
                    @Override
                    public void loadProvinces(DataCallback<Province> callback) {
                        callback.onLoaded(provinceList);
                    }

                    /**
                     * 加载指定省份下的城市列表
                     * @param province 省份
                     */
                    @Override
                    public void loadCities(int province, DataCallback<City> callback) {
                        List<City> list = new ArrayList<>();
                        for (int i = 0; i < cityList.size(); i++) {
                            if (cityList.get(i).provinceId == province) {
                                list.add(cityList.get(i));
                            }
                        }
                        callback.onLoaded(list);
                    }

                    /**
                     * @param city 城市
                     */
                    @Override
                    public void loadCounties(int city, DataCallback<County> callback) {
                        List<County> list = new ArrayList<>();
                        for (int i = 0; i < countyList.size(); i++) {
                            if (countyList.get(i).cityId == city) {
                                list.add(countyList.get(i));
                            }
                        }
                        callback.onLoaded(list);
                    }

                    @Override
                    public void loadTowns(int county, DataCallback<Street> callback) {
                        List<Street> list = new ArrayList<>();
                        for (int i = 0; i < streetList.size(); i++) {
                            if (streetList.get(i).countyId == county) {
                                list.add(streetList.get(i));
                            }
                        }
                        callback.onLoaded(list);
                    }
                };
                // Only a successful response attaches a data source; onError leaves the selector
                // without one.
                addressSelector.setDataSource(addressDataSource);
            }

            @Override
            public void onError(String s) {

            }
        });
    }


    @OnClick({2131296433, 2131296442, 2131297203, 2131296544, 2131296526, 2131296844, 2131296577})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_face:
            case R.id.iv_add:
            case R.id.rl_add:
                // On the first tap the tip dialog is shown and picking starts only when it is
                // dismissed.
                if (null == avatarDialog) {
                    avatarDialog = new PicTipDialog(this);
                    avatarDialog.show();
                    avatarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            pickImage();
                        }
                    });
                } else {
                    pickImage();
                }
                break;
            case R.id.tv_ok:
                // With personCode set the person already exists, so only an IC number is required
                // and the update is keyed by that code.
                if (!CommonUtils.isEmpty(personCode)) {
                    if (CommonUtils.isEmpty(edtIcNum.getText().toString())) {
                        ToastUtils.showToast("请填写IC卡");
                        return;
                    }
                    hideKeyboard();
                    submitPersonInfo();
                } else {
                    // New entries are checked in order: required text fields, phone format, a
                    // photo for type 2, then a photo or IC number for every other type. For
                    // example, type 1 with no photo but IC "123" passes.
                    if (CommonUtils.isEmpty(edtName.getText().toString()) || CommonUtils.isEmpty(edtAddress.getText().toString())
                            || CommonUtils.isEmpty(edtDong.getText().toString()) || CommonUtils.isEmpty(edtDanyuan.getText().toString()) || CommonUtils.isEmpty(edtShi.getText().toString())) {
                        ToastUtils.showToast("请核对信息");
                        return;
                    }
                    if (!CommonUtils.isPhoneNumber(edtTel.getText().toString())) {
                        ToastUtils.showToast("请核对手机号");
                        return;
                    }
                    if (photoFile == null && 2 == type) {
                        ToastUtils.showToast("请上传人脸照片");
                        return;
                    }
                    if (photoFile == null && CommonUtils.isEmpty(edtIcNum.getText().toString())) {
                        ToastUtils.showToast("请上传人脸照片或者填写IC卡号");
                        return;
                    }
                    // The loading dialog shown here is dismissed either by checkPhotoThenSubmit on
                    // a failed face check or by submitUserInfo when its response arrives.
                    loadingDialog.show();
                    checkPhotoThenSubmit();
                }

                break;
            case R.id.edt_address:
                //选择省市区
                hideKeyboard();
                // The dialog is reused across taps; the listener is reattached every time before
                // showing.
                if (addressDialog == null) {
                    addressDialog = new AddressDialog(this, addressSelector);
                }
                addressDialog.setOnAddressSelectedListener(this);
                addressDialog.show();
                break;
            case R.id.edt_home:
                //选择小区
                if (null == selectedArea) {
                    ToastUtils.showToast("请先选择地区");
                    return;
                }
                com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        selectedCommunity = selectedArea.getCommunityList().get(options1);
                        edtHome.setText(selectedCommunity.getCommunityName());
                    }
                }).setTitleText("请选择").setTitleColor(ResourceUtils.getColor(R.color.colorMain)).setDividerColor(ResourceUtils.getColor(R.color.colorMain)).setSubmitColor(ResourceUtils.getColor(R.color.colorMain)).setCancelColor(ResourceUtils.getColor(R.color.colorMain)).setContentTextSize(14).setTextColorCenter(ResourceUtils.getColor(R.color.colorMain)).build();
                pvOptions.setPicker(selectedArea.getCommunityList());
                pvOptions.show();
                break;
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // The fourth level is the community; with no community chosen communityId becomes 0. The
        // shown text concatenates the level names without separators, and a null level contributes
        // "".
        communityId = street == null ? 0 : street.id;
        edtAddress.setText((province == null ? "" : province.name) + (city == null ? "" : city.name) + (county == null ? "" : county.name) + (street == null ? "" : street.name));
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }

    /**
     * Requests camera and both storage permissions; only when PermissionUtils reports them granted
     * is the chooser popup shown at the bottom, and the file it hands back becomes photoFile.
     * Denial does nothing, so no photo is set.
     */
    private void pickImage() {
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                final ChooseImgPopup pop = new ChooseImgPopup(CompleteInfoActivity.this);
                pop.showAtLocation(ivFace, Gravity.BOTTOM, 0, 0);
                pop.setOnImageFileListener(new ChooseImgPopup.OnImageFileListener() {
                    @Override
                    public void onFileReady(File file) {
                        photoFile = file;
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }

    //人脸采集注册完善信息 提交
    private void submitPersonInfo() {
        // Sends the community id, phone, IC number and personCode; on success it shows a toast and
        // closes the page, while an error is ignored and the page stays open. No loading dialog is
        // used on this path.
        Map<String, String> params = new HashMap<>();
        params.put("communityId", communityId + "");
        params.put("tel", edtTel.getText().toString());
        params.put("icCard", edtIcNum.getText().toString());
        params.put("code", personCode);
        String url = "https://gateway.example/ecosystem/api/v4/user/updatePersonInfo";
        HttpUtils.post(params, url, new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.showToast("更新信息成功");
                finish();
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; each case judges success from photoFile or data instead.
        switch (requestCode) {
            case 1://点击拍照
                // A missing or zero-length file means nothing was captured; clearing it makes
                // validation treat the entry as having no photo.
                if (null == photoFile || 0 == photoFile.length()) {
                    photoFile = null;
                    return;
                }
                cropImage(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(photoFile) : FileProvider.getUriForFile(this, FileProviderUtils.getProviderAuthority(this), photoFile), 150);
                break;
            case 2://选择本地文件
                if (null != data) {
                    Uri uri = data.getData();
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        cropImage(uri, 150);
                    } else {
                        // The gallery Uri is turned into a file path and then wrapped again
                        // through the FileProvider before being handed to the crop app.
                        String imagePath = FileUtils.getPathFromUri(CompleteInfoActivity.this, uri);
                        cropImage(FileProvider.getUriForFile(this, FileProviderUtils.getProviderAuthority(this), new File(imagePath)), 150);

                    }
                }
                break;
            case 3://裁切完成
                if (null != data) {
                    // photoFile already points at the crop output chosen in cropImage, so it is
                    // shown in ivFace and the add icon is hidden.
                    Glide.with(CompleteInfoActivity.this).load(photoFile).into(ivFace);
                    ivAdd.setVisibility(View.INVISIBLE);
                }
                // If the crop app wrote no file, photoFile is cleared so submission treats the
                // entry as having no photo.
                if (null != photoFile && !photoFile.exists()) {
                    photoFile = null;
                }
                break;
            case 4:
                if (data != null) {
                    // The found person's record arrives serialized under "bean"; the role row is
                    // hidden and the identity and home fields are filled and locked.
                    llRole.setVisibility(View.GONE);
                    //回显查询到的人员信息
                    YSSearchInfo searchBean = (YSSearchInfo) data.getSerializableExtra("bean");
                    YSSearchInfo.DataBean bean = searchBean.getData();
                    personCode = bean.getPersonCode();
                    edtAddress.setEnabled(false);
                    edtAddress.setText(bean.getAddressDetail());
                    edtHome.setEnabled(false);
                    edtHome.setText(bean.getCommunityName());
                    edtDong.setEnabled(false);
                    edtDong.setText("" + bean.getBuildingNo());
                    edtDanyuan.setEnabled(false);
                    edtDanyuan.setText("" + bean.getUnitNumber());
                    edtShi.setEnabled(false);
                    edtShi.setText("" + bean.getRoomNumber());
                    edtName.setEnabled(false);
                    edtName.setText(bean.getName());
                    edtTel.setEnabled(false);
                    edtTel.setText(bean.getTel());
                    // The IC field is filled only when the record has one and is never disabled,
                    // so it stays editable for the update path.
                    if (!CommonUtils.isEmpty(bean.getIcCard())) {
                        edtIcNum.setText(bean.getIcCard());
                    }
                    // Sex 1 checks male; any other value checks female.
                    if (1 == bean.getSex()) {
                        rbMale.setChecked(true);
                        rbFemale.setChecked(false);
                    } else {
                        rbMale.setChecked(false);
                        rbFemale.setChecked(true);
                    }
                    String photo = bean.getPhoto();
                    if (!CommonUtils.isEmpty(photo)) {
                        // The stored photo path is appended to the media server prefix and shown
                        // with a circle crop, using the default head image as placeholder; the add
                        // icon is hidden and disabled.
                        Glide.with(this).load("https://media.example:1443/fos" + photo).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.user_head)).into(ivFace);
                        ivAdd.setVisibility(View.INVISIBLE);
                        ivAdd.setEnabled(false);
                    }
                }

                break;
        }
    }

    /**
     * Launches the system crop for a square 1:1 crop scaled to 1500 by 1500, written to a new file
     * in the photo directory rather than returned inside the intent. The result comes back as
     * request code 3.
     */
    private void cropImage(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The read grant lets the crop app open content Uris coming from the FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1500);
        intent.putExtra("outputY", 1500);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        //裁剪好的输出结果
        if (FileUtils.ensureDir(FileUtils.getPhotoDir())) {
            // photoFile is repointed to the new output file before launch; if the directory cannot
            // be ensured, it keeps its previous value and that file becomes the output target.
            photoFile = new File(FileUtils.getPhotoDir(), FileUtils.newPhotoFileName());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }


    /**
     * Builds the form as a map, serializes it to JSON, encrypts it with DesUtils and posts it as
     * the "data" field, with the photo attached as "file" when one exists. The reply is JSON whose
     * "data" string is decrypted and parsed into a ResultBean, where type 200 means success.
     */
    private void submitUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + AppDataUtils.getUser().getData().getUid());
        params.put("homeId", AppDataUtils.getHomeId2() + "");
        params.put("name", edtName.getText().toString());
        params.put("tel", edtTel.getText().toString());
        params.put("icCard", edtIcNum.getText().toString());
        params.put("sex", "" + gender);
        if (3 == type) {
            params.put("roleId", "" + role);
        }
        // A community picked from the picker wins; otherwise the id from the intent or address
        // dialog is used.
        if (null == selectedCommunity) {
            params.put("communityId", communityId + "");
        } else {
            params.put("communityId", selectedCommunity.getCommunityId() + "");
        }
        // Only types 1 and 3 send "state"; type 2 omits it.
        if (1 == type || 3 == type) {
            params.put("state", "" + type);
        }
        //拼接地址，楼栋、单元、室之间用“-”分隔
        StringBuilder sb = new StringBuilder();
        // For example, address "X", community "Y", building 5, unit 2, room 301 gives
        // "XY-5-2-301"; if any of the last three is empty the result is just "XY".
        sb.append(edtAddress.getText().toString());
        sb.append(edtHome.getText().toString());
        if (!CommonUtils.isEmpty(edtDong.getText().toString()) && !CommonUtils.isEmpty(edtDanyuan.getText().toString()) && !CommonUtils.isEmpty(edtShi.getText().toString())) {
            sb.append("-");
            sb.append(edtDong.getText().toString());
            sb.append("-");
            sb.append(edtDanyuan.getText().toString());
            sb.append("-");
            sb.append(edtShi.getText().toString());
        }
        params.put("address", sb.toString());

        JSONObject object = new JSONObject(params);
        String url = "https://gateway.example/ecosystem/api/v4/user/updUserInfo";
        PostRequest request = OkGo.post(url).tag(this)
                .params("data", DesUtils.encrypt(object.toString()), new boolean[0]);
        if (photoFile != null) {
            request.params("file", photoFile);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // valid JSON.
                loadingDialog.dismiss();
                try {
                    JSONObject jSONObject = new JSONObject(response.body());

                    String data = DesUtils.decrypt(jSONObject.getString("data"));
                    Logger.logDebug(data);
                    ResultBean bean = MyApplication.helper.fromJson(data, ResultBean.class);
                    // An unparsable decrypted body leaves the page open with no message.
                    if (bean == null)
                        return;
                    if (bean.getType() == 200) {
                        ToastUtils.showToast("提交成功");
                        CompleteInfoActivity.this.finish();
                    } else {
                        // Any non-200 type keeps the page open and shows the server's message when
                        // it has one.
                        if (!CommonUtils.isEmpty(bean.getMsg())) {
                            ToastUtils.showToast(bean.getMsg());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                // On a network error the dialog is dismissed and the entered data stays on the
                // page for another try.
                loadingDialog.dismiss();

            }
        });


    }

    /**
     * Returns null for an empty path or any read failure; otherwise it reads the file into a
     * buffer sized by available() and encodes it with NO_WRAP. The replaceAll then strips any CR
     * or LF characters. The stream is closed in the finally block whether or not reading
     * succeeded.
     */
    public static String encodeFileToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String base64 = null;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            base64 = base64.replaceAll("(\r\n|\n)", "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    //先检测人脸然后提交用户信息
    private void checkPhotoThenSubmit() {
        //只填写了IC卡号时没有照片可检测，直接提交
        if (photoFile == null) {
            submitUserInfo();
            return;
        }

        Logger.logDebug("地址：" + photoFile.getAbsolutePath());
        Logger.logDebug("压缩前" + photoFile.length());
        // photoFile is replaced by the file that compressImage returns, and that compressed file
        // is both checked and later uploaded.
        photoFile = FileUtils.compressImage(photoFile.getAbsolutePath());
        Logger.logDebug("压缩后" + photoFile.length());
        String toBase64 = encodeFileToBase64(photoFile.getAbsolutePath());
        Logger.logLong("toBase64", toBase64);
        Map<String, Object> params = new HashMap<>();
        // The encoded image is sent under the key "base64Date" through postDirect.
        params.put("base64Date", toBase64);
        String url = "https://facecheck.example:58080/initPerson/check";
        HttpUtils.postDirect(params, url, new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                //人脸符合要求
                submitUserInfo();
            }

            @Override
            public void onError(String s) {
                // A failed check keeps photoFile, so the user must pick a new photo to replace it
                // before retrying.
                loadingDialog.dismiss();
                ToastUtils.showToast("图片不合格请重新上传");
            }
        });
    }


    public void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; HIDE_NOT_ALWAYS leaves it open if it was forced open.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes only the file photoFile points to at this moment: the crop output, or after a
        // submit attempt the compressed file.
        super.onDestroy();
        //删除照片文件
        if (photoFile != null)
            photoFile.delete();
    }
}
