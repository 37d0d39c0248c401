/*
 * Shows one member of a home, taken from the "bean" and "homeId" intent extras, and lets the user
 * make that member the owner or remove them. initStateView uses the passed bean's power and state
 * to decide which actions appear. Then loadDetail fetches the full record and stores it in detail.
 * removeMember depends on that stored record, while changeOwner uses only the passed bean. Both
 * post through HttpUtils and close the screen on success.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.MemberDetail;
import com.gardador.wehome.bean.MemberList;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;

import java.util.HashMap;

public class MemberDetailActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView  tvName;
    @BindView(R.id.tv_tel)
    TextView  tvTel;
    @BindView(R.id.tv_time)
    TextView  tvTime;
    @BindView(R.id.tv_invite)
    TextView  tvInvite;
    @BindView(R.id.tv_role)
    TextView  tvRole;
    @BindView(R.id.tv_remove)
    TextView  tv_remove;
    @BindView(R.id.tv_reason)
    TextView  tv_reason;
    @BindView(R.id.tv_time_exit)
    TextView  tv_time_exit;
    @BindView(R.id.ll_exit)
    LinearLayout llExit;

    /**
     * Summary row passed in from MemberMngActivity; its memberId keys every request made here.
     */
    private MemberList.DataBean bean;
    private int                 homeId;
    /**
     * Stays null until loadDetail succeeds, and removeMember sends nothing while it is null.
     */
    private MemberDetail        detail;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_member_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        // The extra is read with no null check, so the activity needs to be started with a bean,
        // as MemberMngActivity does.
        bean = (MemberList.DataBean) getIntent().getSerializableExtra("bean");
        homeId = getIntent().getIntExtra("homeId", 0);
        titleView.setText(bean.getMemberName());
        // Power 2 marks the owner, matching the owner label set in loadDetail. An owner gets
        // neither the transfer action nor the remove button, and the exit panel stays hidden.
        if (2 != bean.getPower()) {
            //不是业主
            if (1 != bean.getState()) {
                //没有退出
                rightText.setText("转换业主");
                rightText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog dialog = new MyDialog(MemberDetailActivity.this, 2);
                        dialog.setContent("确定转换业主");
                        dialog.setButtonTexts("确认", "取消");
                        dialog.show();
                        // Only the confirm button id triggers the transfer, while any button
                        // closes the dialog.
                        dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                            @Override
                            public void onButtonClick(int which) {
                                if (which == R.id.my_dialog_ok)
                                    changeOwner();
                                dialog.dismiss();
                            }
                        });
                    }
                });
                tv_remove.setVisibility(View.VISIBLE);
            } else {
                // An exited member gets the exit panel instead, and loadDetail checks its
                // visibility before filling in the exit time and reason.
                llExit.setVisibility(View.VISIBLE);
            }
        }
        // Called after the visibility choices above, because the response handler reads llExit's
        // visibility to decide whether to show the exit details.
        loadDetail();

    }


    ///***==转换业主==***////
    private void changeOwner() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("memberId", bean.getMemberId());
        HttpUtils.post(map, "https://api.example/safe/member/api/v4/updateMemberPower", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast("转换成功");
                // Finishing returns to MemberMngActivity, whose onResume reloads the list so the
                // changed role shows there.
                finish();
            }

            @Override
            public void onError(String message) {

            }
        });
    }


    ///***==加载成员信息==***///
    private void loadDetail() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("memberId", bean.getMemberId());
        HttpUtils.post(map, "https://api.example/safe/member/api/v4/getMemberDetail", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Keeping the parsed reply in detail is what lets removeMember compare uids later.
                detail = MyApplication.helper.fromJson(response, MemberDetail.class);
                MemberDetail.DataBean data = detail.getData();
                tvName.setText(data.getMemberName());
                tvTel.setText(data.getMemberTel());
                tvTime.setText(data.getJoinTime());
                tvInvite.setText(data.getInvitationName());
                // State 1 overrides the role text set just before it; for example, power 2 with
                // state 1 ends up showing the exited label, not the owner label.
                tvRole.setText(2 == data.getPower() ? "业主" : "成员");
                if (1 == data.getState()) {
                    tvRole.setText("已退出");
                }
                // Glide loads the photo with a circular crop and shows the default head drawable
                // while it loads.
                Glide.with(MemberDetailActivity.this).load(data.getPhoto()).apply(RequestOptions.circleCropTransform()).apply(new RequestOptions().placeholder(R.drawable.user_head)).into(ivHead);
                if (llExit.getVisibility() == View.VISIBLE) {
                    tv_time_exit.setText(data.getExitTime());
                    tv_reason.setText(data.getReason());
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    //移除成员
    @OnClick(R.id.tv_remove)
    public void onViewClicked() {
        MyDialog dialog = new MyDialog(MemberDetailActivity.this, 2);
        dialog.setContent("确定移除成员");
        dialog.setButtonTexts("确认", "取消");
        dialog.show();
        dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
            @Override
            public void onButtonClick(int which) {
                // As with the owner transfer, only the confirm button acts, and every button
                // dismisses the dialog.
                if (which == R.id.my_dialog_ok)
                    removeMember();
                dialog.dismiss();
            }
        });
    }


    ///***==移除成员==***////
    private void removeMember() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("memberId", bean.getMemberId());
        // The map is already built, but nothing is sent until loadDetail has stored the record,
        // because the uid comparison below needs it.
        if (detail == null)
            return;
        // 1 when the member is the logged-in user, otherwise 2
        map.put("type", AppDataUtils.getUser().getData().getUid() == detail.getData().getMemberUid() ? 1 : 2);
        HttpUtils.post(map, "https://api.example/safe/member/api/v4/delMember", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast("移除成员成功");
                finish();
            }

            @Override
            public void onError(String message) {

            }
        });
    }


}
