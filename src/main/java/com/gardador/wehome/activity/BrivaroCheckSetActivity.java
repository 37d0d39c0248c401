/*
 * Shows and edits the motion-detection settings of one Brivaro device passed in the intent extra
 * "bean". On setup it asks MyApplication.brivaroClient for the device's current settings by uid.
 * The reply arrives later as a PirDetail event on the main thread, which fills the fields and
 * checks the matching boxes. Row taps and the seek bar then overwrite those fields. The right
 * title-bar text sends them all back through setPirInfo and closes the screen, so the fields, not
 * the checkboxes, are what gets saved.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.PirDetail;

import de.greenrobot.event.EventBus;

public class BrivaroCheckSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.seek)
    SeekBar seek;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.cb_video)
    CheckBox cbVideo;
    @BindView(R.id.ll_takephoto)
    LinearLayout llTakephoto;
    @BindView(R.id.cb_takephoto)
    CheckBox cbTakephoto;
    @BindView(R.id.ll_clevel1)
    LinearLayout llClevel1;
    @BindView(R.id.cb_clevel1)
    CheckBox cbClevel1;
    @BindView(R.id.ll_clevel2)
    LinearLayout llClevel2;
    @BindView(R.id.cb_clevel2)
    CheckBox cbClevel2;
    @BindView(R.id.ll_pic1)
    LinearLayout llPic1;
    @BindView(R.id.cb_pic1)
    CheckBox cbPic1;
    @BindView(R.id.ll_pic2)
    LinearLayout llPic2;
    @BindView(R.id.cb_pic2)
    CheckBox cbPic2;
    @BindView(R.id.ll_pic3)
    LinearLayout llPic3;
    @BindView(R.id.cb_pic3)
    CheckBox cbPic3;
    @BindView(R.id.ll_ring1)
    LinearLayout llRing1;
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.ll_ring2)
    LinearLayout llRing2;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.ll_ring3)
    LinearLayout llRing3;
    @BindView(R.id.cb3)
    CheckBox cb3;
    @BindView(R.id.ll_ring4)
    LinearLayout llRing4;
    @BindView(R.id.cb4)
    CheckBox cb4;
    @BindView(R.id.ll_ring5)
    LinearLayout llRing5;
    @BindView(R.id.cb5)
    CheckBox cb5;
    @BindView(R.id.ll_time1)
    LinearLayout llTime1;
    @BindView(R.id.cb_time1)
    CheckBox cbTime1;
    @BindView(R.id.ll_time2)
    LinearLayout llTime2;
    @BindView(R.id.cb_time2)
    CheckBox cbTime2;
    @BindView(R.id.ll_time3)
    LinearLayout llTime3;
    @BindView(R.id.cb_time3)
    CheckBox cbTime3;
    @BindView(R.id.ll_time4)
    LinearLayout llTime4;
    @BindView(R.id.cb_time4)
    CheckBox cbTime4;
    @BindView(R.id.ll_time5)
    LinearLayout llTime5;
    @BindView(R.id.cb_time5)
    CheckBox cbTime5;
    @BindView(R.id.ll_time6)
    LinearLayout llTime6;
    @BindView(R.id.cb_time6)
    CheckBox cbTime6;

    /**
     * Read from the intent in initStateView; its uid addresses both the info request and the save.
     */
    private BrivaroDevList.OnlinesBean device;
    /**
     * Each group array is ordered like its rows, so an array position maps to one option; the
     * click and event handlers index these arrays directly.
     */
    private CheckBox[] timeBoxes;
    private CheckBox[] sensitivityBoxes;//灵敏度
    private CheckBox[] captureBoxes;//拍摄
    private CheckBox[] ringBoxes;//铃声

    /**
     * Holds the chosen option value itself, not an array position. -1 means nothing has been
     * loaded or picked yet, and the save tap is ignored while it stays -1.
     */
    private int timeIndex = -1;//时间 1,3,5,10,15,20
    /**
     * One-based: the event handler checks sensitivityBoxes[value - 1].
     */
    private int sensitivityIndex;//灵敏度索引 1,2
    /**
     * Stores the count itself: 1 maps to the first box, 3 to the second and 5 to the third.
     */
    private int captureIndex;//拍摄张数 1,3,5
    private int ringIndex ;//铃声索引1,2,3,4,5
    /**
     * Set from the seek bar in buckets of 14 progress units, giving 1 to 7; it stays 0 until the
     * device reply or a seek change sets it.
     */
    private int volume ;//音量
    private int format ;//0拍照 1录像

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_brivaro_set_check);
        ButterKnife.bind(this);
        // The isRegistered check keeps a repeated pass from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("人体侦测");
        rightText.setText("保存");
        device = (BrivaroDevList.OnlinesBean) getIntent().getSerializableExtra("bean");

        // These arrays must exist before any PirDetail arrives, because the event handler indexes
        // them directly.
        timeBoxes = new CheckBox[]{cbTime1, cbTime2, cbTime3, cbTime4, cbTime5, cbTime6};
        sensitivityBoxes = new CheckBox[]{cbClevel1, cbClevel2};
        captureBoxes = new CheckBox[]{cbPic1, cbPic2, cbPic3};
        ringBoxes = new CheckBox[]{cb1, cb2, cb3, cb4, cb5};

        // Only sends the request; the result comes back through onEventMainThread.
        MyApplication.brivaroClient.requestPirInfo(device.getUid());

        seek.setOnSeekBarChangeListener(this);
    }

    @OnClick({R.id.ll_time1, R.id.ll_time2, R.id.ll_time3, R.id.ll_time4, R.id.ll_time5, R.id.ll_time6,
            R.id.ll_ring1, R.id.ll_ring2, R.id.ll_ring3, R.id.ll_ring4, R.id.ll_ring5, R.id.ll_video,
            R.id.ll_takephoto,
            R.id.ll_clevel1, R.id.ll_clevel2, R.id.ll_pic1, R.id.ll_pic2, R.id.ll_pic3, R.id.tv_right})
    public void onViewClicked(View view) {
        // Each option group clears its boxes first and then checks one, so one box per group shows
        // checked. It stores the option's value rather than its position: for example, ll_time4
        // stores 10, not 4.
        switch (view.getId()) {
            case R.id.ll_time1:
                clearTimeBoxes();
                timeBoxes[0].setChecked(true);
                timeIndex = 1;
                break;
            case R.id.ll_time2:
                clearTimeBoxes();
                timeBoxes[1].setChecked(true);
                timeIndex = 3;
                break;
            case R.id.ll_time3:
                clearTimeBoxes();
                timeBoxes[2].setChecked(true);
                timeIndex = 5;
                break;
            case R.id.ll_time4:
                clearTimeBoxes();
                timeBoxes[3].setChecked(true);
                timeIndex = 10;
                break;
            case R.id.ll_time5:
                clearTimeBoxes();
                timeBoxes[4].setChecked(true);
                timeIndex = 15;
                break;
            case R.id.ll_time6:
                clearTimeBoxes();
                timeBoxes[5].setChecked(true);
                timeIndex = 20;
                break;

            case R.id.ll_ring1:
                clearRingBoxes();
                ringBoxes[0].setChecked(true);
                ringIndex = 1;
                break;
            case R.id.ll_ring2:
                clearRingBoxes();
                ringBoxes[1].setChecked(true);
                ringIndex = 2;
                break;
            case R.id.ll_ring3:
                clearRingBoxes();
                ringBoxes[2].setChecked(true);
                ringIndex = 3;
                break;
            case R.id.ll_ring4:
                clearRingBoxes();
                ringBoxes[3].setChecked(true);
                ringIndex = 4;
                break;
            case R.id.ll_ring5:
                clearRingBoxes();
                ringBoxes[4].setChecked(true);
                ringIndex = 5;
                break;

            // Video and photo are exclusive: each tap checks one box, unchecks the other and sets
            // format to 1 or 0.
            case R.id.ll_video:
                cbVideo.setChecked(true);
                cbTakephoto.setChecked(false);
                format = 1;
                break;
            case R.id.ll_takephoto:

                cbVideo.setChecked(false);
                cbTakephoto.setChecked(true);
                format = 0;
                break;

            case R.id.ll_clevel1:
                for (int i = 0; i < sensitivityBoxes.length; i++) {
                    sensitivityBoxes[i].setChecked(false);
                }
                sensitivityBoxes[0].setChecked(true);
                sensitivityIndex = 1;
                break;
            case R.id.ll_clevel2:
                for (int i = 0; i < sensitivityBoxes.length; i++) {
                    sensitivityBoxes[i].setChecked(false);
                }
                sensitivityBoxes[1].setChecked(true);
                sensitivityIndex = 2;
                break;

            case R.id.ll_pic1:
                for (int i = 0; i < captureBoxes.length; i++) {
                    captureBoxes[i].setChecked(false);
                }
                captureBoxes[0].setChecked(true);
                captureIndex = 1;
                break;
            case R.id.ll_pic2:
                for (int i = 0; i < captureBoxes.length; i++) {
                    captureBoxes[i].setChecked(false);
                }
                captureBoxes[1].setChecked(true);
                captureIndex = 3;
                break;
            case R.id.ll_pic3:
                for (int i = 0; i < captureBoxes.length; i++) {
                    captureBoxes[i].setChecked(false);
                }
                captureBoxes[2].setChecked(true);
                captureIndex = 5;
                break;
            case R.id.tv_right:
                // Blocks saving until a time has been loaded or picked, because the -1 default is
                // not one of the listed options.
                if(timeIndex == -1){return;}
                // Sends the current field values, which may mix loaded settings with user edits;
                // the screen closes without waiting for a reply.
                MyApplication.brivaroClient.setPirInfo(device.getUid(), timeIndex, sensitivityIndex, ringIndex, volume, captureIndex, format);
                finish();
                break;

        }
    }


    private void clearRingBoxes() {
        for (int i = 0; i < ringBoxes.length; i++) {
            ringBoxes[i].setChecked(false);
        }
    }

    private void clearTimeBoxes() {
        for (int i = 0; i < timeBoxes.length; i++) {
            timeBoxes[i].setChecked(false);
        }
    }

    /**
     * Fills every field from the device reply. Ringtone and sensitivity are one-based positions,
     * so ringtone 3 checks ringBoxes[2], and values outside 1..5 or 1..2 would index past the
     * arrays. Time and capture are matched by value instead; a value outside the listed cases
     * checks no box but is still kept and sent on save.
     */
    public void onEventMainThread(PirDetail detail) {
        ringIndex = detail.getRingtone();
        ringBoxes[ringIndex - 1].setChecked(true);

        sensitivityIndex = detail.getSense_sensitivity();
        sensitivityBoxes[sensitivityIndex - 1].setChecked(true);

        format = detail.getFormat();
        // Any format other than 0 shows as video.
        if (format == 0) {
            cbTakephoto.setChecked(true);
        } else {
            cbVideo.setChecked(true);
        }

        timeIndex = detail.getSense_time();
        switch (timeIndex) {
            case 1:
                timeBoxes[0].setChecked(true);
                break;
            case 3:
                timeBoxes[1].setChecked(true);
                break;
            case 5:
                timeBoxes[2].setChecked(true);
                break;
            case 10:
                timeBoxes[3].setChecked(true);
                break;
            case 15:
                timeBoxes[4].setChecked(true);
                break;
            case 20:
                timeBoxes[5].setChecked(true);
                break;
        }

        captureIndex = detail.getCapture_num();
        switch (captureIndex) {
            case 1:
                captureBoxes[0].setChecked(true);
                break;
            case 3:
                captureBoxes[1].setChecked(true);
                break;
            case 5:
                captureBoxes[2].setChecked(true);
                break;
        }

        volume = detail.getVolume();
        // Maps volume back to the top of its progress bucket. Volume 3 gives 42, which
        // onProgressChanged turns back into 3, so the round trip keeps the value.
        seek.setProgress(volume * 14);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
       // Uses buckets of 14: progress 0-14 gives 1, 15-28 gives 2, and so on, and anything above
       // 84 gives 7. For example, 50 falls in 43-56, so volume becomes 4. The fromUser flag is
       // ignored, so programmatic setProgress calls update volume the same way as drags.
       if(i <=14){
           volume = 1;
       }else if(i<=28){
           volume = 2;
       }else if(i<=42){
           volume = 3;
       }else if(i<=56){
           volume = 4;
       }else if(i<=70){
           volume = 5;
       }else if(i<=84){
           volume = 6;
       }else{
           volume = 7;
       }

    }

    /**
     * Left empty because volume is already updated on every progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
