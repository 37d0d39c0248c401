/*
 * Shows the life-payment layout. When data is set up, it reads a JSON array from the bundled asset
 * life_payment.txt and logs the weccompany value of each entry whose province is 北京.
 */
package com.gardador.wehome.activity;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifePaymentActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lifepayment);

    }

    @Override
    public void initData() {
        super.initData();
        String jsonStr = ResourceUtils.readAssetText("life_payment.txt");
        // A malformed asset, or an entry without province or weccompany, throws JSONException.
        // That stops the scan at that point, and the exception is only printed.
        try {
            JSONArray array = new JSONArray(jsonStr);
            for(int i = 0; i < array.length(); i ++) {
                JSONObject object = (JSONObject) array.get(i);
                if ("北京".equals(object.getString("province"))) {
                    Logger.logDebug(object.getString("weccompany"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
