/*
 * Shows a message dialog with either one button or a two-button row, chosen by the type passed to
 * the constructor. It reports the clicked button's id to an optional OnMyDialogClickListener. Text
 * setters fill the title, content and button labels of the single inflated view, and onCreateView
 * returns that view with sizing, animation and a rounded background. The click hooks attached in
 * setUiBeforShow read the listener field at click time, so the listener may be set before or after
 * they are attached. The dialog never dismisses itself.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardador.wehome.R;

public class MyDialog extends com.flyco.dialog.widget.base.BaseDialog<MyDialog> implements View.OnClickListener {
    private TextView button;
    private TextView okButton;
    private TextView cancelButton;
    private Context context;
    private View contentView;
    private int type;
    private MyDialog.OnMyDialogClickListener listener;
    public MyDialog(Context context,int type) {
        super(context);
        this.context = context;
        //type=1,一个按钮，type=2，两个按钮
        this.type=type;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.my_dialog, null);
        button=(TextView) contentView.findViewById(R.id.my_dialog_button);
        LinearLayout lin=(LinearLayout) contentView.findViewById(R.id.my_dialog_two);
        okButton=(TextView) contentView.findViewById(R.id.my_dialog_ok);
        cancelButton=(TextView) contentView.findViewById(R.id.my_dialog_cancel);
       // Only type 2 shows the two-button row; any other value, not just 1, falls back to the
       // single button.
       if(type==2){
           button.setVisibility(View.GONE);
           lin.setVisibility(View.VISIBLE);
       }else {
           button.setVisibility(View.VISIBLE);
           lin.setVisibility(View.GONE);
       }
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300L));
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return contentView;
    }

    /**
     * Each hook sends its own fixed id, so the listener can tell the ok, cancel and single button
     * apart.
     */
    @Override
    public void setUiBeforShow() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(R.id.my_dialog_ok);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                  listener.onButtonClick(R.id.my_dialog_cancel);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(R.id.my_dialog_button);
                }
            }
        });
    }
/**
 * Looks the content view up on each call; it works before the dialog is shown because contentView
 * exists from the constructor.
 */
public void setContent(String content){
    TextView textView=(TextView) contentView.findViewById(R.id.my_dialog_content);
    textView.setText(content);
}
public void setDialogTitle(String title){
    TextView textView=(TextView) contentView.findViewById(R.id.my_dialog_title);
    // The title view is made visible on every call, so setting a title always shows it.
    textView.setVisibility(View.VISIBLE);
    textView.setText(title);
}
    /**
     * Labels the two-button row, which is visible only when type is 2.
     */
    public void setButtonTexts(String okText,String cancelText){
        okButton.setText(okText);
        cancelButton.setText(cancelText);
    }
    /**
     * Labels the single button, which is visible only when type is not 2.
     */
    public void setButtonText(String ButtonTExt){
        button.setText(ButtonTExt);
    }
    public void setOnMyDialogClickListener(MyDialog.OnMyDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * No button is registered with this listener; clicks are handled by the anonymous listeners
     * set in setUiBeforShow().
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_dialog_button:
                if (listener != null) {
                    listener.onButtonClick(view.getId());
                }
                break;
            case R.id.my_dialog_cancel:
                if (listener != null) {
                    listener.onButtonClick(view.getId());
                }
                break;
            case R.id.my_dialog_ok:
                if (listener != null) {
                    listener.onButtonClick(view.getId());
                }
                break;
        }
    }

    public interface OnMyDialogClickListener {
        void onButtonClick(int id);
    }

}
