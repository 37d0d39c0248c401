/*
 * Lets the user rate and comment on an order. The order object and a display name arrive in the
 * intent. The rating bar keeps score up to date as it changes, and submitting posts the score and
 * comment together with the current home id. On success the same order object is marked with state
 * 5, posted on the EventBus for other screens, and the screen closes.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.OrderBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CommentActivity extends BaseActivity {


    @BindView(R.id.tv_orderid)
    TextView tvOrderid;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rat)
    RotationRatingBar rat;
    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Stays 0 if the user never moves the rating bar, so an untouched submit sends a score of 0.
     */
    int score = 0;
    private OrderBean.DataBean order;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("评价");
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // The "orderbean" extra must be present; order.getId() on the next line dereferences it.
        order = (OrderBean.DataBean) intent.getSerializableExtra("orderbean");
        tvOrderid.setText("ID:" + order.getId());
        tvName.setText(name);
        rat.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar baseRatingBar, float v) {
                // The cast truncates any fraction, so a rating of 3.5 is sent as 3.
                score = (int) v;
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        submitComment();
    }
    private void submitComment() {
        HashMap<String, String> params = new HashMap<>();
        // The home id is read from MyApplication's static field at submit time, not from the
        // order.
        params.put("homeid", MyApplication.homeId + "");
        params.put("oid", order.getId() + "");
        params.put("score", score + "");
        params.put("comment", edt.getText().toString());
        HttpUtils.post(params, "https://api.example/ecosystem/was1/wdhome/zhinengjia/addAppraiseScore", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast("评价成功");
                // State 5 is set on the same instance that is posted, so subscribers receive the
                // updated order.
                order.setState(5);
                EventBus.getDefault().post(order);
                finish();
            }

            // Failures are ignored; the screen stays open so the user can submit again.
            @Override
            public void onError(String response) {

            }
        });
    }
}
