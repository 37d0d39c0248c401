/*
 * Displays a policy PDF named by the "name" extra, downloading it from the "url" extra when it is
 * not already in the download directory. Storage permissions are requested first. Once granted, a
 * cached file opens at once; otherwise downloadPdf saves it to the same path and opens it on
 * success. Above API level O_MR1 the file goes to an external viewer through a FileProvider
 * content URI. On older levels it is shown in the embedded SuperFileView, which onDestroy stops.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.FileProviderUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.widget.SuperFileView;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

public class InsuranceDetailActivity extends BaseActivity {

    @BindView(R.id.mSuperFileView)
    SuperFileView mSuperFileView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_insurance_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("保单详情");
        // "url" is a path relative to a fixed host, and "name" becomes the file name with ".pdf"
        // appended.
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");


        // Reading the cached file and saving a download both need storage access. onDenied does
        // nothing, so nothing is shown when permission is refused.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // The cache path is getDownloadDir() + name + ".pdf", the same path FileCallback
                // writes to, so a second visit skips the download.
                if (FileUtils.fileExists(FileUtils.getDownloadDir() + name + ".pdf")) {
                    final File file = new File(FileUtils.getDownloadDir() + name + ".pdf");
                    // Newer Android versions open the PDF in an external viewer
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri contentUri = FileProvider.getUriForFile(
                                InsuranceDetailActivity.this,
                                FileProviderUtils.getProviderAuthority(InsuranceDetailActivity.this),
                                file);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The grant flags let the receiving viewer open the content URI without
                        // holding storage permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "application/pdf");
                        InsuranceDetailActivity.this.startActivity(intent);
                    } else {
                        // The listener gives the view the file to display and is registered before
                        // show().
                        mSuperFileView.setOnGetFilePathListener(new SuperFileView.OnGetFilePathListener() {
                            @Override
                            public void onGetFilePath(SuperFileView mSuperFileView2) {
                                mSuperFileView2.displayFile(file);
                            }
                        });

                        mSuperFileView.show();
                    }
                    // Returning here keeps a cached file from being downloaded again.
                    return;
                }

                // The relative path is joined onto the fixed base URL.
                downloadPdf("https://safe.homeservice.example:1443/fos" + url, name);
            }

            @Override
            public void onDenied() {
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * GET request tagged with this activity. FileCallback saves the body as name + ".pdf" in the
     * download directory, which is the path the cache check looks for.
     */
    private void downloadPdf(String url, final String name) {
        ((GetRequest) com.lzy.okgo.OkGo.get(url)
                .tag(this))
                .execute(new FileCallback(FileUtils.getDownloadDir(), name + ".pdf") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // Failures while opening, such as ActivityNotFoundException when no app
                        // handles PDFs, are only printed.
                        try {
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri contentUri = FileProvider.getUriForFile(
                                        InsuranceDetailActivity.this,
                                        FileProviderUtils.getProviderAuthority(InsuranceDetailActivity.this),
                                        new File(FileUtils.getDownloadDir() + name + ".pdf"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.setDataAndType(contentUri, "application/pdf");
                                InsuranceDetailActivity.this.startActivity(intent);
                            } else {
                                mSuperFileView.setOnGetFilePathListener(new SuperFileView.OnGetFilePathListener() {
                                    @Override
                                    public void onGetFilePath(SuperFileView mSuperFileView2) {
                                        // The file path is rebuilt from name, matching the target
                                        // FileCallback was given.
                                        mSuperFileView2.displayFile(new File(FileUtils.getDownloadDir() + name + ".pdf"));
                                    }
                                });

                                mSuperFileView.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the view field was never bound or has been cleared
        // by unbinding.
        if (mSuperFileView != null) {
            mSuperFileView.onStopDisplay();
        }
    }
}
