/*
 * Sets the record list layout as its content and does nothing else.
 */
package com.gardador.wehome.activity;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

public class SLRecordListActivity extends BaseActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_record_list_sl);
    }
}
