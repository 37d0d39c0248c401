/*
 * Lists one home's scene models and lets the user switch each model's message status, open its
 * sensors, or delete it by long press. setHomeId must run before initData2, which fetches by
 * homeId and otherwise sends 0. loadModels replaces modelList with the server's reply.
 * changeMsgStatus and deleteModel change local items only after the server succeeds, then redraw.
 * refresh fetches the models again.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.ModelSensorListActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.AllModel;
import com.gardador.wehome.bean.ModelScenceBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.SidesBottomDoubleDecoration;
import com.gardador.wehome.widget.SwitchButton;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelListFragment extends BaseFragment {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Backing list of the adapter; loads and deletes change it in place.
     */
    private List<ModelScenceBean> modelList;
    private CommonAdapter<ModelScenceBean> adapter;
    Unbinder unbinder;
    /**
     * Sent as "homeid"; it stays 0 until setHomeId is called.
     */
    int homeId;

    @Override
    protected void loadData() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View rootView = inflater.inflate(R.layout.frag_model_list, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        modelList = new ArrayList<>();

        // The loading dialog is dismissed in both of loadModels' callbacks.
        loadingDialog.show();
        // The request starts before adapter is assigned below, and its success callback calls
        // adapter, so that callback must arrive after initData2 returns.
        loadModels();

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new SidesBottomDoubleDecoration(ResourceUtils.dpToPx(5)));
        adapter = new CommonAdapter<ModelScenceBean>(getActivity(), R.layout.item_model, modelList) {
            @Override
            protected void convert(ViewHolder holder, final ModelScenceBean item, final int position) {
                holder.setText(R.id.tv_name, item.getScence_name());


                // The model whose id equals AppDataUtils.getSmid2() hides its switch and edit
                // icon. The else branch restores both, because row holders are reused.
                if (AppDataUtils.getSmid2() == item.getId()) {
                    holder.setVisible(R.id.switch_btn, false);
                    holder.setVisible(R.id.iv_edit, false);
                } else {
                    holder.setVisible(R.id.switch_btn, true);
                    holder.setVisible(R.id.iv_edit, true);
                }
                // Alternates backgrounds: rows 0, 2, 4 get model_bg_one and rows 1, 3 get
                // model_bg_two.
                if (position % 2 == 0) {
                    holder.setBackgroundRes(R.id.ll_bg, R.drawable.model_bg_one);
                } else {
                    holder.setBackgroundRes(R.id.ll_bg, R.drawable.model_bg_two);
                }
                SwitchButton switch_btn = holder.getView(R.id.switch_btn);
                // A msg_status of 1 draws the switch on with the "on" text; any other value draws
                // it off.
                switch_btn.setStatus(item.getMsg_status() == 1);
                holder.setText(R.id.toggle_desc, item.getMsg_status() == 1 ? "开启" : "关闭");
                // Turning the switch on requests 1 and turning it off requests 0; the item keeps
                // its old status until the server answers.
                switch_btn.setOnCheckChangedListener(new SwitchButton.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(View view, boolean status) {
                        if (status) {  //开启
                            changeMsgStatus(item, 1);
                        } else {
                            changeMsgStatus(item, 0);
                        }
                    }
                });

                holder.setOnClickListener(R.id.rl_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored for the model whose id equals the user's smid. For others it
                        // flips the stored status: 1 requests 0, any other value requests 1.
                        if (AppDataUtils.getUser().getData().getSmid() == item.getId())
                            return;
                        if (item.getMsg_status() == 1) {  //开启
                            changeMsgStatus(item, 0);
                        } else {
                            changeMsgStatus(item, 1);
                        }
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Opens the model's sensor list, passing the model's name as the title and its id
                // as smid.
                Intent intent = new Intent(getActivity(), ModelSensorListActivity.class);
                ModelScenceBean model = modelList.get(position);
                intent.putExtra("title", model.getScence_name());
                intent.putExtra("smid", model.getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {

                //删除模式
                final MyDialog myDialog = new MyDialog(getActivity(), 2);
                myDialog.setContent("确定删除");
                myDialog.setButtonTexts("确认", "取消");
                myDialog.show();
                myDialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int viewId) {
                        if (viewId == R.id.my_dialog_ok) {
                            // The user's default model shows a toast and returns before dismiss,
                            // so the dialog stays open. The cancel button only dismisses.
                            if (AppDataUtils.getUser().getData().getSmid() == modelList.get(position).getId()) {
                                ToastUtils.showToast("默认模式不可删除");
                                return;
                            } else {
                                deleteModel(position);

                            }
                        }
                        myDialog.dismiss();

                    }
                });
                return true;
            }
        });
        recyclerview.setAdapter(adapter);

    }

    /**
     * Removes the model that was asked for when the reply arrives, wherever it stands in the list
     * by then.
     */
    private void deleteModel(final int position) {
        // The id is captured now, so the reply removes this model by id. If the model is gone by
        // then, nothing is removed but the adapter still redraws.
        final int smid = modelList.get(position).getId();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("smid", "" + smid);
        HttpUtils.post(map, "https://api.example/ecosystem/deleteScenModel", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                for (int i = 0; i < modelList.size(); i++) {
                    if (modelList.get(i).getId() == smid) {
                        modelList.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String t) {

            }
        });
    }

    private void loadModels() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("homeid", "" + homeId);
        HttpUtils.post(map, "https://api.example/ecosystem/was1/wdhome/zhinengjia/findAllModel", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                // Dismissed first, so the dialog closes even if parsing the reply fails.
                loadingDialog.dismiss();
                AllModel allModel = MyApplication.helper.fromJson(t, AllModel.class);
                modelList.clear();
                // ArrayList.addAll throws on null, so the reply must carry a data list.
                modelList.addAll(allModel.getData());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String t) {
                loadingDialog.dismiss();

            }
        });
    }

    private void changeMsgStatus(final ModelScenceBean item, final int status) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("smid", item.getId() + "");
        // Sent as "1" or "0"; the item is updated to the same value on success.
        map.put("msgstatus", status + "");
        HttpUtils.post(map, "https://api.example/ecosystem/was1/wdhome/zhinengjia/changeMsgStatus", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                // Local state follows the server only on success. On error, the switch is
                // redrawn from the unchanged item.
                item.setMsg_status(status);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String t) {
                // Only the error string "-1" shows a toast; other errors fail silently. Every
                // error still redraws the rows.
                if ("-1".equals(t)) {
                    ToastUtils.showToast("操作失败");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must be called before initData2 so the first load uses this home.
     */
    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    /**
     * Fetches the models again for homeId without showing the loading dialog.
     */
    public void refresh() {
        int currentSmid = AppDataUtils.getSmid2();
        for (int i=0;i<modelList.size();i++){
            if(modelList.get(i).getMsg_status()==1){  //开启状态的
                int id = modelList.get(i).getId();
            }
        }

        loadModels();
    }


}
