/*
 * Shows the media for one alarm, either a video or a set of images, and downloads it into a
 * per-alarm cache folder when no local copy exists. initStateView reads the "bid" and "alarm"
 * extras, builds the target path from alarm time and type, then either shows the local copy or
 * starts DownloadThread. The thread saves the stream, unzips zip alarms and reports back through
 * messageHandler. The fields alarmType, alarmTime, filePath and downloaded are shared between the
 * screen code and that thread.
 */
package com.gardador.wehome.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.brivaro.icvss.core.module.alarm.AlarmType;
import com.github.chrisbanes.photoview.PhotoView;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.brivaro.AlarmMessageInfo;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.brivaro.tools.FileChecks;
import com.gardador.wehome.utils.brivaro.tools.HttpsConnectionUtils;
import com.gardador.wehome.utils.brivaro.tools.PathUtils;
import com.gardador.wehome.utils.brivaro.tools.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;


/**
 * Describe:报警详情
 */

public class AlarmDetailActivity extends BaseActivity {

    @BindView(R.id.vp_alarmImageShow)
    ViewPager vpAlarmImageShow;
    @BindView(R.id.videoplayer)
    JzvdStd videoplayer;
    private String bindId;
    private String alarmTime;
    private String filePath;
    private int alarmType;
    private boolean downloaded;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_alarm_detail);
        ButterKnife.bind(this);
        // The player is sized to 16:9 at full width. For example, a 1080 px wide screen gives 1080
        // * 9 / 16 = 607 px after integer division.
        videoplayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getScreenWidth() * 9 / 16));
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("报警详情");

        // bindId is passed with the first file id to getPlaybackUrl.
        bindId = getIntent().getStringExtra("bid");
        AlarmMessageInfo alarmInfo = (AlarmMessageInfo) getIntent().getSerializableExtra("alarm");
        // Without an "alarm" extra, nothing is loaded and the screen stays empty.
        if(alarmInfo!=null) {
            alarmType = alarmInfo.getType();
            alarmTime = alarmInfo.getAlarmTime() + "";
            // Zip alarms get ".zip" and video alarms get ".mp4"; every other type is saved as
            // ".jpg".
            String extension = alarmType == AlarmType.PIR_ZIP.code ? ".zip" : (alarmType == AlarmType.PIR_VIDEO.code ? ".mp4" : ".jpg");
            // The file sits in a folder named after the alarm time. The unzip step in
            // DownloadThread depends on this layout when it cuts the path at "<time>.zip".
            filePath = PathUtils.concat(FileUtils.getCachePath(this), alarmTime, File.separator, alarmTime, extension);

            // Only the first file id of the alarm is used for the download URL.
            String url = MyApplication.brivaroClient.getPlaybackUrl(alarmInfo.getFids().get(0),bindId).toString();
            Logger.logDebug(url);
            if (alarmType == AlarmType.PIR_VIDEO.code) { //视频
                if (!FileChecks.exists(filePath)) { //文件不存在
                    startDownload(url);
                } else {
                    vpAlarmImageShow.setVisibility(View.GONE);
                    videoplayer.setVisibility(View.VISIBLE);
                    videoplayer.setUp(filePath, "", 0);
                }

            } else {  //图片
                // Images are checked by folder and not by file: a missing or empty folder triggers
                // a download, otherwise the existing files are shown.
                String filePath = FileUtils.getCachePath(this) + alarmTime;
                if (!FileChecks.exists(filePath)) {
                    startDownload(url);
                } else {
                    if (FileChecks.listFiles(filePath).length <= 0) { //文件夹没文件
                        startDownload(url);
                    } else {
                        loadLocalAlarmFiles();
                    }
                }
            }
        }
    }

    private void startDownload(String url) { //开始下载
        // The dialog stays up until handler message 1001 or 1002, or until loadLocalAlarmFiles
        // dismisses it.
        loadingDialog.show();
        loadingDialog.setMessage("正在下载...");
        new DownloadThread(url, filePath).start();
    }

    /**
     * Runs from initStateView for cached images and from DownloadThread after a save. File names
     * are sorted ascending and then reversed, so [a.jpg, c.jpg, b.jpg] become pages c, b, a.
     */
    private void loadLocalAlarmFiles() { //加载文件
        loadingDialog.dismiss();
        String folderPath = FileUtils.getCachePath(this) + alarmTime;
        if (!FileChecks.exists(folderPath)) {
            if (!downloaded) {

            }
        } else {
            String[] files = FileChecks.listFiles(folderPath);
            if (files.length <= 0) {
                if (!downloaded) {

                }
            } else {
                Arrays.sort(files);
                ArrayList<String> fileNames = new ArrayList<>();
                for (int i = files.length - 1; i > -1; i--) {
                    fileNames.add(files[i]);
                }
                Message msg = new Message();
                msg.what = 1000;
                msg.obj = fileNames;
                // The names are handed to the handler, which builds the pager from them.
                messageHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Videos are released only when the player was shown, which happens only for video alarms.
        if (videoplayer.getVisibility() == View.VISIBLE) {
            Jzvd.releaseAllVideos();
        }
    }

    /**
     * Bound to the main looper of the creating thread. 1000 shows images, 1002 shows a video, and
     * 1001 reports a failed download.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1000:
                    // One PhotoView is made per file name. Each image is decoded only when the
                    // pager instantiates its page.
                    ArrayList<String> names = (ArrayList<String>) msg.obj;
                    ArrayList<View> pageList = new ArrayList<>();
                    for (int i = 0; i < names.size(); i++) {
                        pageList.add(new PhotoView(AlarmDetailActivity.this));
                    }
                    ImagePagerAdapter adapter = new ImagePagerAdapter(pageList, names);
                    vpAlarmImageShow.setAdapter(adapter);
                    break;
                case 1001:
                    loadingDialog.dismiss();
                    Toast.makeText(AlarmDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1002: //显示视频
                    loadingDialog.dismiss();
                    String videoPath = (String) msg.obj;
                    vpAlarmImageShow.setVisibility(View.GONE);
                    videoplayer.setVisibility(View.VISIBLE);
                    videoplayer.setUp(videoPath, "", 0);
                    break;
            }
        }
    };

    /**
     * Downloads url into localPath. Videos are posted as message 1002 with their path; images and
     * zips are loaded from the alarm folder.
     */
    class DownloadThread extends Thread {
        private String url;
        private String localPath;

        public DownloadThread(String url, String localPath) {
            this.url = url;
            this.localPath = localPath;
        }

        public void run() {
            try {
                // Any failure, including a status other than 200 or a failed save, posts 1001,
                // which dismisses the loading dialog and reports the failure.
                HttpURLConnection conn = HttpsConnectionUtils.openConnection(url);
                // Redirects are followed, so a 200 from the final location counts as success.
                conn.setInstanceFollowRedirects(true);
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    if (FileChecks.saveStream(localPath, is)) {
                        if (alarmType == AlarmType.PIR_VIDEO.code) { //视频
                            Message msg = new Message();
                            msg.what = 1002;
                            msg.obj = localPath;
                            messageHandler.sendMessage(msg);
                        } else {
                            if (alarmType == AlarmType.PIR_ZIP.code) { //解压zip
                                // The unzip target is localPath cut just before "<time>.zip". For
                                // example, ".../1700/1700.zip" becomes ".../1700/". The archive is
                                // then deleted, so the folder lists only the extracted files.
                                String unzipTo = localPath.substring(0, localPath.indexOf(alarmTime + ".zip"));
                                ZipUtils.unzip(new File(localPath), unzipTo);
                                new File(localPath).delete();
                            }
                            // downloaded is set before loadLocalAlarmFiles runs, which checks it.
                            downloaded = true;
                            loadLocalAlarmFiles();
                        }
                    } else {
                        messageHandler.sendEmptyMessage(1001);
                    }
                } else {
                    messageHandler.sendEmptyMessage(1001);
                }
            } catch (Exception e) {
                messageHandler.sendEmptyMessage(1001);
            }
        }
    }

    //报警图片
    class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<View> views;
        private ArrayList<String> fileNames;

        public ImagePagerAdapter(ArrayList<View> views, ArrayList<String> fileNames) {
            this.views = views;
            this.fileNames = fileNames;
        }

        /**
         * Decodes the file of the same name under the alarm folder. A missing file or a decode
         * error leaves the bitmap null, and the page shows empty.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = (ImageView) views.get(position);
            String fileName = fileNames.get(position);
            Bitmap bitmap = null;
            try {
                String filePath = FileUtils.getCachePath(AlarmDetailActivity.this) + alarmTime + File.separator + fileName;
                if (FileChecks.exists(filePath)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A null config lets the decoder choose the bitmap format.
                    opts.inPreferredConfig = null;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    bitmap = BitmapFactory.decodeFile(filePath, opts);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            imageView.setImageBitmap(bitmap);

            // addView throws when the child already has a parent, so the view is detached first.
            container.removeView(views.get(position));
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is its view itself, so identity comparison is enough.
            return arg0 == arg1;
        }
    }


}
