/*
 * Lists the user's emergency contacts from the server and lets each row be edited in place and
 * saved. loadContacts fetches the list into the contacts list shared with the adapter and pads it
 * to at least two rows with blank entries. Each row's edit button unlocks its fields on the first
 * tap. On a second tap it validates them, then calls editContact for rows with a server id or
 * addContact for the others. Both save calls reload the list whether they succeed or fail, so the
 * rows are redrawn from the server's data once that reload returns.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ContactList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.TopDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmergencyContactActivity extends BaseActivity {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private CommonAdapter<ContactList.DataBean> adapter;
    /**
     * Passed to the adapter as its data; loadContacts clears and refills this same list rather
     * than assigning a new one.
     */
    private List<ContactList.DataBean> contacts;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_emergency_contact);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("紧急联系人");

        contacts = new ArrayList<>();

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));

        adapter = new CommonAdapter<ContactList.DataBean>(this, R.layout.item_emergency_contact, contacts) {
            @Override
            protected void convert(final ViewHolder holder, final ContactList.DataBean bean, int position) {
                holder.setText(R.id.edt_name, bean.getName());
                holder.setText(R.id.edt_tel, bean.getTel());
                // Only position 0 gets the first-contact title; every later row gets the second.
                holder.setText(R.id.tv_title, position == 0 ? "第一紧急联系人" : "第二紧急联系人");

                final EditText nameEdit = (EditText) holder.getView(R.id.edt_name);
                final EditText telEdit = (EditText) holder.getView(R.id.edt_tel);
                holder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean's edit flag, not the button text, decides which branch runs;
                        // the flag is flipped at the end of the click.
                        if (!bean.isEdit()) {//开始编辑
                            holder.setText(R.id.tv_edit, "完成");
                            nameEdit.setEnabled(true);
                            telEdit.setEnabled(true);
                        } else {//完成编辑保存数据
                            // Invalid input returns before the flag is flipped and while the
                            // fields are still enabled, so the row stays in edit mode and can be
                            // corrected; the next tap takes this branch again.
                            if (CommonUtils.isEmpty(nameEdit.getText().toString()) || !CommonUtils.isPhoneNumber(telEdit.getText().toString())) {
                                return;
                            }

                            holder.setText(R.id.tv_edit, "编辑");

                            nameEdit.setEnabled(false);
                            telEdit.setEnabled(false);

                            // Rows without a server id (0) are added as new contacts; the others
                            // are updated by their id.
                            if (bean.getId() != 0) {//已保存过的
                                editContact(bean, nameEdit.getText().toString(), telEdit.getText().toString());
                            } else {//未保存过的无id
                                addContact(nameEdit.getText().toString(), telEdit.getText().toString());
                            }
                        }
                        // Also runs after a valid save, turning the flag back off; a successful
                        // reload then replaces the beans anyway.
                        bean.setEdit(!bean.isEdit());
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);

        loadContacts();
    }


    /**
     * 添加联系人接口
     *
     * @param name 联系人名称
     * @param tel  联系人电话
     */
    private void addContact(String name, String tel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("tel", tel);
        // Success and failure both reload, so after a failed save the row returns to the server's
        // values instead of keeping the edited text.
        HttpUtils.request(map, "https://forward.api.example/ecosystem/addContacts", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadContacts();
            }

            @Override
            public void onError(String response) {
                Toast.makeText(EmergencyContactActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                loadContacts();
            }
        });
    }


    /**
     * 编辑联系人接口
     */
    private void editContact(ContactList.DataBean bean, String name, String tel) {
        HashMap<String, String> map = new HashMap<>();
        // The id is sent as its decimal string.
        map.put("contactsId", bean.getId() + "");
        map.put("name", name);
        map.put("tel", tel);
        HttpUtils.request(map, "https://forward.api.example/ecosystem/editContacts", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadContacts();
            }

            @Override
            public void onError(String response) {
                Toast.makeText(EmergencyContactActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                loadContacts();
            }
        });
    }

    /**
     * 获取联系人接口
     */
    private void loadContacts() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtils.request(map, "https://forward.api.example/ecosystem/getContactsList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ContactList list = MyApplication.helper.fromJson(response, ContactList.class);

                contacts.clear();
                contacts.addAll(list.getData());
                // Pads the list to two rows so both contact slots can be filled. An empty reply
                // gets two blank entries and a single contact gets one, while two or more are
                // shown unchanged.
                if (contacts.size() == 0) {
                    contacts.add(new ContactList.DataBean());
                    contacts.add(new ContactList.DataBean());
                } else if (contacts.size() == 1) {
                    contacts.add(new ContactList.DataBean());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String response) {

            }
        });
    }
}
