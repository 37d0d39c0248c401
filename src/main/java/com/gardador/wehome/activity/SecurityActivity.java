/*
 * Runs a home-security screen: sensors fetched from the server fill a horizontal list, and a
 * sensor can be long-pressed and dragged up into a square area, where it becomes its own small
 * floating window added through the WindowManager. Touches reach the list through
 * dispatchTouchEvent, which creates, moves or removes that window while a drag is active and, on
 * release, takes the sensor out of the list; each floating window then handles its own moves and
 * drops, and returns to the list when dropped below the area. The list sensorSorts and the maps
 * floatingLayouts and floatingSensors, both keyed by sensor id, form the shared state, and one
 * LayoutParams object is reused for every window, so its x and y must be set before each add or
 * update. Window positions, alarm toggles, five defence-plan tabs, two in-home and out-home
 * switches and a home picture are read from or written to the server through posted requests whose
 * callbacks update the views.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AllSensors;
import com.gardador.wehome.bean.OutInState;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.bean.StrategyList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.DesUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.StatusBarUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.EditDefenceDialog;
import com.gardador.wehome.widget.SafeGuidePopup;
import com.gardador.wehome.widget.SwitchButton;
import com.gardador.wehome.widget.DragTouchCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安防中心
 */
public class SecurityActivity extends BaseActivity implements View.OnLongClickListener, SwitchButton.OnCheckChangedListener, DragTouchCallback.DragListener {


    /**
     * Square region, as wide as the screen, that floating sensor windows are placed over; its
     * on-screen top and bottom edges decide how a drop is handled.
     */
    @BindView(R.id.rl_drag_area)
    RelativeLayout rlDragArea;
    @BindView(R.id.tv_defence)
    TextView tvDefence;
    @BindView(R.id.tv_undefence)
    TextView tvUndefence;
    @BindView(R.id.tv_st1)
    TextView tvSt1;
    @BindView(R.id.tv_st2)
    TextView tvSt2;
    @BindView(R.id.tv_st3)
    TextView tvSt3;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Five tabs in a fixed order: index 0 defence, 1 undefence, and 2 to 4 the custom plans at
     * locations 1 to 3; highlightStrategyTab indexes into this array.
     */
    private TextView[] strategyTabs;

    /**
     * Every floating window shares wmParams, and each add or update uses its current values, so
     * every caller sets x and y just before the call.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;
    /**
     * Floating window root per sensor id; a key being present means the sensor is shown above the
     * list instead of in it.
     */
    Map<Integer, LinearLayout> floatingLayouts;
    /**
     * The list entry behind each floating window, keyed like floatingLayouts, so it can be put
     * back into the list or counted in a saved plan.
     */
    Map<Integer, SensorsSortBean> floatingSensors;
    /**
     * True between the drag callback's onDragStart and onDragEnd; dispatchTouchEvent only creates,
     * removes or drops windows while it is set.
     */
    private boolean resumed;
    /**
     * Return value of a floating window's touch listener; reset to false on each press so the
     * press itself is not consumed.
     */
    private boolean touchConsumed;
    /**
     * Set once a floating window has really moved in the current gesture, so a release inside the
     * area saves a position only after real movement.
     */
    private boolean windowMoved;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.toggle_desc)
    TextView toggleDesc;
    @BindView(R.id.switch_btn_out)
    SwitchButton switchBtnOut;
    @BindView(R.id.toggle_desc_out)
    TextView toggleDescOut;
    /**
     * In-home and out-home arming state, taken from the application-wide object at startup; when
     * null the switch handler does nothing.
     */
    private OutInState homeState;
    /**
     * Custom plans from the last loadStrategies response; null until it arrives, which makes
     * findStrategyId report no plan.
     */
    private List<StrategyList.DataBean.AllStrategyBean> strategies;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_eg)
    ImageView ivEg;
    /**
     * Images returned by the picker; only the first one is uploaded and shown.
     */
    List<LocalMedia> selectedMedia;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_security);
        // Binding has to follow setContentView so the annotated fields resolve against this
        // layout.
        ButterKnife.bind(this);
    }


    @Override

    public void initStateView() {
        super.initStateView();
        //为文本控件设置内容
        initTitleBar();
        titleView.setText("安防中心");

        // The lock persists between visits; when locked the picture button is hidden and floating
        // windows can neither be moved nor dropped.
        securityLocked = PreferenceUtils.getBoolean2(this, "security_lock_toggle", false);
        rightText.setText(securityLocked ? "编辑" : "锁定");

        tvChange.setVisibility(securityLocked ? View.GONE : View.VISIBLE);

        rightText.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
        selectedMedia = new ArrayList<>();

        strategyTabs = new TextView[]{tvDefence, tvUndefence, tvSt1, tvSt2, tvSt3};


        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // Window x and y are measured from the top-left corner, so they take raw screen pixels
        // such as those from getLocationOnScreen or getRawX.
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.format = PixelFormat.TRANSPARENT;// 透明
        // A panel type is attached to this activity's window; FLAG_NOT_TOUCH_MODAL passes touches
        // outside a window on to what lies behind it, and FLAG_NOT_FOCUSABLE keeps key focus on
        // the activity.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        floatingLayouts = new HashMap<>();
        floatingSensors = new HashMap<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Tracks the first visible card so that a window dropped back into the list is reinserted
        // just after it, near what the user is looking at.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                Logger.logDebug("firstVisibleItemPosition" + firstVisiblePosition);
            }
        });
        // The callback gets this activity as its listener, which is how onDragStart and onDragEnd
        // are reached while the helper drags a card.
        DragTouchCallback dragTouchCallback = new DragTouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerview);
        sensorSorts = new ArrayList<>();
        sensorAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SensorsSortBean>(this, R.layout.item_sensor_security, sensorSorts) {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            protected void convert(ViewHolder holder, SensorsSortBean sensorsSortBean, int position) {
                SensorsBean sensorsBean = sensorsSortBean.getSensors();
                ImageView icon = (ImageView) holder.getView(R.id.iv_pic);
                Glide.with(SecurityActivity.this).load("https://safe.example:1443/fos" + sensorsBean.getIconAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(icon);
                holder.setText(R.id.tv_name, sensorsBean.getSname());
                holder.setText(R.id.tv_label, sensorsBean.getTagName());
                // Tapping a card posts an alarm toggle for its sensor and re-enables all five
                // tabs, including whichever of defence or undefence highlightStrategyTab had
                // disabled.
                holder.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSensorAlarm(sensorsBean, holder, null);
                        for (int i = 0; i < strategyTabs.length; i++) {
                            strategyTabs[i].setEnabled(true);
                        }
                    }
                });
                final LinearLayout parentLayout = (LinearLayout) holder.getView(R.id.ll_parent);
                parentLayout.setClickable(true);
                // The tag carries the sensor id that dispatchTouchEvent reads back to find the
                // list entry and its floating window.
                parentLayout.setTag(sensorsBean.getId());
                // A long press only marks this card as the one being dragged and vibrates for 70
                // ms; the window itself appears later, on the first qualifying move in
                // dispatchTouchEvent.
                parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ((Vibrator) SecurityActivity.this.getSystemService(VIBRATOR_SERVICE)).vibrate(70L);
                        draggingLayout = parentLayout;
                        Logger.logDebug("按下");
                        return true;
                    }
                });
            }
        };
        recyclerview.setAdapter(sensorAdapter);


        // Each load posts its own request and fills its part of the screen from its own callback.
        loadSensors();

        loadStrategies();
        loadHomePicture();

        rlDragArea.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.getScreenWidth(), ResourceUtils.getScreenWidth()));
        // The area's bottom edge is read after a one-second delay, once layout has given it a
        // position and height, and stored in dp to match the converted touch points. Until then
        // bottomBoundary stays 0, so nearly every move counts as below the area.
        rlDragArea.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                rlDragArea.getLocationOnScreen(loc);
                bottomBoundary =  ResourceUtils.pxToDp(loc[1] + rlDragArea.getMeasuredHeight());
                Logger.logDebug(bottomBoundary + "底部边界");
            }
        }, 1000);
        // Only the three custom tabs take long presses, which open the dialog for naming and
        // saving a plan.
        tvSt1.setOnLongClickListener(this);
        tvSt2.setOnLongClickListener(this);
        tvSt3.setOnLongClickListener(this);
        //初始化
        homeState = MyApplication.outInState;
        if (homeState != null) {
            switchBtn.setStatus(homeState.getData().getInHomeState() == 1);
            switchBtnOut.setStatus(homeState.getData().getOutHomeState() == 1);
        }
        // Listeners are attached only after the initial setStatus calls, so those calls run with
        // no listener set.
        switchBtn.setOnCheckChangedListener(this);
        switchBtnOut.setOnCheckChangedListener(this);
    }

    /**
     * Called through the drag callback when the list starts dragging a card; turns on the
     * floating-window handling in dispatchTouchEvent.
     */
    @Override
    public void onDragStart() {
        resumed = true;
    }

    /**
     * Ends the gesture by clearing both the flag and the dragged card, so later touches pass
     * straight through dispatchTouchEvent.
     */
    @Override
    public void onDragEnd() {
        resumed = false;
        draggingLayout = null;
    }

    /**
     * Screen y of the drag area's bottom edge, in dp; touches at or above it are inside the area,
     * touches below it are over the list.
     */
    private int bottomBoundary;
    /**
     * Set by the scroll listener; it stays -1 until the first scroll, in which case a returning
     * window is inserted at index 0 (-1 + 1).
     */
    private int firstVisiblePosition = -1;
    /**
     * Last raw touch point of a floating window, with a fixed offset on y; only differences from
     * the press point are used, and the offset cancels out in those.
     */
    private float rawX;
    private float rawY;
    /**
     * Card chosen by the latest long press, or null when no list drag is in progress.
     */
    LinearLayout draggingLayout;
    private boolean securityLocked = false;
    private List<SensorsSortBean> sensorSorts;
    private com.zhy.adapter.recyclerview.CommonAdapter<SensorsSortBean> sensorAdapter;

    /**
     * Sees every touch before the views do, so a long-pressed card can spawn and steer a floating
     * copy while the list's own drag continues underneath. Both coordinates are converted to dp to
     * compare with bottomBoundary, and every path ends by handing the event on to super.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean dispatchTouchEvent(MotionEvent event) {

        int screenX = ResourceUtils.pxToDp((int) event.getRawX());
        int screenY = ResourceUtils.pxToDp((int) event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (draggingLayout == null) {
                    return super.dispatchTouchEvent(event);
                }
                // Inside the area during an active drag: the window is placed at the card's
                // current screen position, read fresh on each move.
                if (screenY <= bottomBoundary && resumed) {
                    Logger.logDebug("可以开始拖拽了");
                    int[] loc = new int[2];
                    draggingLayout.getLocationOnScreen(loc);
                    wmParams.x = loc[0];
                    wmParams.y = loc[1];
                    int id = (int) draggingLayout.getTag();
                    SensorsBean sensorsBean = null;
                    // Scans the whole list comparing p_sensors_id with the tag; the last match
                    // wins, and no match leaves sensorsBean null.
                    for (int i = 0; i < sensorSorts.size(); i++) {
                        if (sensorSorts.get(i).getP_sensors_id() == id) {
                            sensorsBean = sensorSorts.get(i).getSensors();
                        }
                    }
                    //浮窗不存在，才是添加浮窗
                    if (floatingLayouts.get(id) == null) {
                        // With no matching entry no window is created and the event passes on
                        // unchanged.
                        if (sensorsBean == null) {
                            return super.dispatchTouchEvent(event);
                        }
                        addFloatingSensor(id, sensorsBean);
                    } else {//已存在浮窗，就是我们移动浮窗
                        LinearLayout linearLayout = floatingLayouts.get(id);
                        windowManager.updateViewLayout(linearLayout, wmParams);

                    }
                }
                //超出布局的边界
                if (screenY > bottomBoundary && resumed) {
                    // Below the area during a drag: an existing window is removed again, so the
                    // sensor stays in the list unless it is released inside the area.
                    int id = (int) draggingLayout.getTag();
                    //浮窗已存在，就移除浮窗
                    if (floatingLayouts.get(id) != null) {
                        LinearLayout linearLayout = floatingLayouts.get(id);
                        windowManager.removeViewImmediate(linearLayout);
                        floatingLayouts.remove(id);
                        floatingSensors.remove(id);
                    }
                }

                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //松手时在布局上方的浮窗放回布局顶部
                if (draggingLayout == null) {
                    return super.dispatchTouchEvent(event);
                }
                // Releasing above the area's top edge snaps the window's top onto that edge and
                // centres it horizontally on the finger; the window is placed in px while the
                // comparison uses dp.
                int[] loc = new int[2];
                rlDragArea.getLocationOnScreen(loc);
                int drawTop = ResourceUtils.pxToDp(loc[1]);
                if (screenY < drawTop) {
                    int orginal = (int) draggingLayout.getTag();
                    if (floatingLayouts.get(orginal) != null) {
                        LinearLayout linearLayout = floatingLayouts.get(orginal);
                        wmParams.x = (int) event.getRawX() - linearLayout.getMeasuredWidth() / 2;
                        wmParams.y = loc[1];
                        windowManager.updateViewLayout(linearLayout, wmParams);
                    }
                }


                //删除数据源，刷新界面
                if (draggingLayout != null) {
                    // The card leaves the list only when a window exists and the drag is still
                    // active; this runs before super passes the release on, so resumed has not yet
                    // been cleared by the drag callback.
                    int orginal = (int) draggingLayout.getTag();
                    if (floatingLayouts.get(orginal) != null && resumed) {
                        int position = 0;
                        for (int i = 0; i < sensorSorts.size(); i++) {
                            int id = sensorSorts.get(i).getP_sensors_id();
                            if (orginal == id) {
                                position = i;
                                break;
                            }
                        }
                        // notifyItemRemoved is followed by a full refresh, so every remaining card
                        // rebinds with its current data and tag.
                        sensorSorts.remove(position);
                        sensorAdapter.notifyItemRemoved(position);
                        sensorAdapter.notifyDataSetChanged();
                        Logger.logDebug("删除并刷新" + position);
                        draggingLayout.getLocationOnScreen(loc);
                        Logger.logDebug("外层取消" + loc[0] + "::" + loc[1]);
                        // The saved position is the floating window's position, as last set in
                        // wmParams.
                        saveSensorPosition(orginal, wmParams.x + "", wmParams.y + "");
                    }
                }

                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 添加悬浮传感器
     *
     * @param id
     * @param sensorsBean
     */
    private void addFloatingSensor(int id, SensorsBean sensorsBean) {
        //最外层容器
        LinearLayout sensorLayout = new LinearLayout(this);
        // Builds a 100 dp window for one sensor: a vertical column of a 40 dp icon box, the name
        // and the tag. The box is a RelativeLayout whose child 0 is the icon and child 1 the
        // shield, the order refreshSensorStatus relies on to find the shield. The window opens at
        // the current x and y of wmParams, so callers set those first.
        sensorLayout.setGravity(Gravity.CENTER);//设置居中
        sensorLayout.setOrientation(LinearLayout.VERTICAL);//线性方向 上下排列

        sensorLayout.setFocusable(true);
        sensorLayout.setClickable(true);
        // The root's own listener only logs and returns false; moving and dropping are handled by
        // the children's listener attached at the end.
        sensorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logDebug("空白遮盖区域");
                return false;
            }
        });
        //子组件
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ResourceUtils.dpToPx(40), ResourceUtils.dpToPx(40));//子组件的大小
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //第一个图标
        final ImageView icon = new ImageView(this);
        Glide.with(this).load("https://safe.example:1443/fos" + sensorsBean.getIconAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(icon);
        relativeLayout.addView(icon, relativeParams);
        //第二个蒙版开关
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        final ImageView alarm = new ImageView(this);
        alarm.setImageResource(R.drawable.shield_active);
        alarm.setTag(id);


        // The shield shows active only for msg_status 1; this replaces the image set just above.
        alarm.setImageResource(sensorsBean.getMsg_status() != 1 ? R.drawable.shield_normal : R.drawable.shield_active);
        // Tapping the icon box toggles this sensor's alarm, passing the shield so the callback can
        // redraw it, and re-enables every tab.
        final View.OnClickListener alarmClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleSensorAlarm(sensorsBean,null,alarm);
                for (int i = 0; i < strategyTabs.length; i++) {
                    strategyTabs[i].setEnabled(true);
                }

            }
        };
        relativeLayout.addView(alarm, relativeParams2);
        relativeLayout.setOnClickListener(alarmClick);

        //标题
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView name = new TextView(this);
        name.setClickable(true);
        name.setTextColor(ResourceUtils.getColor2(R.color.black));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setText(sensorsBean.getSname());
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);

        TextView tag = new TextView(this);
        tag.setClickable(true);
        tag.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tag.setText(sensorsBean.getTagName());

        sensorLayout.addView(relativeLayout, iconParams);
        sensorLayout.addView(name, textParams);
        sensorLayout.addView(tag, textParams);


        // The root carries the sensor id so the shared touch listener can look up its window
        // again.
        sensorLayout.setTag(id);
        floatingLayouts.put(id, sensorLayout);


        // floatingSensors is filled by a p_sensors_id match in the list, so the entry must still
        // be in sensorSorts here; dispatchTouchEvent and loadSensors both remove it from the list
        // only after this call.
        for (int i = 0; i < sensorSorts.size(); i++) {
            int orginalId = sensorSorts.get(i).getP_sensors_id();
            if (id == orginalId) {
                floatingSensors.put(id, sensorSorts.get(i));
                break;
            }
        }

        // Width and height are written into the shared params, so each window added or updated
        // after this is 100 by 100 dp.
        wmParams.width = ResourceUtils.dpToPx(100);
        wmParams.height = ResourceUtils.dpToPx(100);

        windowManager.addView(sensorLayout, wmParams);

        // The listener goes on the three children, which receive touches on their own area before
        // the root does.
        attachTouchListeners(sensorLayout);
    }

    /**
     * Press point of the current gesture on a floating window; downRawY carries the same offset as
     * rawY.
     */
    private float downLocalX;
    private float downLocalY;
    private float downRawX;
    private float downRawY;

    /**
     * One listener shared by the window's children moves the window on drag and decides on release
     * whether it goes back to the list, snaps to the area's top or just saves its place. It
     * returns touchConsumed, false for the press and true after a move, except that a release with
     * no movement on an axis returns false.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void attachTouchListeners(final LinearLayout sensorLayout) {
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rawX = event.getRawX();
                // The constant offset cancels out in every comparison with downRawY.
                rawY = event.getRawY() - 25;

                int cameraX = ResourceUtils.pxToDp((int) event.getRawX());
                int cameraY = ResourceUtils.pxToDp((int) event.getRawY());
                Logger.logDebugTagged(cameraX + "镜像", cameraY + "镜像");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downLocalX = event.getX();
                        downLocalY = event.getY();
                        downRawX = rawX;
                        downRawY = rawY;
                        touchConsumed = false;
                        windowMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logDebug(Math.abs(rawX - downRawX) + ":移动:" + Math.abs(rawY - downRawY));
                        // The window moves only when both axes have changed by more than 5 px and
                        // the screen is unlocked; for example 8 px across and 3 px down leaves it
                        // where it is. When it moves it is centred on the finger using its
                        // measured size.
                        if (Math.abs(rawX - downRawX) != 0 && Math.abs(rawY - downRawY) != 0) {
                            if (Math.abs(rawX - downRawX) > 5 && Math.abs(rawY - downRawY) > 5 && !securityLocked) {
                                wmParams.x = (int) event.getRawX() - sensorLayout.getMeasuredWidth() / 2;
                                wmParams.y = (int) event.getRawY() - sensorLayout.getMeasuredHeight() / 2;
                                windowManager.updateViewLayout(sensorLayout, wmParams);
                                windowMoved = true;
                            }
                        }
                        // From the first move on, the listener consumes the gesture.
                        touchConsumed = true;
                        float localX = event.getX();
                        float localY = event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touchConsumed = true;
                        Logger.logDebug(Math.abs(rawX - downRawX) + "::" + Math.abs(rawY - downRawY));
                        // A release with zero change on either axis returns false, so the view's
                        // own touch handling runs and a tap on the icon box reaches its click
                        // listener, which toggles the alarm.
                        if (Math.abs(rawX - downRawX) != 0 && Math.abs(rawY - downRawY) != 0) {
                            // When locked the release is consumed without any drop handling or
                            // saving.
                            if (securityLocked) {
                                return true;
                            }
                            int[] loc = new int[2];
                            rlDragArea.getLocationOnScreen(loc);
                            int drawTop = ResourceUtils.pxToDp(loc[1]);
                            Logger.logDebug("copy层取消");
                            int orginal = (int) sensorLayout.getTag();
                            //放手回到集合中去
                            if (cameraY > bottomBoundary) {
                                // Dropped below the area: the window is removed, its entry goes
                                // back into the list just after the first visible card, and empty
                                // coordinates are posted for the sensor; the break skips the other
                                // drop cases.
                                Logger.logDebug("回到集合中去");
                                if (floatingLayouts.get(orginal) != null) {
                                    LinearLayout linearLayout = floatingLayouts.get(orginal);
                                    windowManager.removeViewImmediate(linearLayout);
                                    floatingLayouts.remove(orginal);
                                    SensorsSortBean sensorsSortBean = floatingSensors.get(orginal);
                                    sensorSorts.add(firstVisiblePosition + 1, sensorsSortBean);
                                    sensorAdapter.notifyDataSetChanged();
                                    floatingSensors.remove(orginal);

                                    Logger.logDebug("copy层取消" + wmParams.x + "::" + wmParams.y);
                                    saveSensorPosition(orginal, "", "");
                                }
                                break;
                            }

                            //放手在布局上方，移到布局顶部
                            if (cameraY < drawTop) {
                                // Dropped above the area: the window snaps its top onto the area's
                                // top edge, centred on the finger, and that spot is saved.
                                wmParams.x = (int) event.getRawX() - sensorLayout.getMeasuredWidth() / 2;
                                wmParams.y = loc[1];
                                windowManager.updateViewLayout(sensorLayout, wmParams);
                                Logger.logDebug("copy层取消" + wmParams.x + "::" + wmParams.y);
                                saveSensorPosition(orginal, wmParams.x + "", wmParams.y + "");
                            } else if (windowMoved) {//放在布局中的不要修改，只是保存位置
                                saveSensorPosition(orginal, wmParams.x + "", wmParams.y + "");
                            }
                        } else {
                            return false;
                        }


                        break;
                }

                return touchConsumed;
            }
        };
        for (int i = 0; i < sensorLayout.getChildCount(); i++) {
            View child = sensorLayout.getChildAt(i);
            child.setOnTouchListener(touchListener);
        }
    }

    /**
     * 加载传感器
     */
    private void loadSensors() {
        // Fetches every sensor of the home with room id -1, keeps in the list those whose vendor
        // is not 8, then moves each one that has both saved coordinates into its own floating
        // window.
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("c_familyroom_id", "-1");
        HttpUtils.post(map, "https://forward.example/ecosystem/api/v1/ecosystem/MyHomeOneTagAllSensor", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                AllSensors allSensors = MyApplication.helper.parse(response, AllSensors.class);
                // Clearing first keeps a repeated load from duplicating entries.
                sensorSorts.clear();
                List<SensorsSortBean> sensorList = allSensors.getData().getPsensorsSortsArray();
                for (int i = 0; i < sensorList.size(); i++) {
                    if (8 != sensorList.get(i).getSensors().getVendor()) {
                        sensorSorts.add(sensorList.get(i));
                    }

                }
                // Walking backwards lets remove(i) run without shifting the entries not yet
                // visited.
                for (int i = sensorSorts.size() - 1; i >= 0; i--) {
                    SensorsBean sensorsBean = sensorSorts.get(i).getSensors();
                    //已保存坐标的传感器放到浮窗中
                    if (!CommonUtils.isEmpty(sensorsBean.getXcoordinates()) && !CommonUtils.isEmpty(sensorsBean.getYcoordinates())) {
                        wmParams.x = Integer.parseInt(sensorsBean.getXcoordinates());
                        // Saved y excludes the status bar and the 45 dp title, the inverse of
                        // saveSensorPosition; for example a stored 93 with a 72 px status bar and
                        // 45 dp at 135 px opens the window at y 300.
                        wmParams.y = Integer.parseInt(sensorsBean.getYcoordinates()) + StatusBarUtils.getStatusBarHeight(SecurityActivity.this) + ResourceUtils.dpToPx(45);//状态栏和标题
                        addFloatingSensor(sensorsBean.getId(), sensorsBean);
                        sensorSorts.remove(i);
                    }
                }
                sensorAdapter.notifyDataSetChanged();

                // The guide popup shows once per app version, since the preference key includes
                // the version and is set to false after showing.
                if(PreferenceUtils.getBoolean2(SecurityActivity.this,"first_into_security_version"+DeviceUtils.getAppVersion(2),true)){
                    SafeGuidePopup popup = new SafeGuidePopup(SecurityActivity.this, new int[]{R.drawable.security_guide});
                    popup.showAtLocation(ivPic, Gravity.CENTER, 0, 0);
                    PreferenceUtils.putBoolean(SecurityActivity.this,"first_into_security_version"+DeviceUtils.getAppVersion(2),false);
                }
            }


            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 刷新下状态
     */
    private void refreshSensorStatus() {
        // Re-reads all sensors and copies only msg_status onto the matching beans already held, in
        // the list and behind floating windows, then redraws each floating shield and the list.
        // Each server entry is compared against all held ones, so the work grows with both counts,
        // and sensors not already held are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("c_familyroom_id", "-1");
        HttpUtils.post(map, "https://forward.example/ecosystem/api/v1/ecosystem/MyHomeOneTagAllSensor", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                AllSensors allSensors = MyApplication.helper.parse(response, AllSensors.class);
                List<SensorsSortBean> sensorSortResult = allSensors.getData().getPsensorsSortsArray();
                for (int i = 0; i < sensorSortResult.size(); i++) {


                    for (int j = 0; j < sensorSorts.size(); j++) {
                        if (sensorSorts.get(j).getSensors().getId() == (sensorSortResult.get(i).getSensors().getId())) {
                            sensorSorts.get(j).getSensors().setMsg_status(sensorSortResult.get(i).getSensors().getMsg_status());
                        }
                    }

                    Set<Map.Entry<Integer, SensorsSortBean>> entrySet = floatingSensors.entrySet();
                    for (Map.Entry<Integer, SensorsSortBean> entry : entrySet) {
                        int sensorId = entry.getKey();
                        if (sensorId == (sensorSortResult.get(i).getSensors().getId())) {
                            SensorsSortBean sensorSort = entry.getValue();
                            sensorSort.getSensors().setMsg_status(sensorSortResult.get(i).getSensors().getMsg_status());
                        }
                    }


                    Iterator<Map.Entry<Integer, LinearLayout>> iterator = floatingLayouts.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, LinearLayout> next = iterator.next();
                        int id = next.getKey();

                        if (id == (sensorSortResult.get(i).getSensors().getId())) {
                            LinearLayout linearLayout = next.getValue();
                            // Child 0 of the window is the icon box and its child 1 the shield,
                            // the order in which addFloatingSensor adds them.
                            RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(0);
                            ImageView im2 = (ImageView) relativeLayout.getChildAt(1);
                            im2.setImageResource(sensorSortResult.get(i).getSensors().getMsg_status() == 1 ? R.drawable.shield_active : R.drawable.shield_normal);

                        }
                    }

                    int vendorNum = sensorSortResult.get(i).getSensors().getVendor();
                }

                sensorAdapter.notifyDataSetChanged();

            }


            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 加载布防方案图标列表
     */
    private void loadStrategies() {
        // Reads the plans and the id of the active one: 0 highlights defence, -1 undefence, and
        // any other value is matched against plan ids. A plan's location 1 to 3 picks its tab, so
        // the tab index is location plus one; for example active id 57 on a plan at location 2
        // highlights index 3, tvSt2.
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        HttpUtils.post(map, "https://forward.example/ecosystem/showHomeAllSecurityStrategyList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                StrategyList strategyList = MyApplication.helper.parse(response, StrategyList.class);
                int state = strategyList.getData().getOpeningId();
                if (0 == state) {
                    highlightStrategyTab(0);
                } else if (-1 == state) {
                    highlightStrategyTab(1);
                }

                strategies = strategyList.getData().getAllStrategy();
                // With no plan list the custom tabs keep their current labels and highlight.
                if (strategies == null) {
                    return;
                }
                for (int i = 0; i < strategies.size(); i++) {
                    StrategyList.DataBean.AllStrategyBean strategy = strategies.get(i);
                    switch (strategy.getLocation()) {
                        case 1:
                            tvSt1.setText(strategy.getName());
                            break;
                        case 2:
                            tvSt2.setText(strategy.getName());
                            break;
                        case 3:
                            tvSt3.setText(strategy.getName());
                            break;
                        default:
                            break;
                    }
                    if (state == strategy.getId()) {
                        switch (strategy.getLocation()) {
                            case 1:
                                highlightStrategyTab(2);
                                break;
                            case 2:
                                highlightStrategyTab(3);
                                break;
                            case 3:
                                highlightStrategyTab(4);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }


            @Override
            public void onError(String error) {
            }
        });
    }


    /**
     * 保存传感器界面上的位置
     *
     * @param sensorId
     * @param x
     * @param y
     */
    private void saveSensorPosition(int sensorId, String x, String y) {
        // Posts a sensor's window position; x is sent as given, while a non-empty y has the status
        // bar and 45 dp title subtracted and is clamped at 0. For example y 300 with a 72 px bar
        // and 135 px title gives 93, and y 150 gives 0. Empty x and y, used when a sensor returns
        // to the list, are sent unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("sid", sensorId + "");
        map.put("Xcoordinate", x + "");
        if (!CommonUtils.isEmpty(y)) {
            int sysBarHeight = StatusBarUtils.getStatusBarHeight(SecurityActivity.this);
            int top = ResourceUtils.dpToPx(45);
            int dragKeep = Integer.parseInt(y) - sysBarHeight - top;
            if (dragKeep < 0) {
                dragKeep = 0;
            }
            map.put("Ycoordinate", dragKeep + "");
        } else {
            map.put("Ycoordinate", y + "");
        }
        map.put("aid", "0");
        HttpUtils.post(map, "https://forward.example/ecosystem/addCoordinateAndUpdateCoordinate", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }


    /**
     * 切换传感器的报警状态
     *
     * @param sensorsBean
     * @param holder
     */
    private void toggleSensorAlarm(final SensorsBean sensorsBean, final ViewHolder holder,final ImageView im_security) {
        // Asks the server for the opposite of the sensor's current msg_status, where 1 sends 0 and
        // any other value sends 1, and flips the bean only on success, so a failed request leaves
        // bean and icon as they were. A floating window passes its shield and a null holder, and
        // the shield is redrawn from the new value.
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("sid", sensorsBean.getId() + "");
        map.put("state", sensorsBean.getMsg_status() == 1 ? "0" : "1");
        HttpUtils.post(map, "https://forward.example/ecosystem/api/v1/ecosystem/updateOneSensorMsgStatus", new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                sensorsBean.setMsg_status(sensorsBean.getMsg_status() == 1 ? 0 : 1);
                if(holder!=null){
                }else{
                    im_security.setImageResource(sensorsBean.getMsg_status() == 1 ? R.drawable.shield_active : R.drawable.shield_normal);
                }
                int vendorNum = sensorsBean.getVendor();
            }


            @Override
            public void onError(String error) {
            }

        });
    }


    /**
     * 使用方案
     */
    private void applyStrategy(int strategyId) {
        // Activates a plan, where 0 is defence, -1 undefence and any other value a plan id, then
        // on success reloads the sensor states to show the result.
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("strategyId", strategyId + "");
        HttpUtils.post(map, "https://forward.example/ecosystem/openSecurityStrategyAllSensors", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                refreshSensorStatus();
            }


            @Override
            public void onError(String error) {
            }

        });
    }


    /**
     * Floating windows added through the WindowManager are removed here, and pending requests are
     * cancelled through HttpUtils; removeAllFloatingViews already empties both maps before the
     * clears that follow.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 先移除浮窗，再清空集合
        removeAllFloatingViews();
        if (floatingLayouts != null) {
            floatingLayouts.clear();
        }
        if (floatingSensors != null) {
            floatingSensors.clear();
        }
        HttpUtils.cancelAll();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code the gallery is opened with in onViewClicked; a cancelled or
        // empty pick changes nothing.
        switch (requestCode) {
            case 188:
                // 图片选择结果回调
                if (resultCode != RESULT_OK) return;
                List<LocalMedia> local = PictureSelector.obtainMultipleResult(data);
                if (local == null || local.size() == 0) {
                    return;
                }
                selectedMedia.clear();
                // The stored list is replaced by the new pick; the upload reads only index 0.
                selectedMedia.addAll(0, local);
                uploadHomePicture();
                break;
            default:
                break;
        }
    }


    /**
     * 上传家居图片
     */
    private void uploadHomePicture() {
        // Sends uid and homeid as JSON encrypted by DesUtils in the multipart field data, plus the
        // compressed image as headImg; on success the local file is shown at once instead of
        // fetching it back. A JSONException is only printed, leaving the object with whatever was
        // put before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", AppDataUtils.getUser().getData().getUid());
            jsonObject.put("homeid", MyApplication.gNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // tag(this) labels the request with this activity.
        PostRequest httpRequest = com.lzy.okgo.OkGo.<String>post("https://forward.example/ecosystem/addAndUpdateHomePicture")
                .tag(this)
                .isMultipart(true)
                .params("data", DesUtils.encrypt(jsonObject.toString()))
                .params("headImg", new File(selectedMedia.get(0).getCompressPath()));
        httpRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                Glide.with(SecurityActivity.this).load(new File(selectedMedia.get(0).getCompressPath()).getAbsolutePath()).apply(new RequestOptions().placeholder(R.drawable.bg_default)).into(ivPic);

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ToastUtils.showToast("数据异常");
            }
        });

    }

    /**
     * Id of the picture most recently loaded by loadHomePicture.
     */
    private int pictureId;

    /**
     * Shows the saved home picture in ivPic when the response's data has an address and keeps its
     * id; without an address the placeholder stays. Glide keeps the decoded resource in its disk
     * cache.
     */
    public void loadHomePicture() {
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        HttpUtils.post(map, "https://forward.example/ecosystem/showHomePicture", new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    if (!data.has("address")) {
                        return;
                    }
                    String address = data.getString("address");
                    Glide.with(SecurityActivity.this).load("https://safe.example:1443/fos" + address).apply(new RequestOptions().placeholder(R.drawable.bg_default).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).into(ivPic);
                    pictureId = data.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(String error) {
            }
        });
    }


    /**
     * Defence and undefence highlight before their request returns; a custom tab first resolves
     * its plan id by location and, when no plan is saved there (-2), asks for a long press instead
     * of posting.
     */
    @OnClick({R.id.tv_change, R.id.tv_right, R.id.tv_st1, R.id.tv_st2, R.id.tv_st3, R.id.tv_defence, R.id.tv_undefence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                //获取照相预览权限
                PermissionUtils.requestPermissions(SecurityActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Runs only after camera and storage permissions are granted: a single
                        // image is picked and compressed, and the result arrives in
                        // onActivityResult under code 188. Denial does nothing.
                        PictureSelector.create(SecurityActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .compress(true)
                                .setOutputCameraPath(FileUtils.getImageDir())
                                .compressSavePath(FileUtils.getImageDir())
                                .minimumCompressSize(100)
                                .forResult(188);
                    }

                    @Override
                    public void onDenied() {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.tv_defence:
                highlightStrategyTab(0);
                applyStrategy(0);
                break;
            case R.id.tv_undefence:
                highlightStrategyTab(1);
                applyStrategy(-1);
                break;
            case R.id.tv_st1:
                int id1 = findStrategyId(1);
                if (-2 == id1) {
                    ToastUtils.showToast("请长按设置该策略");
                    return;
                }
                applyStrategy(id1);
                highlightStrategyTab(2);
                break;
            case R.id.tv_st2:
                int id2 = findStrategyId(2);
                if (-2 == id2) {
                    ToastUtils.showToast("请长按设置该策略");
                    return;
                }
                applyStrategy(id2);
                highlightStrategyTab(3);
                break;
            case R.id.tv_st3:
                int id3 = findStrategyId(3);
                if (-2 == id3) {
                    ToastUtils.showToast("请长按设置该策略");
                    return;
                }
                applyStrategy(id3);
                highlightStrategyTab(4);
                break;
            case R.id.tv_right:
                // The lock is flipped and saved, and the header text and picture button follow it
                // at once; the floating windows' listener reads securityLocked on every event, so
                // the windows lock without being rebuilt.
                securityLocked = !securityLocked;
                PreferenceUtils.putBoolean(this, "security_lock_toggle",
                        securityLocked);
                rightText.setText(securityLocked ? "编辑" : "锁定");
                tvChange.setVisibility(securityLocked ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 根据方案位置寻找策略ID
     *
     * @param i
     * @return
     */
    private int findStrategyId(int i) {
        // Returns the id of the first plan at location i, or -2 when the plans are not loaded or
        // none sits there; -2 differs from the 0 and -1 that applyStrategy sends for defence and
        // undefence.
        if (strategies == null) {
            return -2;
        }
        for (int j = 0; j < strategies.size(); j++) {
            if (i == strategies.get(j).getLocation()) {
                return strategies.get(j).getId();
            }
        }
        return -2;
    }

    /**
     * 保存当前方案下传感器打开的状态
     *
     * @param title    方案名称
     * @param id       方案的id，通过location匹配，暂无id传-2
     * @param location 方案位置
     */
    private void saveStrategy(final String title, final int id, final int location) {
        // Builds the plan's contents from every armed sensor, msg_status 1, in the list and behind
        // floating windows, each as an object holding its id. On success the plans are reloaded so
        // the tab shows its new name.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < sensorSorts.size(); i++) {
            if (sensorSorts.get(i).getSensors().getMsg_status() == 1) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("p_sensors_id", sensorSorts.get(i).getSensors().getId());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Set<Map.Entry<Integer, SensorsSortBean>> entrySet = floatingSensors.entrySet();
        for (Map.Entry<Integer, SensorsSortBean> entry : entrySet) {
            entry.getKey();
            SensorsSortBean sensorsSortBean = entry.getValue();
            if (sensorsSortBean.getSensors().getMsg_status() == 1) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("p_sensors_id", sensorsSortBean.getSensors().getId());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("strategyName", title);
        map.put("strategyId", -2 == id ? "" : id + "");//暂无id传空串
        map.put("location", location + "");
        map.put("data", jsonArray.toString());

        HttpUtils.post(map, "https://forward.example/ecosystem/addSecurityStrategyAllSensors", new ResultCallback() {
            @Override
            public void onSuccess(final String response) {
                loadStrategies();
            }


            @Override
            public void onError(String error) {
            }

        });
    }

    /**
     * Marks tab index id as current: defence and undefence show it by being disabled, so they
     * cannot be tapped again, while a custom tab gets the main colour and the active icon; every
     * other tab is reset. An index outside 0 to 4 resets all five.
     */
    public void highlightStrategyTab(int id) {
        for (int i = 0; i < strategyTabs.length; i++) {
            if (i == id) {
                if (i == 0 || i == 1) {
                    strategyTabs[i].setEnabled(false);
                } else {
                    strategyTabs[i].setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                    Drawable drawable = ResourceUtils.getDrawable2(R.drawable.strategy_active);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    strategyTabs[i].setCompoundDrawables(null, drawable, null, null);
                }
            } else {
                if (i == 0 || i == 1) {
                    strategyTabs[i].setEnabled(true);
                } else {
                    strategyTabs[i].setTextColor(ResourceUtils.getColor2(R.color.colorUnSelectedIcon));
                    Drawable drawable = ResourceUtils.getDrawable2(R.drawable.strategy_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    strategyTabs[i].setCompoundDrawables(null, drawable, null, null);
                }
            }
        }
    }

    /**
     * Each custom tab opens the edit dialog prefilled with its current label; the plan id is
     * looked up when the press happens, and confirming saves the typed name under that id, or with
     * an empty id when it was -2.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_st1:
                final int id1 = findStrategyId(1);
                final EditDefenceDialog dialog = new EditDefenceDialog(this, tvSt1.getText().toString());
                dialog.show();
                dialog.setListener(new EditDefenceDialog.OnDefenceEditListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(String text) {
                        dialog.dismiss();
                        saveStrategy(text, id1, 1);
                    }
                });
                break;
            case R.id.tv_st2:
                final int id2 = findStrategyId(2);
                final EditDefenceDialog dialog2 = new EditDefenceDialog(this, tvSt2.getText().toString());
                dialog2.show();
                dialog2.setListener(new EditDefenceDialog.OnDefenceEditListener() {
                    @Override
                    public void onCancel() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void onConfirm(String text) {
                        dialog2.dismiss();
                        saveStrategy(text, id2, 2);
                    }
                });
                break;
            case R.id.tv_st3:
                final int id3 = findStrategyId(3);
                final EditDefenceDialog dialog3 = new EditDefenceDialog(this, tvSt3.getText().toString());
                dialog3.show();
                dialog3.setListener(new EditDefenceDialog.OnDefenceEditListener() {
                    @Override
                    public void onCancel() {
                        dialog3.dismiss();
                    }

                    @Override
                    public void onConfirm(String text) {
                        dialog3.dismiss();
                        saveStrategy(text, id3, 3);
                    }
                });
                break;
        }
        // Returning true consumes the long press, so onViewClicked does not also run.
        return true;
    }

    /**
     * Removes every floating window immediately, then empties both maps; the maps are only read
     * during the loop and cleared after it, so the iteration is undisturbed.
     */
    public void removeAllFloatingViews() {
        Set<Map.Entry<Integer, LinearLayout>> entrySet = floatingLayouts.entrySet();
        for (Map.Entry<Integer, LinearLayout> entry : entrySet) {
            int id = entry.getKey();
            LinearLayout linearLayout = entry.getValue();
            windowManager.removeViewImmediate(linearLayout);
            Logger.logDebug("移除窗体");
        }
        floatingLayouts.clear();
        floatingSensors.clear();
    }

    /**
     * Maps the in-home switch to type 1 and the out-home switch to type 2, each with its own
     * update id from homeState; checked sends state 1, unchecked 0.
     */
    @Override
    public void onCheckChanged(View view, boolean isCheck) {
        if (homeState == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.switch_btn:
                if (isCheck) {
                    changeHomeState(1, homeState.getData().getUpdateInId(), 1);
                } else {
                    changeHomeState(1, homeState.getData().getUpdateInId(), 0);
                }
                break;
            case R.id.switch_btn_out:
                if (isCheck) {
                    changeHomeState(2, homeState.getData().getUpdateOUtId(), 1);
                } else {
                    changeHomeState(2, homeState.getData().getUpdateOUtId(), 0);
                }
                break;
        }
    }

    /**
     * 改变家在的布防状态和反馈给后台
     *
     * @param type
     * @param updateId 进出区域的id
     * @param state    0,未布防  1 已布防
     */
    private void changeHomeState(final int type, int updateId, final int state) {
        // Posts the new arming state; on success both the application-wide state and homeState
        // record it under the field chosen by type.
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("updateId", updateId + "");
        map.put("state", state + "");
        HttpUtils.post(map, "https://forward.example/ecosystem/changeStatus", new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                if (1 == type) {
                    MyApplication.outInState.getData().setInHomeState(state);
                    homeState.getData().setInHomeState(state);
                } else {
                    MyApplication.outInState.getData().setOutHomeState(state);
                    homeState.getData().setOutHomeState(state);
                }

            }


            @Override
            public void onError(String error) {
                ToastUtils.showToast("数据异常");
                // On failure the switch is set back to the opposite of the requested state after
                // the toast.
                SwitchButton button = 1 == type ? switchBtn : switchBtnOut;
                button.setStatus(state != 1);
            }

        });
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

}
