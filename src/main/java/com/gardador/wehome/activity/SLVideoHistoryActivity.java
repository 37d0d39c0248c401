/*
 * When its state view is set up, this activity shows the history layout and downloads one recorded
 * stream from a fixed address into the app's file directory, using OkGo, under the name sl.h264.
 * The request is tagged with the activity so that it can be cancelled by that tag. The success
 * callback does nothing with the file.
 */
package com.gardador.wehome.activity;

import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class SLVideoHistoryActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_slvideo_history);

        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        // Each time this runs, the download writes to the same file name in the same directory.
        OkGo.<File>get("http://203.0.113.10:18081/icloud/store/video-1000000004001-1553769011-1553759031-1553759036?e=1553772611&t=ACCESS_TOKEN")
                .tag(this)
                .execute(new FileCallback(FileUtils.getFileDir(), "sl.h264") {

                    @Override
                    public void onSuccess(Response<File> response) {

                    }
                });
    }
}
