/*
 * Lists the devices attached to one mode, whose id (smid) and title arrive as intent extras.
 * loadSensors refills the shared sensorList from the server, and the adapter draws a name and an
 * on/off switch for each row. Toggling the switch or tapping a row sends the new status through
 * updateSensorStatus. A long press asks for confirmation and then calls deleteSensor. When smid
 * equals the logged-in user's smid, the add icon is hidden, and add, long-press delete and row
 * taps are refused. A result from the add screen reloads the list.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ChangeModel;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.SwitchButton;
import com.gardador.wehome.widget.TopDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//某个模式下的设备列表
public class ModelSensorListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * One list object is shared with the adapter for the life of the screen, so refreshes must
     * change its contents rather than replace it.
     */
    private List<ChangeModel.ModelSensorBean> sensorList;
    /**
     * Comes from the "smid" extra and defaults to 0. Every edit check compares it with the
     * logged-in user's smid to detect the default mode.
     */
    private int smid;
    private CommonAdapter<ChangeModel.ModelSensorBean> sensorAdapter;
    /**
     * onActivityResult writes a request-code-0 result into the row at this index.
     */
    private int currentIndex = 0;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_model_default);
        // Binding must follow setContentView, because the bound recyclerview is looked up in that
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        rightIcon.setImageResource(R.drawable.add_home);
        rightIcon.setOnClickListener(this);

        Intent intent = getIntent();
        smid = intent.getIntExtra("smid", 0);
        // In the default mode the add icon is hidden, so onClick below is normally unreachable
        // there.
        if (AppDataUtils.getUser().getData().getSmid() == smid) {
            rightIcon.setVisibility(View.GONE);
        }
        String s = intent.getStringExtra("title");
        titleView.setText(s);
        // The list has to exist before loadSensors runs, because its success callback clears and
        // fills this same object.
        sensorList = new ArrayList<>();
        loadSensors();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        sensorAdapter = new CommonAdapter<ChangeModel.ModelSensorBean>(this, R.layout.item_model_sensorlist, sensorList) {
            @Override
            protected void convert(ViewHolder holder, final ChangeModel.ModelSensorBean devinfo, int position) {
                holder.setText(R.id.sname, devinfo.getPsensors().getSname());
                SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switch_btn);
                // The switch shows on only for msg_status 1; any other value shows off.
                switchButton.setStatus(devinfo.getMsg_status() == 1);
                switchButton.setOnCheckChangedListener(new SwitchButton.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(View v, boolean isChecked) {
                        // A checked switch sends status 1 and an unchecked one sends 0. Unlike the
                        // row tap below, there is no default-mode check here.
                        if (isChecked)
                            updateSensorStatus(devinfo, 1);
                        else
                            updateSensorStatus(devinfo, 0);
                    }
                });
                holder.setOnClickListener(R.id.rl_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The default mode is read-only, so the row tap is ignored there.
                        if (AppDataUtils.getUser().getData().getSmid() == smid)
                            return;

                        // A row tap flips the stored status. A row at 1 sends 0, and any other
                        // value sends 1.
                        if (devinfo.getMsg_status() == 1)
                            updateSensorStatus(devinfo, 0);
                        else
                            updateSensorStatus(devinfo, 1);
                    }
                });
            }
        };

        sensorAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemview, RecyclerView.ViewHolder viewHolder, final int position) {
            }

            @Override
            public boolean onItemLongClick(View itemview, RecyclerView.ViewHolder viewHolder, final int position) {
                // Returning true here consumes the long press even though nothing is deleted.
                if (AppDataUtils.getUser().getData().getSmid() == smid) {
                    ToastUtils.showToast("默认模式不可编辑");
                    return true;
                }
                final MyDialog dialog = new MyDialog(ModelSensorListActivity.this, 2);
                dialog.setContent("确定删除");
                dialog.setButtonTexts("确认", "取消");
                dialog.show();
                // The listener is attached after show(). The OK button deletes the row at the
                // pressed position, and both buttons close the dialog.
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonId) {
                        if (buttonId == R.id.my_dialog_ok)
                            deleteSensor(position);
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
        recyclerview.setAdapter(sensorAdapter);
    }

    /**
     * The sensor id is sent as both sid and slid, with empty time, repeatday and action. The bean
     * and the view change only on success, so an error leaves the stored status unchanged.
     */
    private void updateSensorStatus(final ChangeModel.ModelSensorBean sensor, final int status) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", "" + sensor.getId());
        params.put("msgstatus", "" + status);
        params.put("time", "");
        params.put("repeatday", "");
        params.put("action", "");
        params.put("slid", "" + sensor.getId());
        HttpUtils.request(params, "https://api.example/ecosystem/was1/wdhome/zhinengjia/updateSensorTime", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                sensor.setMsg_status(status);
                sensorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String response) {
            }
        });
    }

    private void deleteSensor(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("slid", "" + sensorList.get(position).getId());
        // The id is read now, but the removal on success uses the same position index that was
        // captured at long-press time.
        HttpUtils.request(params, "https://api.example/ecosystem/deleteSensorOneModel", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                sensorList.remove(position);
                sensorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String response) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that finishes without setting result data is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            // Request code 0 copies msg_status, repeatday and time from the returned bean into the
            // existing row. Any other code, such as 1 from the add screen, reloads the whole list.
            ChangeModel.ModelSensorBean sensor = (ChangeModel.ModelSensorBean) data.getSerializableExtra("data");
            ChangeModel.ModelSensorBean bean = sensorList.get(currentIndex);
            bean.setMsg_status(sensor.getMsg_status());
            bean.setRepeatday(sensor.getRepeatday());
            bean.setTime(sensor.getTime());
            sensorAdapter.notifyDataSetChanged();
        } else {
            loadSensors();
        }
    }

    //添加绑定设备
    @Override
    public void onClick(View v) {//添加模式行为
        if (AppDataUtils.getUser().getData().getSmid() == smid) {
            ToastUtils.showToast("默认模式不可编辑");
            return;
        }
        Intent intent = new Intent(this, ModelEditActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("smid", smid);
        // The cast works because sensorList is the ArrayList created in initStateView.
        intent.putExtra("sensors", (Serializable) sensorList);
        startActivityForResult(intent, 1);
    }

    /**
     * Shows the loading dialog and queries the devices for smid. The response is parsed into
     * ChangeModel and its data replaces the list contents in place. The dialog is dismissed on
     * both success and error, so it cannot stay open.
     */
    public void loadSensors() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("smid", "" + smid);
        HttpUtils.request(params, "https://api.example/ecosystem/was1/wdhome/zhinengjia/findOneModelSensor", new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        loadingDialog.dismiss();
                        ChangeModel data = MyApplication.helper.fromJson(response, ChangeModel.class);
                        sensorList.clear();
                        List<ChangeModel.ModelSensorBean> sensors = data.getData();
                        sensorList.addAll(sensors);
                        sensorAdapter.notifyDataSetChanged();
                        // An empty default mode prompts the user to add devices to it first.
                        if (sensorList.size() == 0 && AppDataUtils.getUser().getData().getSmid() == smid) {
                            ToastUtils.showToast("请先添加默认模式设备");
                        }
                    }

                    @Override
                    public void onError(String response) {
                        loadingDialog.dismiss();
                    }
                }
        );
    }
}
