/*
 * Presents a full-screen popup with camera, gallery and cancel choices, hosted by either a
 * Fragment or an Activity. The camera choice creates a target image file, hands it to the listener
 * and starts a capture with request code 1. The gallery choice starts an image pick with request
 * code 2. Results therefore arrive in the host's onActivityResult. The host window is dimmed to
 * alpha 0.6 when the popup is built and restored to 1.0 when it is dismissed. Every branch prefers
 * the fragment when one is set.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.FileProviderUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.ResourceUtils;

import java.io.File;

public class ChooseImgPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Set by the Activity constructor. Only one of activity and fragment is non-null for a popup
     * built by the two host constructors.
     */
    private Activity activity;
    /** 创建文件 */
    private File imageFile;
    /**
     * Set by the Fragment constructor. The fragment must be attached, because its activity and
     * context are used for the animation, the dimming and the URI.
     */
    private Fragment fragment;

    public ChooseImgPopup(Fragment fragment) {
        this.fragment = fragment;
        initView();
    }


    /**
     * These AttributeSet constructors set no host and skip initView.
     */
    public ChooseImgPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseImgPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChooseImgPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        View inflateLayout = ResourceUtils.inflateLayout(R.layout.popup_choose_pic);
        setContentView(inflateLayout);
        // Width and height are both MATCH_PARENT, so the popup covers the whole host window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));    //设置pop透明效果
        setFocusable(true); //设置pop获取焦点，如果为false点击返回按钮会退出当前Activity，如果pop中有Editor的话，focusable必须要为true
        setOutsideTouchable(true);

        // 设置动画
        if (fragment != null) {
            inflateLayout.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(),R.anim.choose_img_popshow));
        }else {
            inflateLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.choose_img_popshow));
        }
        TextView tvCamera = (TextView) inflateLayout.findViewById(R.id.tv_camera);
        TextView tvGallery = (TextView) inflateLayout.findViewById(R.id.tv_gallery);
        TextView tvCancel = (TextView) inflateLayout.findViewById(R.id.tv_cancel);
        tvCamera.setOnClickListener(this);
        tvGallery.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        setOnDismissListener(this);
        if (fragment != null) {
            // Dims as soon as the popup is constructed, not when it is shown. setWindowAlpha casts
            // the context, so it must be an Activity.
            setWindowAlpha(fragment.getContext(), 0.6f);
        }else {
            setWindowAlpha(activity, 0.6f);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and any other id fall through to the dismiss below.
        switch (v.getId()) {
            case R.id.tv_camera:
                // 跳出系统的拍照后的处理
                if (FileUtils.ensureDir(FileUtils.getPictureDir())) {
                    // Builds a freshly named file on each press.
                    imageFile = new File(FileUtils.getPictureDir(), FileUtils.createPictureName());
                } else {
                    // If the directory can't be ensured, this skips the listener and the camera
                    // but still dismisses.
                    break;
                }
                // The listener is called before launch so the host knows where the photo will be
                // written. It must be set beforehand.
                listener.onFileReady(imageFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra("camerasensortype", 2); // 调用前置摄像头
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("autofocus", true); // 自动对焦
                intent.putExtra("fullScreen", false); // 不全屏
                intent.putExtra("showActionIcons", false);

                Uri pictureUri;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    pictureUri = Uri.fromFile(imageFile);
                } else {
                    if (fragment != null) {
                        pictureUri = FileProvider.getUriForFile(fragment
                                        .getContext(),
                                FileProviderUtils.getProviderAuthority(fragment
                                        .getContext()), imageFile);
                    } else {
                        pictureUri = FileProvider.getUriForFile(activity,
                                FileProviderUtils.getProviderAuthority(activity), imageFile);
                    }
                }
                // EXTRA_OUTPUT asks the camera app to write the full image into imageFile instead
                // of returning a small bitmap.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                if (fragment != null) {
                    fragment.startActivityForResult(intent,
                            1);
                }else {
                    activity.startActivityForResult(intent,
                            1);
                }

                break;
            case R.id.tv_gallery:
                // 跳出系统的照片处理相关
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Restricts the picker to images from external media.
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                if (fragment!=null) {
                    fragment.startActivityForResult(intent1, 2);
                }else {
                    activity.startActivityForResult(intent1, 2);
                }
                break;

        }
        // Reached after every click. It triggers onDismiss, which undoes the dimming.
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (fragment != null) {
            setWindowAlpha(fragment.getContext(), 1.0f);
        }else {
            setWindowAlpha(activity, 1.0f);
        }
    }

    private OnImageFileListener listener;

    public void setOnImageFileListener(OnImageFileListener listener) {
        this.listener = listener;
    }

    public interface OnImageFileListener {
        /**
         * 回调获取到创建好的File
         */
        void onFileReady(File imageFile);
    }

    /**
     * Changes the alpha of the whole host window and adds FLAG_DIM_BEHIND. The context must be an
     * Activity, or the cast throws.
     */
    public static void setWindowAlpha(Context context, float value) {
        //获取整个甚至系统的参数值，整个节面系统的顶层View对象
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha=value; //设置当前窗口透明度
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //设置背景昏暗度
        ((Activity) context).getWindow().
                setAttributes(params); //将之前设置的值更新到系统
    }
}
