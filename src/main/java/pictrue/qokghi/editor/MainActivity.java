/*
 * Main screen with a bottom tab bar, a pager of three fragments and an optional banner ad.
 * initView builds the three tabs first, then the fragment list and adapter, and then links the tab
 * bar to the pager. Tab i shows page i, so tab order and fragment order must match. Swiping
 * between pages is turned off, so only the tabs switch pages.
 */
package pictrue.qokghi.editor;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pictrue.qokghi.editor.ad.AdBaseActivity;
import pictrue.qokghi.editor.ad.AdConfig;
import pictrue.qokghi.editor.ad.BannerAdManager;
import pictrue.qokghi.editor.base.BaseFragment;
import pictrue.qokghi.editor.fragment.HomeFrament;
import pictrue.qokghi.editor.fragment.SettingFragment;
import pictrue.qokghi.editor.fragment.Tab2Frament;

public class MainActivity extends AdBaseActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private ArrayList<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Applies the fade animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        // Tabs are added here, before setupWithViewPager runs in initFragments, so the tab bar
        // already holds them when it is linked.
        initTabs();
        initFragments();
        initBanner();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new SettingFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, pages change only through the tab bar.
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs built in initTabs instead of taking titles from the
        // adapter, which supplies none.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabs() {
        // One builder is reused for all three tabs, and each build takes its current settings. The
        // drawables and text are therefore set again before each build.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1.0f);
        // Normal and selected states both use 13sp, so the label does not grow when its tab is
        // chosen.
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        // Icons keep their own normal and selected drawables instead of being recolored.
        tabBuilder.setDynamicChangeIconColor(false);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        tabBuilder.setText("首页");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab1 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        tabBuilder.setText("图片编辑");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        tabBuilder.setText("我的");

        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);

        // The order of addTab sets each tab's index, and notifyDataChanged makes the segment show
        // the added tabs.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.notifyDataChanged();
    }


    private void initBanner() {
        // When ads are disabled, the banner container is left untouched.
        if (AdConfig.adDisabled) return;
        //横幅广告
        BannerAdManager manage = BannerAdManager.getInstance();
        manage.bindActivity(this);
        // Auto refresh is turned off before showBannerAd fills the container.
        manage.setAutoRefresh(false);
        showBannerAd(bannerView);
    }


    private HashMap<Integer, BaseFragment> fmap = new HashMap<>();

    /**
     * Serves the pre-built fragments by position from the activity's own list, so the count here
     * is three.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            fragments = list;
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
