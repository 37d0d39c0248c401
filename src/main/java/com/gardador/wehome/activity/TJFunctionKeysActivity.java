/*
 * Configures what the device's left and right keys do and, for the dial action, which stored
 * family number each key calls. initData fetches the family list, whose phones fill phoneList and
 * one shared number popup. Tapping either key label opens a two-column picker that sets both
 * functions at once, and each number label opens the popup for its key. The OK button checks the
 * choices, and saveFunctionKeys posts both keys as a two-entry array.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.TJCallFamily;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.ViewUtils;
import com.gardador.wehome.widget.InfraredRulePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJFunctionKeysActivity extends BaseActivity {

    @BindView(R.id.tv_left_key)
    TextView tvLeftKey;
    @BindView(R.id.tv_right_key)
    TextView tvRightKey;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_num_1)
    TextView tvNum1;
    @BindView(R.id.tv_num_2)
    TextView tvNum2;
    private SensorsBean sensors;
    private List<String> phoneList = new ArrayList<>();

    private InfraredRulePopup popup;

    /**
     * Function codes are picker positions minus one, so the first option gives -1 and the dial
     * option gives 0; -2 never comes from the picker and marks a key with no choice.
     */
    private int leftFunction;
    private int rightFunction = -2;

    /**
     * -1 means no family number chosen. Both keys start that way.
     */
    private int leftParam = -1;
    private int rightParam = -1;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_tj_function_keys);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();

        initTitleBar();

        tvTitle.setText("左右键");

        sensors = (SensorsBean) getIntent().getSerializableExtra("bean");

        loadFamilyPhones();
    }

    @OnClick({R.id.tv_left_key, R.id.tv_right_key,R.id.tv_num_1,R.id.tv_num_2,R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_key:
            case R.id.tv_right_key:

                List<String> names = new ArrayList<>();
                // Order matters: index 1 becomes function 0, the only code that reveals a number
                // label.
                names.add("无");
                names.add("拔打亲情号码");
                names.add("收听语音留言");
                names.add("挂断电话");

                OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int opt1, int opt2, int opt3, View v) {

                        tvNum1.setVisibility(View.INVISIBLE);
                        tvNum2.setVisibility(View.INVISIBLE);

                        // One confirm sets both keys: the first column is the left key and the
                        // second is the right.
                        tvLeftKey.setText(names.get(opt1));
                        tvRightKey.setText(names.get(opt2));

                        // Picking the second option on the left and the fourth on the right, for
                        // example, gives leftFunction 0 and rightFunction 2.
                        leftFunction = opt1 - 1;
                        rightFunction = opt2 - 1;

                        // Number labels appear only for the dial function and only when family
                        // numbers exist; both were hidden above, so changing a key's function
                        // hides its old label.
                        if (leftFunction == 0 && phoneList.size()>0){
                            tvNum1.setVisibility(View.VISIBLE);
                        }

                        if (rightFunction == 0 && phoneList.size()>0){
                            tvNum2.setVisibility(View.VISIBLE);
                        }
                    }
                }).setSubmitColor(ViewUtils.getColor(R.color.colorMain)).setCancelColor(ViewUtils.getColor(R.color.text_gray_color))
                        .setTextColorCenter(ViewUtils.getColor(R.color.colorMain)).setDividerColor(ViewUtils.getColor(R.color.colorMain))
                        .setContentTextSize(20).build();
                pvOptions.setNPicker(names, names, null);
                pvOptions.show();
                break;

            case R.id.tv_num_1:

                // The popup exists only after loadFamilyPhones succeeds; each tap replaces its
                // listener, so a selection goes to whichever key opened it last.
                popup.showAsDropDown(tvNum1,0,0);
                popup.setOnItemSelectListener(new InfraredRulePopup.OnItemSelectListener(){

                    @Override
                    public void onItemSelected(int position) {

                        tvNum1.setText(phoneList.get(position));
                        // Stores the position in phoneList, not the phone string, as the key's
                        // parameter.
                        leftParam = position;

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;

            case R.id.tv_num_2:

                popup.showAsDropDown(tvNum2,0,0);
                popup.setOnItemSelectListener(new InfraredRulePopup.OnItemSelectListener(){

                    @Override
                    public void onItemSelected(int position) {
                        tvNum2.setText(phoneList.get(position));
                        rightParam = position;
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;

            case R.id.tv_ok:

                // Blocks saving while a key still holds the no-choice code -2.
                if (leftFunction == -2 || rightFunction == -2){
                    ToastUtils.show("请选择左右键功能");
                    return;
                }

                // With no family numbers, a dial key gets a fixed position without asking the
                // user; with numbers, each dial key must have had one picked.
                if (phoneList.size() ==0){
                    if (leftFunction == 0){
                        leftParam = 0;
                    }

                    if (rightFunction == 0){
                        rightParam = 1;
                    }
                }else {
                    // && binds tighter than ||, so this reads as either key set to dial without a
                    // chosen number.
                    if (leftFunction == 0 && leftParam== -1 || rightFunction == 0 && rightParam== -1){
                        ToastUtils.show("请选择亲情号码");
                        return;
                    }
                }

                saveFunctionKeys();

                break;
        }
    }

    private void loadFamilyPhones() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("deviceSn", sensors.getSn());

        HttpUtils.post(params, "https://api.service.example/ecosystem/tjcall/getFamily", new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                TJCallFamily family = MyApplication.gson.fromJson(result, TJCallFamily.class);
                List<TJCallFamily.DataBean> data = family.getData();

                phoneList.clear();
                // Keeps only the phone strings, in server order, so popup positions map directly
                // to these entries.
                for (int i = 0; i < data.size(); i++){
                    phoneList.add(data.get(i).getPhone());
                }

                popup = new InfraredRulePopup(TJFunctionKeysActivity.this, phoneList);
            }

            @Override
            public void onError(String exception) {

            }
        });
    }

    /**
     * Builds a two-entry array, left key first and then right, each with function and param; the
     * device serial goes under sn here, not deviceSn as in loadFamilyPhones.
     */
    private void saveFunctionKeys() {

        HashMap<Object, Object> params = new HashMap<>();

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("function",leftFunction);
            jsonObject.put("param",leftParam);
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("function",rightFunction);
            jsonObject.put("param",rightParam);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("keys",jsonArray);
        params.put("sn",sensors.getSn());

        HttpUtils.post(params,"https://api.service.example/ecosystem/tjcall/setFunctionKeys",new ResultCallback(){

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                ToastUtils.show("左右键功能已更新");
            }

            @Override
            public void onError(String exception) {
                loadingDialog.dismiss();
            }
        });
    }
}
