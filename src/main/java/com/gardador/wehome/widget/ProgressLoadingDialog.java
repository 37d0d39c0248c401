/*
 * Shows a progress dialog with a custom layout whose text view shows a message given at
 * construction and can be changed later. Back press can cancel it.
 */
package com.gardador.wehome.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.gardador.wehome.R;

/**
 * <p>Description: 等待弹出框</p>
 * <p>ProgressLoadingDialog</p>
 */
public class ProgressLoadingDialog extends ProgressDialog
{
    /**
     * 加载中提示文字
     */
    private TextView loadingTextView;

    /**加载文字*/
    private String message;

    public ProgressLoadingDialog(Context context, String message)
    {
        super(context, R.style.dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The text view exists only after setContentView, so the stored message is applied here.
        // setLoadingText and getLoadingText need onCreate to have run first, because
        // loadingTextView is null until then.
        setContentView(R.layout.dialog_progress);
        loadingTextView = (TextView) findViewById(R.id.loadingTv);
        loadingTextView.setText(message);
        setCancelable(true);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    /**
     * 设置提示文字
     *
     * @param loadingText CharSequence
     */
    public void setLoadingText(CharSequence loadingText)
    {
        loadingTextView.setText(loadingText);
    }

    public String getLoadingText()
    {
        return loadingTextView.getText().toString();
    }
}
