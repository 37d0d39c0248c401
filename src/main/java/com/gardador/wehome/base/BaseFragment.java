/*
 * Base for the app's fragments. onCreateView creates a loading dialog and asks the subclass for
 * its layout through createContentView. onActivityCreated then runs initData2, which by default
 * forwards to initData. Each change of the visibility hint records userVisible and either runs
 * lazyLoad2 or onInvisible. lazyLoad2 calls loadData only while dataLoaded is false. onDestroy
 * releases immersionBar, but only if a subclass has set it.
 */
package com.gardador.wehome.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.widget.ProgressLoadingDialog;

/**
 * fragment基类
 * 可以判断该fragment是否可见
 *
 */

public abstract class BaseFragment extends Fragment {

    public ImmersionBar immersionBar;
    /**
     * Only subclasses can set this. While it stays false, every time the fragment becomes visible
     * loadData runs again.
     */
    protected boolean dataLoaded;
    protected boolean userVisible;
    private View rootView = null;
    public ProgressLoadingDialog loadingDialog;

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, boolean root);
    protected void initData2(@Nullable Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    /**
     * The older name of initData2, still overridden by MyFragment.
     */
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected abstract void loadData();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new dialog is built each time the view is created, so it follows the current host
        // activity.
        loadingDialog = new ProgressLoadingDialog(getActivity(),"加载中..");
        return createContentView(inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData2(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of using the argument, so both branches
        // act on the value the fragment actually stored.
        if (getUserVisibleHint()) {
            userVisible = true;
            lazyLoad2();
        } else {
            userVisible = false;
            onInvisible();
        }
    }
    protected void onInvisible() {
    }

    protected void lazyLoad2(){
        if (dataLoaded)
            return;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(immersionBar!=null) {
            immersionBar.destroy();
        }//释放资源
    }
}
