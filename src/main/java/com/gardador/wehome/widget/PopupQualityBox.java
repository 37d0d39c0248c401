/*
 * A popup 120 dp wide that lists quality codes as text rows and reports the tapped row's position
 * to a QualitySelectListener before closing. setupView builds the list and measures the content
 * once. showAtAnchor uses that measurement to place the popup centred vertically on a given view.
 * Codes 1 to 4 map to fixed labels.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.List;

public class PopupQualityBox extends PopupWindow implements View.OnClickListener{

    private Context context;
    List<Integer> qualities;

    private QualitySelectListener listener;

    int popupHeight;
    int popupWidth;

    public PopupQualityBox(Context context, List<Integer> qualities) {
        super(context);
        this.qualities = qualities;
        this.context = context;
        setupView();
    }

    public PopupQualityBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupQualityBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupView() {

        View view = ResourceUtils.inflateLayout(R.layout.pop_quality_box);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        com.zhy.adapter.recyclerview.CommonAdapter<Integer> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<Integer>(context, R.layout.item_quality_sl, qualities) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Integer quality, int position) {
                String name = "";
                // Codes outside 1 to 4 leave name empty, so that row shows no text.
                switch (quality) {
                    case 1:
                        name = "普清";
                        break;
                    case 2:
                        name = "标清";
                        break;
                    case 3:
                        name = "高清";
                        break;
                    case 4:
                        name = "超清";
                        break;
                }
                holder.setText(R.id.tv_name, name);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The listener receives the row position, not the quality code, so a caller maps
                // it back through its own list. It must be set through setOnQualitySelectListener
                // before any tap, because it is called without a null check.
                listener.onQualitySelected(position);
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        setContentView(view);
        // The width is fixed at 120 dp, while the measurement below is unconstrained, so
        // popupWidth is the content's natural width and may differ from 120 dp.
        setWidth(ResourceUtils.dpToPx(120));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both specs are 0, meaning UNSPECIFIED with size 0, which yields the content's natural
        // size before the popup is shown. Without this call, popupHeight and popupWidth would read
        // 0 because the view has not been laid out.
        view.measure(0,0);
        popupHeight=view.getMeasuredHeight();
        popupWidth=view.getMeasuredWidth();

        setFocusable(true);
        // The mask colour becomes the popup's background behind the list.
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor2(R.color.mask)));
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popshow_anim));

    }

    @Override
    public void onClick(View v) {

    }

    public void setOnQualitySelectListener(QualitySelectListener listener) {
        this.listener = listener;
    }

    public interface QualitySelectListener {
        void onQualitySelected(int position);
    }



    public void showAtAnchor(View v){
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Example: an anchor with top at 500 px, height 100, and a popup height of 300 gives y =
        // 500 - (150 - 50) = 400, so both centres lie at 550. The x position equals the popup's
        // measured width.
        showAtLocation(v, Gravity.NO_GRAVITY, popupWidth, location[1]-(popupHeight/2-v.getHeight()/2));
    }
}
