/*
 * Hosts the home's mode list in a ViewPager under an immersive title bar. initStateView reads the
 * homeid extra (0 if absent), hands it to a single ModelListFragment and pages it through
 * ModelPagerAdapter. The add button opens ModelEditActivity with request code 0, and a returned
 * result that carries data refreshes that fragment. The back button finishes the activity.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.fragment.ModelListFragment;

import java.util.ArrayList;
import java.util.List;

public class ModelActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_model);
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        // Runs after bind, since llTop must already be set to serve as the immersive title bar.
        immersionBar.titleBar(llTop).init();
    }

    @Override
    public void initStateView() {
        super.initStateView();
        titles = new ArrayList<>();
        titles.add("我的模式");
        fragments = new ArrayList<>();
        // Defaults to 0 when the intent has no homeid extra.
        int homeid = getIntent().getIntExtra("homeid", 0);
        Fragment fragment1 = new ModelListFragment();
        ((ModelListFragment)fragment1).setHomeId(homeid);
        fragments.add(fragment1);
        viewpager.setAdapter(new ModelPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @OnClick({R.id.back,R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                Intent intent =new Intent(ModelActivity.this,ModelEditActivity.class);
                startActivityForResult(intent,0);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent is ignored, whatever the resultCode.
        if (data == null) return;
        switch (requestCode){
            case 0:
                ((ModelListFragment)fragments.get(0)).refresh();
                break;
        }
    }

    /**
     * Serves fragments straight from the given list; getCount follows its size, so one page here.
     */
    public class ModelPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public ModelPagerAdapter(FragmentManager m, List<Fragment> fragments) {
            super(m);
            // Stores the caller's list reference, so it shares the activity's fragments list.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
