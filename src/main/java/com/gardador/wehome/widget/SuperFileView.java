/*
 * Holds a vertical LinearLayout inside the scroll view and fills it with one ImageView per
 * rendered page. displayFile keeps the PdfRenderer open in a field until the next displayFile or
 * onStopDisplay, which both clear the pages and close it.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

/**
 * Shows a downloaded PDF page by page in a scrolling column, drawn with the platform's PdfRenderer
 * (the X5 document reader needs a TBS core that is not present). show() asks the listener for the
 * file, which it passes to displayFile; onStopDisplay closes the document.
 */
public class SuperFileView extends ScrollView {

    private final LinearLayout pages;
    private OnGetFilePathListener listener;
    private PdfRenderer renderer;

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        // Clears any earlier document first, so calling displayFile twice never stacks pages.
        onStopDisplay();
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // Each page is scaled to the screen width with its aspect ratio kept by integer maths.
            // A 612 x 792 page at 1080 px gives 1080 * 792 / 612 = 1397 px.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // Filled white first because rendering draws only the page content onto the bitmap.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows one open page at a time, so each page is closed before the next
            // openPage.
            page.close();
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            pages.addView(image);
        }
    }

    public void onStopDisplay() {
        pages.removeAllViews();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView view);
    }
}
