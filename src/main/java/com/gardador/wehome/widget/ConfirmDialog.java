/*
 * Builds a white rounded card in code with a centred message and a row of two equal-weight text
 * buttons, both routed to one click handler. Each button carries a resource id, so the listener
 * tells which one was tapped from the id alone.
 */
package com.gardador.wehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * A message with an OK button (id my_dialog_ok) and, for type 2, a cancel button (id
 * my_dialog_cancel); a tap reports the button's id and leaves closing to the listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final TextView messageView;
    private final TextView okButton;
    private final TextView cancelButton;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context, int type) {
        super(context);
        // Needed before setContentView so no title bar is drawn above the card.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = ResourceUtils.dpToPx(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(ResourceUtils.dpToPx(5));
        root.setBackground(bg);
        // Minimum width is four fifths of the screen, e.g. 864 px on a 1080 px screen.
        root.setMinimumWidth(ResourceUtils.getScreenWidth() * 4 / 5);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(16);
        messageView.setTextColor(ResourceUtils.getColor2(R.color.black));
        // Doubled vertical padding (40 dp) gives the message room above and below.
        messageView.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        // Both buttons always exist, so setButtonText works for either type. Cancel is created
        // first so it sits on the left.
        cancelButton = button(context, buttons, R.id.my_dialog_cancel, "取消", R.color.text_gray_color);
        okButton = button(context, buttons, R.id.my_dialog_ok, "确定", R.color.colorMain);
        // GONE takes cancel out of the row, so the OK button's weight of 1 fills the whole width.
        cancelButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Creates a centred, equally weighted row button that reports clicks to this dialog's onClick.
     */
    private TextView button(Context context, LinearLayout row, int id, String text, int color) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(ResourceUtils.getColor2(color));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, ResourceUtils.dpToPx(12), 0, ResourceUtils.dpToPx(12));
        button.setOnClickListener(this);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setButtonText(String okText, String cancelText) {
        okButton.setText(okText);
        // Sets the cancel text even when the cancel button is hidden.
        cancelButton.setText(cancelText);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Without a listener a tap does nothing, not even close the dialog.
            listener.onClick(v.getId());
        }
    }

    public interface OnConfirmListener {
        void onClick(int id);
    }
}
