/*
 * Looks up a person's record by phone number within a community. The number is checked locally,
 * sent with the community ID, and a record that has an address is returned to the calling activity
 * as the result. A record with an empty address closes the screen without a result.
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
import com.gardador.wehome.bean.YSSearchInfo;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;

import java.util.HashMap;

public class YSSearchInfoActivity extends BaseActivity {

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Community ID from the intent, 0 when absent, sent as a string.
     */
    private int communityId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_info);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        communityId = getIntent().getIntExtra("communityId", 0);
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // An invalid phone number stops the request and shows a toast asking the user to check it.
        if (!CommonUtils.isPhoneNumber(edtSearch.getText().toString())) {
            ToastUtils.showToast("请核对手机号");
            return;
        }
        searchPerson();
    }

    private void searchPerson() {
        HashMap<String, String> params = new HashMap<>();
        params.put("communityId", communityId + "");
        params.put("tel", edtSearch.getText().toString());
        HttpUtils.request(params, "https://forward.vendor.example/ecosystem/api/v4/user/searchPersonInfo", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty address in the parsed record is treated as not found: a toast is shown
                // and the screen closes without setting a result.
                YSSearchInfo bean = MyApplication.helper.fromJson(result, YSSearchInfo.class);
                if (CommonUtils.isEmpty(bean.getData().getAddress())) {
                    ToastUtils.showToast("暂时没有相关信息");
                    finish();
                    return;
                }


                // The intent only carries the record back through setResult; the caller receives
                // it with RESULT_OK.
                Intent intent = new Intent(YSSearchInfoActivity.this, CompleteInfoActivity.class);
                intent.putExtra("bean", bean);
                setResult(RESULT_OK, intent);
                finish();
            }

            // On an error the screen stays open with no message.
            @Override
            public void onError(String error) {

            }
        });

    }
}
