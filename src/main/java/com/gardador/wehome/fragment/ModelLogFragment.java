/*
 * Inflates frag_model_log and binds its RecyclerView through ButterKnife. initData2 and loadData
 * are empty, so this fragment gives the list no adapter and no data.
 */
package com.gardador.wehome.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseFragment;

public class ModelLogFragment extends BaseFragment {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;

    @Override
    protected void loadData() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View rootView = inflater.inflate(R.layout.frag_model_log, null);
        // Keeps the Unbinder that ButterKnife.bind returns; onDestroyView only calls super.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
