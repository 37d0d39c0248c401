/*
 * Builds the whole dialog in code as a white, rounded vertical card. The card holds an image slot
 * and a guide line, both hidden until their setters are called, then the content text and a bottom
 * row of text buttons. The caller fills in the texts and image through the setters and registers a
 * listener. The only event sent out is onConfirm from the main button, so dismissing after a
 * confirm is up to the listener.
 */
package com.gardador.wehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * Guide for adding a device: an optional picture, the instructions, an optional hint and a main
 * button whose text the caller changes as the steps advance. Type 2 adds a cancel button that
 * closes the dialog; the main button only reports onConfirm.
 */
public class AddDevDialog extends Dialog {

    private final ImageView imageView;
    private final TextView contentView;
    private final TextView guideView;
    private final TextView button;
    private AddDevDialogListener listener;

    public AddDevDialog(Context context, int type) {
        super(context);
        // Must run before setContentView, so the window is drawn without a title and only the card
        // shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = ResourceUtils.dpToPx(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding is zero so the button row sits flush on the card's bottom edge.
        root.setPadding(pad, pad, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ResourceUtils.dpToPx(5));
        root.setBackground(bg);
        // Keeps the card at least four fifths of the screen width even for short texts, e.g. 864
        // px on a 1080 px screen.
        root.setMinimumWidth(ResourceUtils.getScreenWidth() * 4 / 5);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setVisibility(View.GONE);
        root.addView(imageView);
        contentView = text(context, root, 15, R.color.black);
        guideView = text(context, root, 13, R.color.text_gray_color);
        guideView.setVisibility(View.GONE);
        // Left at the default horizontal orientation, which makes text() give each button width 0
        // and weight 1. One button then fills the row and two split it equally.
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        // Any type other than 2 gets the main button alone.
        if (type == 2) {
            // Added before the main button so it sits on the left.
            TextView cancel = text(context, buttons, 16, R.color.text_gray_color);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        button = text(context, buttons, 16, R.color.colorMain);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setContentView(root);
        // A transparent window background lets the white card's rounded corners show instead of
        // the platform dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Creates a centred label with 12 dp vertical padding and appends it to parent. The layout
     * params follow the parent's orientation, so the same helper serves both the text lines and
     * the row buttons.
     */
    private TextView text(Context context, LinearLayout parent, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(ResourceUtils.getColor2(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, ResourceUtils.dpToPx(12), 0, ResourceUtils.dpToPx(12));
        boolean inRow = parent.getOrientation() == LinearLayout.HORIZONTAL;
        parent.addView(view, new LinearLayout.LayoutParams(inRow ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, inRow ? 1 : 0));
        return view;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setGuideText(String text) {
        guideView.setText(text);
        // Once shown, the guide line stays visible; no method hides it again.
        guideView.setVisibility(View.VISIBLE);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
        // Both image overloads reveal the slot, and adjustViewBounds from the constructor keeps
        // the image's aspect ratio.
        imageView.setVisibility(View.VISIBLE);
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setListener(AddDevDialogListener listener) {
        this.listener = listener;
    }

    public interface AddDevDialogListener {
        void onConfirm();
    }
}
