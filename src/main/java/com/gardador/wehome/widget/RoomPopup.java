/*
 * Shows a full-screen popup where the user either picks a room label from a three-column grid or
 * types a new name, then hands the result to OnRoomSaveListener. selectedIndex, with -1 meaning
 * none, is shared by four parts: the grid adapter that colors the chosen chip, the item-click
 * toggle, the text watcher and the save handler. A typed name wins over a picked label. It is
 * checked against the names in MyApplication.sensorsSort before it is saved.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;

import java.util.List;

public class RoomPopup extends PopupWindow implements View.OnClickListener {

    /**
     * -1 means no label is selected; any other value is a position in rooms.
     */
    int selectedIndex = -1;
    private Activity activity;
    private List<String> rooms;
    private EditText nameEdit;

    public RoomPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Keeps the activity and labels and builds the view. The raw List is stored as the
     * List<String> that the grid and the save handler read, so it must hold strings.
     */
    public RoomPopup(Activity activity, List labels) {
        this.activity = activity;
        this.rooms = labels;
        initView();
    }

    private void initView() {
        View contentView = ResourceUtils.inflateLayout(activity, R.layout.popup_choose_room);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);
        setFocusable(true);
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.choose_img_popshow));

        TextView okTv = (TextView) contentView.findViewById(R.id.tv_save);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.tv_cancel);
        nameEdit = (EditText) contentView.findViewById(R.id.edt_name);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        com.zhy.adapter.recyclerview.CommonAdapter<String> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(activity, R.layout.item_label, rooms) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String item, int position) {
                holder.setText(R.id.name, item);

                // Each bind recolors its chip from selectedIndex, so one notifyDataSetChanged is
                // enough to move the highlight.
                if (selectedIndex == position) {
                    holder.setTextColor(R.id.name, ResourceUtils.getColor2(R.color.white));
                    holder.setBackgroundRes(R.id.name, R.drawable.bg_label_active);
                } else {
                    holder.setTextColor(R.id.name, ResourceUtils.getColor2(R.color.black_light));
                    holder.setBackgroundRes(R.id.name, R.drawable.bg_label_normal);
                }

            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int position) {
                // Tapping the selected chip clears it; tapping another chip moves the selection.
                // With labels Kitchen and Bedroom, tapping Bedroom sets 1 and tapping it again
                // sets -1.
                if (selectedIndex == position) {
                    selectedIndex = -1;
                } else {
                    selectedIndex = position;
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing any non-empty text drops a chip selection, so the field and the grid
                // never both look chosen after an edit. Picking a chip afterwards leaves the text
                // in place.
                if (!CommonUtils.isEmpty(s.toString()) && selectedIndex != -1) {
                    selectedIndex = -1;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        okTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // A non-empty typed name takes precedence over any chip selection.
                if (!CommonUtils.isEmpty(nameEdit.getText().toString())) {

                    List<SensorsSortBean> list = MyApplication.sensorsSort;
                    for (int i = 0; i < list.size(); i++) {
                        // The comparison is exact and case-sensitive. A match shows a toast and
                        // returns before dismiss, which leaves the popup open for another name.
                        if (list.get(i).getName().equals(nameEdit.getText().toString())) {
                            ToastUtils.showToast("该房间名已存在");
                            return;
                        }
                    }

                    saveListener.onSave(nameEdit.getText().toString());
                } else {
                    // With no text and no chip, a toast is shown and the early return keeps the
                    // popup open. A picked label is saved without the duplicate check.
                    if (selectedIndex == -1) {
                        ToastUtils.showToast("内容为空");
                        return;
                    } else {
                        saveListener.onSave(rooms.get(selectedIndex));
                    }
                }
                break;
            case R.id.tv_cancel:
                // Cancel reaches the dismiss below without notifying the listener.
                break;
        }
        dismiss();
    }


    /**
     * Used without a null check in onClick, so it must be set before the save button is tapped.
     */
    private OnRoomSaveListener saveListener;

    public void setOnSaveListener(OnRoomSaveListener listener) {
        this.saveListener = listener;
    }

    public interface OnRoomSaveListener {
        void onSave(String name);
    }

}
