/*
 * Shows a read-only list of history homes fetched from the server. initViews inflates the layout
 * and binds recyclerview, which initStateView needs before it builds the adapter. initStateView
 * creates the backing list, wraps it in an adapter and starts the request. A successful reply
 * replaces that same list's contents and refreshes the adapter; failures leave the screen as it
 * was.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.HomeHistoryList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.BottomDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class: HomeHistoryActivity <br>
 * Package: com.gardador.wehome.activity <br>
 * Description: 历史家庭 <br>
 */

public class HomeHistoryActivity extends BaseActivity {

    private CommonAdapter<HomeHistoryList.DataBean> adapter;
    /**
     * The adapter is built over this exact list instance. It must only be changed in place,
     * because assigning a new list would disconnect it from the adapter.
     */
    private List<HomeHistoryList.DataBean> historyList;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home_history);
        // Binding must follow setContentView, so the ids it looks up already exist in the window.
        ButterKnife.bind(this);

    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("历史家庭");

        historyList=new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(10)));
        // Each row shows the home name in two places, tv_name and tv_name_btm, plus the owner's
        // name, phone and reason.
        adapter=new CommonAdapter<HomeHistoryList.DataBean>(this, R.layout.item_home_history, historyList) {
            @Override
            protected void convert(ViewHolder helper, HomeHistoryList.DataBean item, int position) {

                helper.setText(R.id.tv_name,item.getHomeName());
                helper.setText(R.id.tv_name_btm,item.getHomeName());
                helper.setText(R.id.tv_owner,item.getOwnerName());
                helper.setText(R.id.tv_tel,item.getOwnerTel());
                helper.setText(R.id.tv_reason,item.getReason());
            }

        };
        recyclerview.setAdapter(adapter);

        loadHistory();
    }

    private void loadHistory() {

        // The request sends no form fields.
        HashMap<Object, Object> arg = new HashMap<>();

        HttpUtils.postForm(arg, "https://api.example/safe/home/api/v4/getHistoryHomeList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // An unparsable reply or a missing data field is treated like an error: the list
                // keeps whatever it last showed.
                HomeHistoryList hl = MyApplication.helper.parseJson(response,HomeHistoryList.class);
                if (hl == null || hl.getData() == null) {
                    return;
                }
                
                // Clearing before adding makes each successful load replace the rows rather than
                // append, so repeated loads never duplicate entries.
                historyList.clear();
                historyList.addAll(hl.getData());
                adapter.notifyDataSetChanged();
            }

            // Errors are ignored: no message appears, and the current rows stay on screen.
            @Override
            public void onError(String msg) {

            }
        });
    }
}
