/*
 * Lets the user add a tag to a home, either by picking one of the server's tag icons or by typing
 * a custom name. On start it reads the home id from the intent, shows a four-column grid and loads
 * the icon list, placing an empty entry at index 0 that the grid renders as the custom button.
 * Taps change selectedPosition, which addTag reads to decide what to send; the right title button
 * or the custom dialog's confirm triggers addTag. After a successful add it posts a label_add
 * event on EventBus carrying the new tag and closes.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventLabel;
import com.gardador.wehome.bean.LabelSelect;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.EditDialog2;
import com.gardador.wehome.widget.TopRightDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLabelActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private List<LabelSelect.DataBean> tagList;
    private CommonAdapter<LabelSelect.DataBean> tagAdapter;
    /**
     * Reset to -2 when the checked icon is tapped again, and read twice by addTag: before the
     * request and again inside its success callback.
     */
    int selectedPosition = -2;//-2:未选择标签   -1:自定义标签   0-n:所选的标签的索引
    /**
     * Defaults to 0 when the intent has no homeid extra; sent as the homeid parameter and copied
     * into the posted SortBean.
     */
    private int homeId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_label);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("添加");
        rightText.setText("确定");
        tagList = new ArrayList<>();

        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerview.addItemDecoration(new TopRightDecoration(ResourceUtils.dpToPx(10)));
        tagAdapter = new CommonAdapter<LabelSelect.DataBean>(this, R.layout.item_label_select, tagList) {

            @Override
            protected void convert(ViewHolder holder, LabelSelect.DataBean bean, int position) {
                // Index 0 is the placeholder entry added in loadTags, so it is drawn as the custom
                // button with no checkbox and its bean fields are never read.
                if (position == 0) {
                    holder.setText(R.id.tv_name, "自定义");
                    holder.setImageResource(R.id.iv_pic, R.drawable.invite_add);
                    holder.setVisible(R.id.cb, false);
                } else {
                    holder.setVisible(R.id.cb, true);

                    holder.setText(R.id.tv_name, bean.getTagName());
                    // The checkbox is shown only for the bean marked checked, so the grid shows at
                    // most one tick after the click handler's reset loop.
                    holder.setVisible(R.id.cb, bean.isChecked());
                    // The icon address from the server is a path appended to a fixed base address;
                    // the placeholder image shows until Glide finishes loading.
                    String url = "https://safe.vendor.example:1443/fos" + bean.getAddress();
                    ImageView imageView = holder.getView(R.id.iv_pic);
                    Glide.with(AddLabelActivity.this).load(url)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.bg_place_goods))
                            .into(imageView);
                }
            }
        };
        recyclerview.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position == 0) {
                    final EditDialog2 dialog = new EditDialog2(AddLabelActivity.this, "");
                    dialog.show();
                    dialog.setListener(new EditDialog2.OnEditDialogListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(final String tagName) {
                            // Set before addTag so it takes the custom branch and sends the typed
                            // name with an empty icon id.
                            selectedPosition = -1;
                            addTag(tagName);
                            dialog.dismiss();
                        }
                    });
                } else {
                    LabelSelect.DataBean bean = tagList.get(position);
                    if (!bean.isChecked()) {
                        // Selecting a new icon first unchecks all entries, keeping a single
                        // selection; for example tapping index 3 then index 5 leaves only 5
                        // checked and selectedPosition 5, and tapping 5 again unchecks it and sets
                        // -2.
                        for (int i = 0; i < tagList.size(); i++) {
                            tagList.get(i).setChecked(false);
                        }
                        bean.setChecked(true);
                        selectedPosition = position;
                    } else {
                        bean.setChecked(false);
                        selectedPosition = -2;
                    }
                    tagAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
        homeId = getIntent().getIntExtra("homeid", 0);
        loadTags();
    }

    @OnClick({R.id.tv_right})
    public void onViewClicked() {
        addTag(null);
    }

    private void loadTags() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        HttpUtils.post(params, "https://forward.vendor.example/ecosystem/findAllTagIcon", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                LabelSelect labelSelect = MyApplication.helper.parseJson(response, LabelSelect.class);
                List<LabelSelect.DataBean> data = labelSelect.getData();
                tagList.clear();
                tagList.addAll(data);
                // The empty bean inserted at 0 shifts every server entry by one, so adapter
                // positions match tagList indices including the custom slot.
                tagList.add(0, new LabelSelect.DataBean());
                tagAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void addTag(final String tagName) {
        // With nothing selected no request is made; the right button press ends here with a toast.
        if (selectedPosition == -2) {
            ToastUtils.showToast("请选择一个标签或自定义");
            return;
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("homeid", homeId + "");
        final LabelSelect.DataBean selectedBean;
        if (-1 == selectedPosition) {
            selectedBean = null;
            params.put("tagName", tagName);
            params.put("iconId", "");
        } else {
            selectedBean = tagList.get(selectedPosition);
            params.put("tagName", selectedBean.getTagName());
            params.put("iconId", selectedBean.getIconId() + "");
        }
        HttpUtils.post(params, "https://forward.vendor.example/ecosystem/addTag", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                //发送订阅
                try {
                    JSONObject jb = new JSONObject(response);
                    // The server's data object must hold c_familyroom_id and iconAddress; if
                    // either is missing the JSONException is caught, no event is posted, yet the
                    // dialog still closes and the screen still finishes.
                    int id = jb.getJSONObject("data").getInt("c_familyroom_id");
                    String iconaddress = jb.getJSONObject("data").getString("iconAddress");
                    EventLabel eventLabel = new EventLabel();
                    eventLabel.setEvent_type("label_add");
                    SortBean sortBean = new SortBean();
                    sortBean.setC_familyroom_id(id);
                    sortBean.setC_family_id(homeId);
                    // The tag name comes from the dialog text for a custom tag, otherwise from the
                    // selected bean captured before the request.
                    if (-1 == selectedPosition) {
                        sortBean.setTagName(tagName);
                    } else {
                        sortBean.setTagName(selectedBean.getTagName());
                    }
                    sortBean.setIconAddress(iconaddress);
                    List<SortBean> list = new ArrayList<SortBean>();
                    list.add(sortBean);
                    eventLabel.setSortBean(list);
                    EventBus.getDefault().post(eventLabel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
                ToastUtils.showToast("添加成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                // On error only the loading dialog closes; the selection stays so the user can
                // retry.
                loadingDialog.dismiss();
            }
        });
    }

}
