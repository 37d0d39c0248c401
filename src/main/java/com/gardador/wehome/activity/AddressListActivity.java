/*
 * Shows the user's delivery addresses in a list loaded from a remote service, with edit, delete
 * and set-default actions on each row. initStateView builds the row adapter, wraps it with an
 * empty-address view and calls loadAddressList. Every network callback then changes the shared
 * addressList in place and refreshes the wrapper. When the "type" extra is 1, tapping a row
 * returns that address to the caller. Adding and editing open SetAddressActivity with request
 * codes 0 and 1, and onActivityResult appends or replaces the returned "bean" accordingly.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AddressItem;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.TopDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe: 收货地址列表
 */

public class AddressListActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * The wrapper is what the RecyclerView shows, so every refresh calls notifyDataSetChanged on
     * it and not on the inner row adapter.
     */
    private com.zhy.adapter.recyclerview.wrapper.EmptyWrapper adapter;
    /**
     * This is the list handed to the row adapter. Callbacks change it in place with clear, addAll,
     * set and remove rather than assigning a new list.
     */
    private List<AddressItem.DataBean.AddressInfoBean> addressList;
    /**
     * Read from the "type" extra. Only the value 1 installs the tap-to-return listener; any other
     * value leaves just the row buttons active.
     */
    private int selectMode;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_list);
        // Binding has to follow setContentView, because it looks up recyclerview in the layout
        // just set.
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("收货地址");
        rightText.setText("添加");
        // A single intent is reused for every tap on "添加". Request code 0 is what onActivityResult
        // treats as a newly added address.
        final Intent addIntent = new Intent(this, SetAddressActivity.class);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(addIntent, 0);
            }
        });
        selectMode = getIntent().getIntExtra("type", 0); //0 编辑模式，1 选择模式
        addressList = new ArrayList<>();
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // Binds each AddressInfoBean to item_address_list and wires that row's edit, delete and
        // default buttons.
        final com.zhy.adapter.recyclerview.CommonAdapter<AddressItem.DataBean.AddressInfoBean> mAdapter =
                new com.zhy.adapter.recyclerview.CommonAdapter<AddressItem.DataBean.AddressInfoBean>(AddressListActivity.this, R.layout.item_address_list, addressList) {
            @Override
            protected void convert(ViewHolder viewHolder, final AddressItem.DataBean.AddressInfoBean bean, final int position) {
                viewHolder.setText(R.id.tv_name, bean.getReceivingName());
                viewHolder.setText(R.id.tv_tel, bean.getReceivingTel());
                viewHolder.setText(R.id.tv_address, bean.getReceivingAddress());
                int defaultFlag = bean.getDefaultFlag(); //1默认 2 不是默认
                TextView tvDefault = (TextView) viewHolder.getView(R.id.tv_default);
                // The color, icon and label all test defaultFlag against 1, so any other value,
                // not only 2, renders as not default.
                tvDefault.setTextColor(ResourceUtils.getColor2(1 == defaultFlag ? R.color.colorMain : R.color.text_gray_color));
                Drawable drawable = ResourceUtils.getDrawable2(1 == defaultFlag ? R.drawable.address_cb_active : R.drawable.address_cb_normal);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; without bounds the icon would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvDefault.setCompoundDrawables(drawable, null,null,null );
                tvDefault.setText(1 == defaultFlag? "默认地址" : "设为默认");
                viewHolder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  //编辑
                        Intent intent = new Intent(AddressListActivity.this, SetAddressActivity.class);
                        // The current bean goes along as an extra, and request code 1 tells
                        // onActivityResult to replace the matching row.
                        intent.putExtra("bean", bean);
                        startActivityForResult(intent, 1);
                    }
                });
                viewHolder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  //删除
                        final MyDialog dialog = new MyDialog(AddressListActivity.this, 2);
                        dialog.setContent("确定移除该地址");
                        dialog.setButtonTexts("确认", "取消");
                        dialog.show();
                        dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                            @Override
                            public void onButtonClick(int btnId) {
                                // Only the confirm button deletes; the dialog is dismissed for any
                                // button.
                                if (btnId == R.id.my_dialog_ok) {
                                    // The row is looked up by the position captured when it was
                                    // bound, and the list changes only after the server reports
                                    // success.
                                    deleteAddress(addressList.get(position));
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                });
                viewHolder.setOnClickListener(R.id.tv_default, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  //设置为默认地址
                        // The local default flags change only in the success callback of
                        // setDefaultAddress.
                        setDefaultAddress(addressList.get(position));
                    }
                });
            }
        };
        adapter = new com.zhy.adapter.recyclerview.wrapper.EmptyWrapper<>(mAdapter);
        View emptyView = ResourceUtils.inflateLayout(R.layout.base_empty_address, recyclerview);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The wrapper is given the empty-address layout, inflated against recyclerview, as its
        // empty view.
        adapter.setEmptyView(emptyView);

        // The item listener is set on the inner adapter and only in select mode, so in edit mode
        // row taps do nothing beyond the row buttons.
        if (1 == selectMode) {
            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent();
                    // The tapped address goes back to the caller as the "data" extra, with
                    // RESULT_OK, and the screen closes.
                    intent.putExtra("data", addressList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }

        recyclerview.setAdapter(adapter);

        // The first load runs after the adapter is attached, so the empty view shows until the
        // response fills the list.
        loadAddressList();

    }

    /**
     * Sends homeId from MyApplication.gNum together with fixed groupId and powerId of "1". On
     * error nothing changes and the current rows stay on screen.
     */
    private void loadAddressList() { //加载地址列表
        HashMap<String, String> params = new HashMap<>();
        params.put("homeId", MyApplication.gNum + "");
        params.put("groupId", "1");
        params.put("powerId", "1");
        HttpUtils.request(params,
                "https://service.example/ecosystem/findAllReceivingAddress",
                new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The JSON response is parsed into AddressItem, and
                        // getData().getAddressInfo() supplies the rows.
                        AddressItem addressItem = MyApplication.helper.fromJson(result, AddressItem.class);
                        // Clearing before addAll replaces the rows, so a repeated load does not
                        // duplicate addresses.
                        addressList.clear();
                        addressList.addAll(addressItem.getData().getAddressInfo());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Sends the same three parameters plus receivingAddressId. Local flags change only when the
     * request succeeds.
     */
    private void setDefaultAddress(final AddressItem.DataBean.AddressInfoBean addressInfo) {
        /**
         * 设置默认收货地址
         */
        HashMap<String, String> params = new HashMap<>();
        params.put("homeId", MyApplication.gNum + "");
        params.put("groupId", "1");
        params.put("powerId", "1");
        params.put("receivingAddressId", addressInfo.getReceivingAddressId() + "");
        HttpUtils.request(params,
                "https://service.example/ecosystem/settingsReceivingAddress ",
                new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Every row is first reset to 2 and then the chosen one is set to 1,
                        // leaving a single default. For example, flags [1, 2, 2] become [2, 2, 1]
                        // after tapping the third row.
                        for (int i = 0; i < addressList.size(); i++) {
                            addressList.get(i).setDefaultFlag(2);
                        }
                        addressInfo.setDefaultFlag(1);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Uses the same parameters as setDefaultAddress. On success the bean is removed from the list
     * by List.remove(Object), which matches with equals; on error the row stays.
     */
    private void deleteAddress(final AddressItem.DataBean.AddressInfoBean addressInfo) {
        /**
         * 删除收货地址
         */
        HashMap<String, String> params = new HashMap<>();
        params.put("homeId", MyApplication.gNum + "");
        params.put("groupId", "1");
        params.put("powerId", "1");
        params.put("receivingAddressId",  addressInfo.getReceivingAddressId() + "");
        HttpUtils.request(params,
                "https://service.example/ecosystem/deleteReceivingAddress ",
                new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        addressList.remove(addressInfo);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Returns with no data intent leave the list untouched. Request code 0 appends the returned
     * address. Any other code replaces the row whose receivingAddressId matches; if no row
     * matches, the list stays the same but is still refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            // Both the add and the edit flows expect the result in the "bean" extra.
            AddressItem.DataBean.AddressInfoBean bean = (AddressItem.DataBean.AddressInfoBean) data.getSerializableExtra("bean");
            if (0 != requestCode) { //编辑地址
                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).getReceivingAddressId() == bean.getReceivingAddressId()) {
                        addressList.set(i, bean);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                addressList.add(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
