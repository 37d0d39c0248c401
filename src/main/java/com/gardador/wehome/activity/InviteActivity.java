/*
 * Manages the members of the home given by the "homeid" extra. It shows the owner and member list,
 * toggles each member's permission state, deletes members from a swipe-menu button and invites new
 * ones through InviteDialog, which first asks for a verification code. Every request shows
 * loadingDialog, and both callbacks dismiss it. memberList is the adapter's data: it is replaced
 * on load, shrunk on delete and grown on invite, each followed by a notify. Permission state is
 * written to the bean and switch on success and reverted to the opposite value on error.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.MembersBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.InviteDialog;
import com.gardador.wehome.widget.SwipeMenu;
import com.gardador.wehome.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_invite)
    LinearLayout llInvite;
    /**
     * Rows are read by position from this list, and it is modified only inside request callbacks.
     */
    private List<MembersBean.DataBean.AllMemberBean> memberList;
    private com.zhy.adapter.recyclerview.CommonAdapter<MembersBean.DataBean.AllMemberBean> adapter;
    /**
     * Created on each tap of the invite row. requestVerifyCode and inviteMember use it in their
     * callbacks, and both are reached only through this dialog's listener.
     */
    private InviteDialog inviteDialog;
    /**
     * Defaults to 0 when the extra is absent and is sent as "homeid" with every request.
     */
    private int homeId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("成员管理");
        homeId = getIntent().getIntExtra("homeid", 0);
        memberList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<MembersBean.DataBean.AllMemberBean>(this, R.layout.item_home_member, memberList) {
            @Override
            protected void convert(ViewHolder holder, MembersBean.DataBean.AllMemberBean allMemberBean, int position) {
                holder.setText(R.id.tv_name, allMemberBean.getMembername());
                holder.setText(R.id.tv_tel, allMemberBean.getMembertel());

                SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switch_btn);
                // The switch is on only when state is exactly 1.
                switchButton.setStatus(allMemberBean.getState() == 1);
                holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the open swipe menu before the delete request starts.
                        SwipeMenu.closeMenu();
                        // The position captured at bind time is the index that deleteMember reads
                        // and later removes.
                        deleteMember(position);
                    }
                });
                switchButton.setOnCheckChangedListener(new SwitchButton.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(View view, boolean status) {
                        // The switch itself is passed so the callback can set its final status
                        // either way.
                        updateMemberState(status, allMemberBean, switchButton);

                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);

        loadMembers(homeId);

    }

    @OnClick(R.id.ll_invite)
    public void onViewClicked() {
        // A new dialog replaces any earlier one in the field.
        inviteDialog = new InviteDialog(this);
        inviteDialog.show();
        inviteDialog.setOnInviteSubmitListener(new InviteDialog.OnInviteSubmitListener() {
            @Override
            public void onSubmit(String name, String tel, String code) {
                inviteMember(name, tel, code);
            }

            @Override
            public void onSendCode(String name, String tel) {
                requestVerifyCode(name, tel);
            }
        });

    }

    private void loadMembers(int homeId) {
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("homeid", homeId + "");
        HttpUtils.post(map, "https://forward.homeservice.example/ecosystem/findAllMember", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                MembersBean bean = MyApplication.helper.fromJson(data, MembersBean.class);
                // The owner name is set before the null check, so it updates even when no member
                // list comes back.
                tvName.setText(bean.getData().getOwner());
                List<MembersBean.DataBean.AllMemberBean> list = bean.getData().getAllMember();
                // A null member list leaves the current rows untouched.
                if (list == null) return;
                memberList.clear();
                memberList.addAll(list);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String data) {
                loadingDialog.dismiss();
            }
        });
    }

    private void updateMemberState(boolean status, MembersBean.DataBean.AllMemberBean bean, SwitchButton switchButton) {
        loadingDialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("homeid", homeId + "");
        // true becomes "1" and false becomes "0", matching the state == 1 test in convert.
        map.put("state", (status) ? "1" : "0");
        map.put("memberId", bean.getId() + "");
        HttpUtils.post(map, "https://forward.homeservice.example/safe/member/api/v4/updateMemberPower", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                bean.setState((status ? 1 : 0));
                switchButton.setStatus(status);

            }

            @Override
            public void onError(String data) {
                loadingDialog.dismiss();
                // On error both the bean and the switch go to the opposite of the requested
                // status. Turning a member on (status true) and failing sets state 0 and turns the
                // switch off.
                bean.setState((status ? 0 : 1));
                switchButton.setStatus(!status);
            }

        });

    }

    private void deleteMember(int position) {
        loadingDialog.show();
        MembersBean.DataBean.AllMemberBean bean = memberList.get(position);
        // The "data" parameter is a JSON array with one object, e.g. [{"memberId":7}].
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberId", bean.getId());
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("homeid", homeId + "");
        map.put("data", jsonArray.toString());
        HttpUtils.post(map, "https://forward.homeservice.example/ecosystem/deleteMember", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                // The row is removed by the index captured when the delete was requested, and the
                // whole list is then refreshed.
                memberList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String data) {
                loadingDialog.dismiss();
            }
        });
    }

    private void requestVerifyCode(String name, String tel) {
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("homeid", homeId + "");
        map.put("mphone", tel);
        map.put("mname", name);
        HttpUtils.post(map, "https://forward.homeservice.example/ecosystem/was1/wdhome/user/inviteMember/getMsg", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();

            }

            @Override
            public void onError(String data) {
                loadingDialog.dismiss();
                // On failure the send-code button is reset so the user can request a code again.
                inviteDialog.resetSendCodeButton();

            }
        });

    }

    private void inviteMember(String name, String tel, String code) {
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("homeid", homeId + "");
        map.put("mphone", tel);
        map.put("mname", name);
        map.put("checkNumber", code);
        HttpUtils.post(map, "https://forward.homeservice.example/ecosystem/inviteMember", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                ToastUtils.show("邀请成功");
                // The toast and dialog dismissal happen before the reply is parsed, so they happen
                // even when no row is added.
                inviteDialog.dismiss();
                try {
                    // Reads data.memberId from the reply. If it is missing or malformed, the
                    // JSONException is printed and no row is added.
                    int memberId = new JSONObject(data).getJSONObject("data").getInt("memberId");
                    // The new row carries only id, name and phone. Its state is not set here.
                    MembersBean.DataBean.AllMemberBean bean = new MembersBean.DataBean.AllMemberBean();
                    bean.setId(memberId);
                    bean.setMembername(name);
                    bean.setMembertel(tel);
                    memberList.add(bean);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String data) {
                loadingDialog.dismiss();
            }
        });
    }
}
