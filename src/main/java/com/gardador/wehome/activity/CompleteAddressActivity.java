/*
 * Collects a user's home address in steps and posts it to the server. The user picks a district
 * from a region tree fetched at startup, then picks a community from a list fetched for that
 * district or types one by hand, then enters building, unit and room numbers. loadRegions fills
 * districtSelector once. onAddressSelected stores province, city and area, clears any earlier
 * community choice and triggers loadCommunities, whose result is what the community picker in
 * onViewClicked shows. The fields province, city, area, town, communities and manualInput are the
 * state shared by these handlers, and submitAddress reads area and town to decide which
 * identifiers to send.
 */
package com.gardador.wehome.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.CompleteCommunity;
import com.gardador.wehome.bean.CompleteDistrict;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.KeyboardUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.jdaddressselector.AddressDataSource;
import com.gardador.wehome.widget.jdaddressselector.AddressDialog;
import com.gardador.wehome.widget.jdaddressselector.AddressSelector;
import com.gardador.wehome.widget.jdaddressselector.OnAddressSelectedListener;
import com.gardador.wehome.widget.jdaddressselector.b.City;
import com.gardador.wehome.widget.jdaddressselector.b.County;
import com.gardador.wehome.widget.jdaddressselector.b.Province;
import com.gardador.wehome.widget.jdaddressselector.b.Street;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the district dialog; the community dialog gets its own anonymous
 * listener, so the two selections update different fields.
 */
public class CompleteAddressActivity extends BaseActivity implements OnAddressSelectedListener {

    @BindView(R.id.tv_homename)
    TextView tvHomename;
    @BindView(R.id.tv_district)
    TextView tvDistrict;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @BindView(R.id.edt_room)
    EditText edtRoom;
    @BindView(R.id.edt_building)
    EditText edtBuilding;
    @BindView(R.id.edt_community)
    EditText edtCommunity;
    @BindView(R.id.edt_unit)
    EditText edtUnit;
    /**
     * Communities for the currently chosen area, as returned by the server; null until the first
     * response, emptied on every district change and replaced when the next response arrives.
     */
    private List<CompleteCommunity.DataBean> communities;
    private Province province;
    private City city;
    private County area;
    /**
     * town holds the chosen community in the selector's Street type; it is cleared when the user
     * switches to typing a community name.
     */
    private Street town;
    /**
     * districtSelector walks province, city and area from the fetched region tree, while
     * communitySelector is rebuilt on each open with that path fixed and the communities as its
     * last level.
     */
    private AddressSelector districtSelector;
    private AddressSelector communitySelector;
    private AddressDialog districtDialog;
    private AddressDialog communityDialog;
    /**
     * Set once the user closes the community picker to type a name; while true, taps on the
     * community field do not reopen the picker, until a new district is chosen.
     */
    private boolean manualInput;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_complete);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("完善信息");
        // Reads the home name from the application-wide initData, so that object must already be
        // set when this runs.
        tvHomename.setText(MyApplication.initData.getName());
        // Initialises the DBFlow database manager with this context before the selectors are
        // built.
        FlowManager.init(this);
        districtSelector = new AddressSelector(this);
        communitySelector = new AddressSelector(this);
        // Fetches the region tree asynchronously; until the response arrives, districtSelector has
        // no data source.
        loadRegions();
    }


    @OnClick({R.id.edt_community, R.id.tv_district, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_district://地区

                // Both calls close the soft keyboard: the first through whichever view has focus,
                // the second explicitly from the community field, which may hold focus after
                // manual entry.
                hideKeyboard();
                KeyboardUtils.hideKeyboard(edtCommunity, this);
                // The district dialog is created once and reused for later taps.
                if (districtDialog == null) {
                    districtDialog = new AddressDialog(this, districtSelector);
                }
                districtDialog.setOnAddressSelectedListener(this);
                districtDialog.show();
                break;
            case R.id.edt_community://小区
                // After the switch to manual entry the field acts as a plain text box, so the tap
                // does nothing more here.
                if (manualInput) {
                    return;
                }

                // area is set only by onAddressSelected, so this stops the picker from opening
                // before a district is chosen; area also supplies the countyId used below.
                if (area == null) {
                    ToastUtils.showToast("请先选择地区");
                    return;
                }
                // With no list, or an empty one, the field becomes an editable text box and the
                // keyboard opens; communities is still null if the request for the chosen district
                // has not answered yet.
                if (communities == null || communities.size() == 0) {
                    ToastUtils.showToast("暂无小区请手动输入");
                    edtCommunity.setFocusable(true);
                    edtCommunity.setCursorVisible(true);
                    edtCommunity.setFocusableInTouchMode(true);
                    edtCommunity.requestFocus();

                    edtCommunity.setClickable(false);
                    KeyboardUtils.showKeyboard(edtCommunity, this);
                    return;
                }


                // A fresh selector per open, so its data source and preselected path match the
                // current area and community list.
                communitySelector = new AddressSelector(this);


                // Communities are wrapped as Street items under the chosen area; for example,
                // three communities give three Street entries, each with countyId equal to
                // area.id.
                List<Street> streets = new ArrayList<>();
                for (int i = 0; i < communities.size(); i++) {
                    Street street = new Street();
                    street.countyId = area.id;
                    street.id = communities.get(i).getId();
                    street.name = communities.get(i).getName();
                    streets.add(street);
                }

                // Returns the already chosen province, city and area as one-item lists, so the
                // first three levels offer no alternative and only the community level is a real
                // choice.
                communitySelector.setDataSource(new AddressDataSource() {
                    @Override
                    public void loadProvinces(DataCallback<Province> callback) {
                        List<Province> provinces = new ArrayList<>();
                        provinces.add(province);
                        callback.onLoaded(provinces);
                    }

                    @Override
                    public void loadCities(int provinceId, DataCallback<City> callback) {
                        List<City> cities = new ArrayList<>();
                        cities.add(city);
                        callback.onLoaded(cities);
                    }

                    @Override
                    public void loadCounties(int cityId, DataCallback<County> callback) {
                        List<County> counties = new ArrayList<>();
                        counties.add(area);
                        callback.onLoaded(counties);
                    }

                    @Override
                    public void loadTowns(int countyId, DataCallback<Street> callback) {
                        callback.onLoaded(streets);
                    }
                });

                // The close view is the way into manual entry: it dismisses the picker, clears any
                // chosen community and opens the keyboard on the text field.
                communitySelector.getCloseView().setVisibility(View.VISIBLE);
                communitySelector.getCloseView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (communityDialog != null) {
                            communityDialog.dismiss();
                        }
                        edtCommunity.setFocusable(true);
                        edtCommunity.setCursorVisible(true);
                        edtCommunity.setFocusableInTouchMode(true);
                        edtCommunity.requestFocus();

                        edtCommunity.setClickable(false);
                        edtCommunity.setText("");
                        // town is cleared so that submitAddress sends the typed name rather than
                        // the id of a community picked earlier.
                        CompleteAddressActivity.this.town = null;
                        manualInput = true;
                        KeyboardUtils.showKeyboard(edtCommunity, CompleteAddressActivity.this);
                    }
                });
                // Preselects the fixed path, leaving the community level for the user to choose.
                communitySelector.setSelected(province, city, area);
                // A new dialog is built when none exists or while the field is empty; otherwise
                // the earlier dialog is reused.
                if (communityDialog == null || CommonUtils.isEmpty(edtCommunity.getText().toString())) {
                    communityDialog = new AddressDialog(this, communitySelector);
                }

                // The listener is replaced on every open, even on a reused dialog; it writes the
                // picked name into the field and keeps the Street in town for submitAddress.
                communityDialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County area, Street town) {
                        // A null town gives an empty name, which then fails the completeness check
                        // made on tv_ok.
                        String communityName = (town == null ? "" : town.name);
                        edtCommunity.setText(communityName);
                        CompleteAddressActivity.this.town = town;
                        if (communityDialog != null) {
                            communityDialog.dismiss();
                        }

                    }
                });

                communityDialog.show();

                break;
            case R.id.tv_ok://完成
                // All five fields must be non-empty; the community text counts whether it was
                // picked or typed, and the district text is filled only by onAddressSelected.
                if (CommonUtils.isEmpty(tvDistrict.getText().toString()) ||
                        CommonUtils.isEmpty(edtCommunity.getText().toString()) ||
                        CommonUtils.isEmpty(edtBuilding.getText().toString()) ||
                        CommonUtils.isEmpty(edtUnit.getText().toString()) ||
                        CommonUtils.isEmpty(edtRoom.getText().toString()))
                    ToastUtils.showToast(("请填全信息"));
                else {
                    submitAddress();
                }

                break;

        }
    }


    /**
     * 提交小区地址
     */
    private void submitAddress() {
        // All values are sent as strings, with ids turned into text by appending an empty string;
        // for example, id 42 becomes "42".
        HashMap<String, String> params = new HashMap<>();
        params.put("areaId", area.id + "");
        // A picked community with a non-zero id is sent as communityId; otherwise the typed text
        // is sent as communityName, so exactly one of the two keys is present.
        if (town != null && town.id != 0)
            params.put("communityId", town.id + "");
        else
            params.put("communityName", edtCommunity.getText().toString());
        params.put("towerNumber", edtBuilding.getText().toString());
        params.put("unitNumber", edtUnit.getText().toString());
        params.put("roomNumber", edtRoom.getText().toString());
        HttpUtils.post(params, "https://forward.service.example/ecosystem/addUserCommunity", new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                // Adding an NB device (AddDevListFragment) sends the user here until this flag is set.
                MyApplication.yFlag = true;
                ToastUtils.showToast("提交成功");
                finish();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    //加载城市
    private void loadRegions() {

        // Requests the whole region tree with no parameters; the response holds flat lists of
        // provinces, cities and areas, linked by parent ids.
        HttpUtils.post(new HashMap<String, String>(), "https://forward.service.example/ecosystem/getRegion", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logLong("--", response);
                // Parses the response with the application-wide JSON helper.
                CompleteDistrict completeRegion = MyApplication.helper.fromJson(response, CompleteDistrict.class);
                final CompleteDistrict.DataBean data = completeRegion.getData();

                // The three lists are final because the data source below captures them and
                // filters them on each later request.
                final List<Province> provinces = new ArrayList<>();
                final List<City> cities = new ArrayList<>();
                final List<County> counties = new ArrayList<>();
                for (int i = 0; i < data.getProvincemap().size(); i++) {
                    Province province = new Province();
                    province.id = data.getProvincemap().get(i).getId();
                    province.name = data.getProvincemap().get(i).getName();
                    provinces.add(province);
                }

                for (int i = 0; i < data.getCitymap().size(); i++) {
                    City city = new City();
                    // For cities, addressId carries the parent province id, and for areas it
                    // carries the parent city id; the filters in the data source depend on this.
                    city.provinceId = data.getCitymap().get(i).getAddressId();
                    city.id = data.getCitymap().get(i).getId();
                    city.name = data.getCitymap().get(i).getName();
                    cities.add(city);
                }
                for (int i = 0; i < data.getAreamap().size(); i++) {
                    County county = new County();
                    county.cityId = data.getAreamap().get(i).getAddressId();
                    county.id = data.getAreamap().get(i).getId();
                    county.name = data.getAreamap().get(i).getName();
                    counties.add(county);
                }

                districtSelector.setDataSource(new AddressDataSource() {
                    @Override
                    public void loadProvinces(DataCallback<Province> callback) {
                        callback.onLoaded(provinces);
                    }

                    @Override
                    public void loadCities(int provinceId, DataCallback<City> callback) {
                        // Filters by parent id on each call; for example, with cities whose
                        // provinceId values are 1, 1 and 2, loadCities(1) returns the first two.
                        List<City> citiesGet = new ArrayList<>();
                        for (int i = 0; i < cities.size(); i++) {
                            if (cities.get(i).provinceId == provinceId) {
                                citiesGet.add(cities.get(i));
                            }
                        }
                        callback.onLoaded(citiesGet);
                    }

                    @Override
                    public void loadCounties(int cityId, DataCallback<County> callback) {
                        List<County> countiesGet = new ArrayList<>();
                        for (int i = 0; i < counties.size(); i++) {
                            if (counties.get(i).cityId == cityId) {
                                countiesGet.add(counties.get(i));
                            }
                        }
                        callback.onLoaded(countiesGet);
                    }

                    @Override
                    public void loadTowns(int countyId, DataCallback<Street> callback) {

                        // Returns an empty town list; communities are loaded by a separate request
                        // once an area is chosen.
                        List<Street> streets = new ArrayList<>();
                        callback.onLoaded(streets);
                    }
                });
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view has focus with
        // a window token.
        if (im.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County area, Street town) {
        // Joins the chosen names with no separator and skips null levels; for example, names A, B
        // and C give "ABC".
        String cityName = (province == null ? "" : province.name) +
                (city == null ? "" : city.name) +
                (area == null ? "" : area.name) +
                (town == null ? "" : town.name);

        this.province = province;
        this.city = city;
        this.area = area;//地区切换，town==null
        this.town = null;
        tvDistrict.setText(cityName);
        // Clears the old community text; together with the nulled communityDialog below, this
        // makes the next tap build a new community dialog.
        edtCommunity.setText("");
        if (districtDialog != null) {
            districtDialog.dismiss();
        }

        if (communityDialog != null) {
            communityDialog = null;
        }

        // Emptying the old list keeps the picker from showing the previous district's communities
        // before loadCommunities replaces the list.
        if (communities != null)
            communities.clear();
        loadCommunities();

        // Turns the community field back into a tap-only view that opens the picker, undoing any
        // earlier switch to manual entry.
        edtCommunity.setCursorVisible(false);
        edtCommunity.setFocusable(false);
        edtCommunity.setFocusableInTouchMode(false);
        edtCommunity.setClickable(true);
        manualInput = false;

        hideKeyboard();

    }

    private void loadCommunities() {

        HashMap<String, String> params = new HashMap<>();
        // Needs area to be set; the only caller, onAddressSelected, calls this right after storing
        // area.
        params.put("areaId", area.id + "");
        HttpUtils.post(params, "https://forward.service.example/ecosystem/getCommunity", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                CompleteCommunity completeHome = MyApplication.helper.fromJson(response, CompleteCommunity.class);
                // Replaces the list as a whole; the picker built in onViewClicked reads it on the
                // next tap.
                communities = completeHome.getData();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
