/*
 * Shows an order summary in a dialog and reports the user's confirmation. The constructor inflates
 * the layout, fills six text views from the OrderConfirm bean and registers this class as the
 * click listener for both buttons; onCreateView later sizes and styles that same view. A caller
 * registers an OnConfirmListener with setOnConfirmListener. Tapping either button closes the
 * dialog, and OK first notifies the listener.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.bean.OrderConfirm;

/**
 * Description : 订单确认弹框
 */

public class OrderConfirmDialog extends com.flyco.dialog.widget.base.BaseDialog<OrderConfirmDialog> implements View.OnClickListener {

    private Context context;
    private View contentView;
    TextView typeText;
    TextView reasonText;
    TextView nameText;
    TextView telText;
    TextView addressText;
    TextView descText;
    TextView closeButton;
    TextView okButton;
    private OnConfirmListener listener;

    public OrderConfirmDialog(Context context, OrderConfirm orderConfirm) {
        super(context);
        this.context = context;
        // Inflated with a null parent, so the root layout params are dropped; onCreateView() supplies width
        // and background instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_order_confirm, null);
        typeText = contentView.findViewById(R.id.tv_type);
        reasonText = contentView.findViewById(R.id.tv_reason);
        nameText = contentView.findViewById(R.id.tv_name);
        telText = contentView.findViewById(R.id.tv_tel);
        addressText = contentView.findViewById(R.id.tv_address);
        descText = contentView.findViewById(R.id.tv_desc);
        closeButton = contentView.findViewById(R.id.tv_close);
        okButton = contentView.findViewById(R.id.tv_ok);

        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The text views are filled only here, from the bean's getters; nothing in this class
        // refreshes them after construction.
        typeText.setText(orderConfirm.getOrdertype());
        reasonText.setText(orderConfirm.getReason());
        nameText.setText(orderConfirm.getName());
        telText.setText(orderConfirm.getTel());
        addressText.setText(orderConfirm.getAddress());
        descText.setText(orderConfirm.getDesc());
    }


    // Builds the dialog's content view
    @Override
    public View onCreateView() {
        // Dialog width as 0.85 of the screen, with a 300 ms show animation and a white background
        // with corners of dp2px(5.0f).
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300L));
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Both buttons arrive here because the constructor made this class their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:

                break;
            // Only OK notifies the listener registered through setOnConfirmListener; close just
            // falls through to dismiss().
            case R.id.tv_ok:
                listener.onConfirm();
                break;
        }
        // This runs after the switch for every click, so each button closes the dialog, and OK
        // closes it only after the callback returns.
        dismiss();
    }

    /**
     * The callback for the OK button takes no data, because the caller already holds the order it
     * passed to the constructor.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
