/*
 * Gets a device code either by decoding a QR picture the user picks from the system content picker
 * or by typing it into a dialog; both paths end in finishWith, which packs the result and closes
 * the screen. initStateView opens the picker as soon as the screen is set up, and a cancelled pick
 * leaves this screen open so the user can try again by either route.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.widget.EditDialog2;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Collections;

/**
 * 扫描二维码。No camera preview here: the code is decoded from a picture the user picks (tap the
 * container to pick again) or typed through tv_input. The caller reads the result Intent's extras:
 * result_type 1 with result_string, or 2 when the picture holds no code.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks, so that only the picker's answer is decoded.
     */
    private static final int REQUEST_PICTURE = 1;

    @BindView(R.id.fl_my_container)
    FrameLayout flMyContainer;
    @BindView(R.id.tv_input)
    TextView tvInput;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("扫一扫");
        flMyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
        // Opened straight away on entry; the container listener above lets the user reopen it
        // after backing out.
        pickPicture();
    }

    private void pickPicture() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
    }

    @OnClick(R.id.tv_input)
    public void onViewClicked() {
        final EditDialog2 dialog = new EditDialog2(this, "");
        dialog.setHintText("请输入设备编码");
        dialog.show();
        dialog.setListener(new EditDialog2.OnEditDialogListener() {
            @Override
            public void onConfirm(String content) {
                // Typed codes are trimmed and non-null, so they come back as result_type 1 even
                // when the user confirms an empty field.
                finishWith(content.trim());
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the screen open for another pick or typed input.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            finishWith(decode(data.getData()));
        }
    }

    private void finishWith(String text) {
        Bundle bundle = new Bundle();
        // null is the only failure signal: decoded text, even empty, gives type 1, while null
        // gives type 2 with an empty result_string.
        bundle.putInt("result_type", text != null ? 1 : 2);
        bundle.putString("result_string", text != null ? text : "");
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    private String decode(Uri picture) {
        // try-with-resources closes the stream both on success and when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            // decodeStream returns null for data it cannot read; the getWidth call below then
            // throws, and the catch turns that into a null result.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel, row by row with a stride equal to the width; for example, a
            // 640x480 picture fills 307200 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // MultiFormatReader tries every supported format, and TRY_HARDER makes it search more
            // thoroughly; when no code is found it throws, which the catch maps to null.
            return new MultiFormatReader().decode(binary,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            // Any failure maps to null: an unreadable URI, an undecodable image or a picture with
            // no code. finishWith reports that as result_type 2.
            return null;
        }
    }
}
