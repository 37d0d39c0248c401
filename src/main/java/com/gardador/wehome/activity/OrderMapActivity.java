/*
 * Shows a live map for one order. Once the coarse-location permission is granted, the map follows
 * the device's own position and repeatedly posts the order and engineer ids to a map endpoint,
 * then drops a marker at the returned coordinates. The order id, engineer id, and the engineer's
 * name and phone arrive as intent extras in onCreate and feed both the request and the header
 * texts. The first own-position fixes and each timer tick both call loadOrderLocation; once a
 * marker is placed, markerPlaced stops the camera from following the user. A bottom sheet with the
 * engineer's details toggles on tap, and tapping the phone number offers a call once the call
 * permission is granted.
 */
package com.gardador.wehome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.LocationBean;
import com.gardador.wehome.bean.TengineerBean;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.widget.MyDialog;

import java.util.HashMap;

public class OrderMapActivity extends AppCompatActivity implements AMapLocationListener, AMap.OnMyLocationChangeListener {
    @BindView(R.id.bmapView)
    MapView mMapView;
    private AMap aMap;
    public ImmersionBar immersionBar;
    /**
     * Holds the current engineer marker. Each reply that carries data removes it before a new one
     * is added, so at most one engineer marker is on the map.
     */
    private Marker marker;
    /**
     * Set after the first marker is drawn and never cleared. From then on onMyLocationChange no
     * longer moves the camera or issues queries, and only the timer keeps refreshing the marker.
     */
    private boolean markerPlaced;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView rcvTime;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Kept in a field so onViewClicked can read the sheet state and flip it.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    float sheetOffset = 0;
    MyLocationStyle locationStyle;
    /**
     * Both ids default to 0 when the intent lacks the extra, and the request then sends them as
     * the string "0".
     */
    private int orderId;
    private int engineerId;
    private String engineerName;
    private String engineerPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_map);
        ButterKnife.bind(this);
        View bottomSheet = findViewById(R.id.ll_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        int orderWidth = ResourceUtils.getScreenHeight() - ResourceUtils.dpToPx(45);
        int itemWidth = orderWidth / 3;
        // A 50dp peek with hiding disabled keeps the sheet either collapsed or expanded, the two
        // states that onViewClicked toggles between.
        bottomSheetBehavior.setPeekHeight(ResourceUtils.dpToPx(50));
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // MapView needs each activity lifecycle call forwarded to it. onCreate passes the saved
        // state here, and onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
        mMapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getIntExtra("oid", 0);
        engineerId = intent.getIntExtra("eid", 0);
        // A serialized engineer bean takes precedence, and the separate name and phone string
        // extras are read only without it. If neither is present, both stay null: the name and
        // phone views show empty and string concatenation puts the word null into the tip text.
        TengineerBean engineer = (TengineerBean) intent.getSerializableExtra("engineer");
        if (engineer != null) {
            engineerName = engineer.getName();
            engineerPhone = engineer.getTel();
        } else {
            engineerName = intent.getStringExtra("engineerName");
            engineerPhone = intent.getStringExtra("engineerPhone");
        }
        setupViews();
    }

    public void setupViews() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(llTitle)
                .statusBarDarkFont(true, 0.2f)
                .init();
        tvTitle.setText("我的报单");
        tvName.setText(engineerName);
        tvTel.setText(engineerPhone);
        tvTip.setText("您的专属工程师" + engineerName + "正在火速前往，如有其他情况请电话联系");
        // Map setup, the location listener and the polling timer all start only in onGranted. On
        // denial, aMap stays null and nothing is loaded.
        PermissionUtils.requestPermission(this, "android.permission.ACCESS_COARSE_LOCATION", new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                //初始化地图控制器对象
                initMap();
            }

            @Override
            public void onDenied() {

            }
        });

    }

    private void initMap() {
        // The map controller is fetched once and reused if initMap runs again.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(5);
        locationStyle.interval(2000);
        locationStyle.showMyLocation(true);
        locationStyle.radiusFillColor(ResourceUtils.getColor(R.color.transparent));
        locationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        // Each tick requests the engineer's position again. onDestroy calls
        // TimerHelper.cancelTimer so the ticks end with the activity.
        TimerHelper.restartTimer(300, new TimerHelper.TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                loadOrderLocation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        TimerHelper.cancelTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Posts oid and eid and redraws the marker from the reply. For example, orderId 12 and
     * engineerId 7 send oid="12" and eid="7".
     */
    private void loadOrderLocation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", "" + orderId);
        params.put("eid", "" + engineerId);
        HttpUtils.post(params, "https://forward.service.example/ecosystem/findOneOrderMap", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LocationBean bean = MyApplication.helper.fromJson(response, LocationBean.class);
                LocationBean.DataBean data = bean.getData();
                // A reply without data returns before the old marker is removed, so the last known
                // position stays on the map.
                if (data == null) {
                    return;
                }
                if (marker != null) {
                    marker.remove();
                }
                // Only a non-empty latitude leads to a new marker; an empty one leaves no marker,
                // because the old one was already removed. Both strings go through
                // Double.parseDouble, which throws NumberFormatException on text that is not a
                // number.
                if (data != null && !CommonUtils.isEmpty(data.getLatitude())) {
                    LatLng latLng = new LatLng(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude()));
                    marker = aMap.addMarker(new MarkerOptions().position(latLng).title("北京").snippet("DefaultMarker"));
                    // Zoom 17 matches the level onMyLocationChange uses for the user's own
                    // position.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    markerPlaced = true;
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @OnClick({R.id.iv_left, R.id.ll_sheet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_sheet:
                // Any state other than expanded, including collapsed or mid-drag, goes to
                // expanded.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Until the first engineer marker is drawn, each own-position update centres the camera on
        // the user at zoom 17 and starts another query. This lets the marker appear without
        // waiting for a timer tick.
        if (markerPlaced) {
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
        loadOrderLocation();
    }

    @OnClick(R.id.tv_tel)
    public void onViewClicked() {
        // The dialog is built only after CALL_PHONE is granted; on denial nothing happens.
        PermissionUtils.requestPermission(this, "android.permission.CALL_PHONE", new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                MyDialog dialog = new MyDialog(OrderMapActivity.this, 1);
                dialog.setContent(engineerPhone);
                dialog.setButtonText("拨打");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onButtonClick(int id) {
                        // Only the dialog's main button places the call, through a tel: URI. Any
                        // click closes the dialog.
                        if (id == R.id.my_dialog_button) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + engineerPhone));
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });
    }
}
