/*
 * Full-screen activity with no title bar that inflates its layout and binds one RecyclerView. The
 * shown code sets no layout manager or adapter on it. initStateView and onResume only call their
 * superclass versions.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

public class SLBoxActivity extends BaseActivity {
    private static long timestamp;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    int spanCount = 2;

    @Override
    protected void initViews() {
        // The no-title feature and the fullscreen flag must be applied before setContentView.
        // Android rejects window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slbox_video);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
