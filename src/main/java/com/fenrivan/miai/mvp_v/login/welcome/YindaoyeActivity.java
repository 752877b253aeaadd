/*
 * Shows a three-page swipeable guide and then leaves for the main screen or the login screen.
 * onCreate makes the system bars transparent, builds the page fragments, then wires the pager,
 * whose adapter reads the shared fragmentList. The guide ends either through the last page's
 * callback or when the user drags on the last page without the pager settling to another page.
 * Leaving writes the first-run flags and finishes this activity.
 */
package com.fenrivan.miai.mvp_v.login.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrivan.miai.R;
import com.fenrivan.miai.mvp_m.constant.SpConstants;
import com.fenrivan.miai.mvp_v.MyMainActivity;
import com.fenrivan.miai.mvp_v.login.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户引导页
 */

public class YindaoyeActivity extends AppCompatActivity {

    private ViewPager vp;
    private List<Fragment> fragmentList;
    private LinearLayout linearLayout;
    /**
     * True once the pager has entered the settling state during the current gesture; reset to
     * false when a new drag starts.
     */
    private boolean misScrolled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 21 the content is laid out behind transparent status and navigation bars, so
        // the guide images fill the whole screen.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_guide);

        // initData must run before initView, because the adapter's getCount and getItem read
        // fragmentList.
        initData();
        initView();
    }

    private void initData() {
        // Reuses and empties an existing list, so repeated calls do not append duplicate pages.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        } else {
            fragmentList.clear();
        }

        GuiPageFragment mFragment1 = GuiPageFragment.Companion.newInstance(R.mipmap.img_guide1, false);
        GuiPageFragment mFragment2 = GuiPageFragment.Companion.newInstance(R.mipmap.img_guide2, false);
        GuiPageFragment mFragment3 = GuiPageFragment.Companion.newInstance(R.mipmap.img_guide3, true);
        // Only the third page receives the finish callback; it is the one created with true.
        mFragment3.setMGuidePageListeneer(this::toNextActivity);

        fragmentList.add(mFragment1);
        fragmentList.add(mFragment2);
        fragmentList.add(mFragment3);
    }

    private void initView() {
        vp = (ViewPager) findViewById(R.id.guide_vp);
        linearLayout = (LinearLayout) findViewById(R.id.guide_ll_point);


        vp.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        initPoint();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i){
                // The states are the ViewPager scroll constants: 0 idle, 1 dragging, 2 settling. A
                // swipe that moves to a new page passes through settling and sets misScrolled, so
                // merely arriving on the last page does not leave. A drag on the last page that
                // goes nowhere returns to idle with misScrolled still false, which triggers
                // toNextActivity.
                switch (i) {
                    case 0:
                        if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1 && !misScrolled) {

                            toNextActivity();
                        }
                        break;
                    case 1:
                        misScrolled = false;
                        break;
                    case 2:
                        misScrolled = true;
                        break;
                }
            }
        });

    }

    /** The end of the guide: the main screen for a signed-in member, login otherwise. */
    private void toNextActivity() {
        if (SpConstants.INSTANCE.isLogin()) {
            toMainActivity();
        } else {
            toLoginActivity();
        }
    }

    public void toLoginActivity() {
        // Both exits clear the same first-run flags; commit() writes them synchronously, so they
        // are saved before the next screen starts.
        SharedPreferences.Editor editor = getSharedPreferences("is_first_in_data", MODE_PRIVATE).edit();
        editor.putBoolean("isFirstIn", false);
        editor.putBoolean("isUpdate", false);
        editor.commit();

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        this.startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing Back cannot return to it.
        finish();

    }
    public void toMainActivity() {
        SharedPreferences.Editor editor = getSharedPreferences("is_first_in_data", MODE_PRIVATE).edit();
        editor.putBoolean("isFirstIn", false);
        editor.putBoolean("isUpdate", false);
        editor.commit();

        Intent intent = new Intent();
        intent.setClass(this, MyMainActivity.class);
        this.startActivity(intent);
        finish();

    }

    private void initPoint() {

    }

    /**
     * Serves the prebuilt fragments in list order, so the page count always equals fragmentList's
     * size.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
