package com.gardador.wehome.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.utils.ActivityCollector;
import com.gardador.wehome.widget.ProgressLoadingDialog;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    private StateView stateView;
    public TextView titleView;
    /**
     * The title and right text under their older names, set by initTitleBar.
     */
    public TextView tvTitle;
    public TextView tvRight;
    public ImmersionBar immersionBar;
    public ImageView leftIcon;
    public TextView rightText;
    public ImageView rightIcon;
    public ProgressLoadingDialog loadingDialog;

    /**
     * Subclasses are written against three generations of set-up hooks: initViews; initView then
     * initData; initLayout then initView, initData or setupViews. onCreate runs them all in that
     * order, and each does nothing unless overridden.
     */
    protected void initViews() {
    }

    protected void initLayout() {
    }

    protected void initView() {
    }

    protected void setupViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on entry, so no input view grabs focus and opens it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//防止键盘弹出 控件获取焦点
        // Must run before any content view is set; a window feature requested after that point is
        // rejected.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏顶部系统标题栏
        loadingDialog = new ProgressLoadingDialog(this,"加载中..");
        // Subclasses set their layout here, so the state view below is injected into content that
        // already exists.
        initLayout();
        initViews();
        initView();
        // LauncherActivity.initView finishes a second launch before setting a layout; the later
        // hooks are skipped then.
        if (!isFinishing()) {
            setupViews();
            initData();
        }
        initStateView();
        // Registered only after setup succeeds, and removed again in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
    }

    public void initStateView() {
        stateView = StateView.inject(this);
    }

    /**
     * Only works after initViews has set a layout that holds these ids; the bar tints the status
     * bar with dark icons.
     */
    public void initTitleBar(){
        tvTitle = titleView = (TextView) findViewById(R.id.tv_title);
        tvRight = rightText = (TextView) findViewById(R.id.tv_right);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_title= (LinearLayout) findViewById(R.id.ll_title);
        //状态栏设置
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(ll_title)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f).init();
        // A layout without the back icon is tolerated here, unlike in initTitleBarPlain.
        if(leftIcon!=null){
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
    /**
     * Same as initTitleBar but keeps the default status bar font, and requires the layout to
     * contain the back icon.
     */
    public void initTitleBarPlain(){
        titleView = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        LinearLayout ll_title= (LinearLayout) findViewById(R.id.ll_title);
        //状态栏设置
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(ll_title)
                .navigationBarColor(R.color.white).init();
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Title bar set-up under the name the label screens call (SelectLabelActivity,
     * SelectLabelImgActivity); they get the plain bar, as LabelManagerActivity does.
     */
    public void initTitle() {
        initTitleBarPlain();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when neither title bar method was called.
        if(immersionBar!=null) {
            immersionBar.destroy();
        }//释放资源
        ActivityCollector.getInstance().removeActivity(this);
    }
}
