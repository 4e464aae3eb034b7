/*
 * Hosts two tabbed pages, a ColorCardFragment and a PaletteFragment, in a ViewPager linked to a
 * SlidingTabLayout, and shows the cached coin balance in the header. The "colorData" extra of the
 * incoming intent chooses which tab opens, and ColorCardFragment reads that same intent itself.
 * Header taps either open the account screen or close this activity.
 */
package com.gartario.jinse.colorcard;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartario.jinse.R;
import com.gartario.jinse.account.MyAccountActivity;
import com.gartario.jinse.base.BaseMvpActivity;
import com.gartario.jinse.data.cache.CachedUser;

import java.util.ArrayList;

public class ColorCardActivity extends BaseMvpActivity<ColorCardContract.Presenter> implements ColorCardContract.View{

    @Bind(R.id.tl_6)
    SlidingTabLayout mTablayout;
    @Bind(R.id.vp)
    ViewPager mViewPager;
    @Bind(R.id.tv_coin)
    TextView mTvCoin;
    /**
     * Tab titles indexed by pager position, so this array must stay as long as mFragments for
     * getPageTitle to stay in bounds.
     */
    private final String[] mTitles = {
            "配色卡", "调色盘"
    };
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void setPresenter() {
        mPresenter = new ColorCardPresenter<>(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_color_card;
    }

    @Override
    protected void initLayout() {
        Intent intent = getIntent();
        UnityColorData colorData = (UnityColorData) intent.getSerializableExtra("colorData");
        mTvCoin.setText(CachedUser.getCoin());
        mFragments.add(new ColorCardFragment());//配色卡
        mFragments.add(new PaletteFragment());//调色盘
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The tab layout is attached only after the pager has its adapter, because it builds its
        // tabs from the adapter's count and titles.
        mTablayout.setViewPager(mViewPager);
        mTablayout.setTextsize(15);
        // The type string is parsed as the starting page index: "0" opens the first tab and "1"
        // opens the second. A non-numeric type throws NumberFormatException.
        int index = Integer.parseInt(colorData.getType());
        mViewPager.setCurrentItem(index);
    }


    @OnClick(R.id.rl_buy)
    void onAccountClick() {
        Intent accountIntent = new Intent(ColorCardActivity.this, MyAccountActivity.class);
        startActivity(accountIntent);
    }

    @OnClick(R.id.img_back)
    void onBackClick() {
        ColorCardActivity.this.finish();
    }

    /**
     * Serves the prebuilt fragments from mFragments by position instead of creating new ones in
     * getItem, so the pages and titles follow the list order.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
