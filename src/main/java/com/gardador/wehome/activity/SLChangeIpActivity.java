/*
 * Binds an IPC to the channel given as "ch_id" through the session call /sdk/v4/config/bindipc.
 * initStateView shows the addresses passed in "ips" as a single-choice list tracked by
 * selectedIndex. Tapping the right title text calls onViewClicked, which shows the dialog and runs
 * bindIpc. bindIpc builds the request from the typed fields or the selected address, and its
 * callback finishes the screen on success.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.IpcList;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.SoftKeyboardResizer;
import com.evmevex.qysdk.QySession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SLChangeIpActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edt_ip)
    EditText edtIp;
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    /**
     * Defaults to 0, so the first listed address is preselected. Only one row is checked at a
     * time.
     */
    private int selectedIndex = 0;
    private String chanId;
    private List<IpcList.IpcInfoBean> ipcList;
    private QySession session;
    private JSONObject requestJson;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sl_ip_change);
        ButterKnife.bind(this);
        //初始化键盘挤压工具
        SoftKeyboardResizer.attach(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("通道配置");
        rightText.setText("确定");


        // The session may still be null here. bindIpc looks it up again before sending.
        QySession mSession = MyApplication.qySession;
        if (mSession == null) {
            Logger.logDebug("session为空");
        } else {
            session = mSession;
        }
        chanId = getIntent().getStringExtra("ch_id");
        // Unchecked cast of the serialized extra; the field is null if "ips" was not passed.
        ipcList = (List<IpcList.IpcInfoBean>) getIntent().getSerializableExtra("ips");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final CommonAdapter<IpcList.IpcInfoBean> adapter = new CommonAdapter<IpcList.IpcInfoBean>(this, R.layout.item_idle_ip, ipcList) {
            @Override
            protected void convert(ViewHolder holder, IpcList.IpcInfoBean bean, int position) {
                // Each checkbox is set from selectedIndex on every bind, so the check state comes
                // only from that field.
                holder.setChecked(R.id.cb_ip, selectedIndex == position);
                holder.setText(R.id.tv_ip, bean.getIpc_net_addr());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                selectedIndex = position;
                // Rebinding every row clears the previously checked box and checks the new one.
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        loadingDialog.show();
        bindIpc();
    }

    private void bindIpc() {
        requestJson = new JSONObject();
        try {
            requestJson.put("chan_serial", chanId);
            JSONObject ipc_info = new JSONObject();
            // A typed address takes priority. When the address field is empty, the selected list
            // entry is used, which requires ipcList to hold at least selectedIndex + 1 entries.
            if(!CommonUtils.isEmpty(edtIp.getText().toString()))
            ipc_info.put("ipc_net_addr", edtIp.getText().toString());
            else
                ipc_info.put("ipc_net_addr",ipcList.get(selectedIndex).getIpc_net_addr());
            // A blank account or password is left out of ipc_info entirely rather than sent as an
            // empty string.
            if(!CommonUtils.isEmpty(edtAccount.getText().toString()))
            ipc_info.put("ipc_account",edtAccount.getText().toString());
            if(!CommonUtils.isEmpty(edtPwd.getText().toString()))
            ipc_info.put("ipc_passwd",edtPwd.getText().toString());
            ipc_info.put("ipc_type", 0);
            requestJson.put("ipc_info", ipc_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A second lookup picks up a session that became available after initStateView ran.
        if (session == null) {
            session = MyApplication.qySession;
        }
        // Without a session, the dialog shown by onViewClicked is closed and a failure toast
        // replaces the request.
        if (session == null) {
            loadingDialog.dismiss();
            Toast.makeText(SLChangeIpActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
            return;
        }
        session.Call("/sdk/v4/config/bindipc", requestJson.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String result) {
                // The screen finishes only on result code 0; any other code closes the dialog and
                // shows an error.
                if(i==0){
                    loadingDialog.dismiss();
                    finish();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(SLChangeIpActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
