/*
 * Shows a three-column grid of 100 placeholder device tiles, each labelled with its index. A
 * CommonAdapter writes each bean's name into tv_name. The tiles have no click handling, and
 * loadData does nothing.
 */
package com.gardador.wehome.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.SensorsBean;

import java.util.ArrayList;
import java.util.List;

public class DevicesAddFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private List<SensorsBean> sensors;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean b) {
        View view = inflater.inflate(R.layout.frag_device_add, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        sensors = new ArrayList<>();
        // Only the name is set on each bean: a fixed prefix followed by the index, so the tiles
        // read from 0 to 99.
        for(int i = 0; i< 100; i++){
            SensorsBean bean = new SensorsBean();
            bean.setSname("设备:"+i);
            sensors.add(bean);
        }
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // CommonAdapter inflates item_device_add for each item and calls convert on each bind with
        // the bean at that position.
        recyclerview.setAdapter(new com.zhy.adapter.recyclerview.CommonAdapter<SensorsBean>(getActivity(), R.layout.item_device_add,sensors) {
            @Override
            protected void convert(ViewHolder holder, SensorsBean item, int position) {
                holder.setText(R.id.tv_name, item.getSname());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
