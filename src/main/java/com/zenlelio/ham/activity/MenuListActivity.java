/*
 * Presents feature tiles as a paged grid and starts the screen or action a tile stands for.
 * onCreate builds the tile list, computes the page count, draws one indicator dot per page and
 * adds a global-layout listener. The announcement tile gets a red dot when the latest held
 * announcement's version differs from the last one read. setupPagerAdapter uses the pager's
 * measured height to build one RecyclerView grid per page. handleFunctionClick dispatches on a
 * tile's codeNum; for the announcement tile it also records the version as read, clears the dot
 * and rebuilds the pages.
 */
package com.zenlelio.ham.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.bean.FunctionBean;

import java.util.ArrayList;

import app.adapter.DividerDecoration2;
import app.adapter.MenuListAdapter;
import app.adapter.ViewListPagerAdapter;
import app.data.UserAndDeviceDbManager;
import app.data2.EventTypeHolder;
import app.digest.AppHelper;
import app.login.GroupIdValidator;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.AlertDialogHolderV2;
import app.util.CommonUtils;
import app.util.HamUtils2;

public class MenuListActivity extends BaseActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public LinearLayout indicatorLayout;
    /**
     * The first value comes from the layout params, which may be a MATCH_PARENT or WRAP_CONTENT
     * constant rather than pixels. setupPagerAdapter overwrites it with the measured height before
     * any page uses it.
     */
    public int viewPagerHeight;//viewpager的高度
    /**
     * With 4 items per page and 2 columns, each page is a 2-row grid. Both the page count and the
     * row count derive from these two constants.
     */
    public final int itemsPerPage = 4;//默认每页显示4个
    public int screenWidth;
    public final int gridSpanCount = 2;//默认每行显示2列
    /**
     * pageCount is the ceiling of functionList.size() / itemsPerPage and is computed once in
     * onCreate. With the three tiles added there, it is 1.
     */
    public int pageCount;//有多少页
    public final ArrayList<RecyclerView> pageRecyclerViews = new ArrayList<>();//list<recycleview>用于数据源
    public final ArrayList<FunctionBean> functionList = new ArrayList<>();
    /**
     * Set in onCreate when the stored read version differs from the latest announcement's version.
     * handleFunctionClick checks it before marking the announcement read.
     */
    public boolean hasNewAnnouncement = false;
    public final ArrayList<AppCompatImageView> indicatorDots = new ArrayList<>();//小圆点列表

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_menu_list);
        AppCompatImageView backImageView = findViewById(ViewIds.menu_list_image_view_back);
        backImageView.setOnClickListener(this);
        viewPager = findViewById(ViewIds.menu_list_viewpager);
        indicatorLayout = findViewById(ViewIds.menu_list_layout_indicator);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        viewPagerHeight = layoutParams.height;
        androidx.appcompat.app.LogText.appendIntAndLog(new StringBuilder("viewPagerHeight=="), "ham_MenuList", viewPagerHeight);
        functionList.clear();
        String tprs = getString(StringResourceIds.str_tprs);
        String vox = getString(StringResourceIds.str_vox);
        String morseCode = getString(StringResourceIds.str_morse_code);
        String soundToMorse = getString(StringResourceIds.str_sound_to_morse);
        String announcement = getString(StringResourceIds.str_announcement);
        FunctionBean bean;
        bean = new FunctionBean();
        // codeNum picks the action in handleFunctionClick. Display order follows insertion: 0,
        // then 11, then 1.
        bean.setCodeNum(0);
        bean.setIcon(Drawable2.ic_fun_tprs);
        bean.setName(tprs);
        functionList.add(bean);
        bean = new FunctionBean();
        bean.setCodeNum(11);
        bean.setIcon(Drawable2.ic_announcement);
        bean.setName(announcement);
        bean.setShowRedDot(false);
        // Without a latest announcement the red dot stays off. With one, any mismatch counts as
        // new: a stored version of -1 (the default when nothing was saved) against 5 shows the
        // dot, and so would a stored 6.
        AnncmntBean2 netAnnouncementBean = com.bumptech.glide.SessionFlags.latestAnnouncement;
        if (netAnnouncementBean != null) {
            long anncmentVerCodeNet = netAnnouncementBean.getAnncmentVerCode();
            long anncmntLocalVerCode = CommonUtils.getLongPref("has_read_announcement_version_code", -1L);
            hasNewAnnouncement = (anncmntLocalVerCode != anncmentVerCodeNet);
            bean.setShowRedDot(hasNewAnnouncement);
        }
        functionList.add(bean);
        bean = new FunctionBean();
        bean.setCodeNum(1);
        bean.setIcon(Drawable2.ic_vox_yuan);
        bean.setName(vox);
        functionList.add(bean);
        //计算分多少页（先定dp的宽高，然后再算要显示的个数）
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // Ceiling division: 3 tiles at 4 per page gives 3 % 4 = 3, which is not 0, so 3 / 4 + 1 =
        // 1 page. Eight tiles would give exactly 2 pages and nine would give 3.
        pageCount = (functionList.size() % itemsPerPage == 0) ? functionList.size() / itemsPerPage
                : functionList.size() / itemsPerPage + 1;
        //小圆点布局
        if ((pageCount > 0) && (pageCount >= 0) && (indicatorLayout != null)) {
            //清空原来的小圆点列表及其布局视图
            indicatorDots.clear();
            indicatorLayout.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                // The first dot starts focused and the rest normal. indicatorDots keeps them in
                // page order, so dot i belongs to page i.
                AppCompatImageView dotView = new AppCompatImageView(this);
                if (i == 0) {
                    dotView.setImageResource(Drawable2.shape_dot_focused);
                } else {
                    dotView.setImageResource(Drawable2.shape_dot_normal);
                }
                dotView.setPadding(2, 2, 2, 2);
                // dpToPx turns 10dp into pixels for the screen density, while the padding and
                // margins of 2 are raw pixels.
                int dotWidth = HamUtils2.dpToPx(this, 10);//10dp宽
                int dotHeight = HamUtils2.dpToPx(this, 10);//10dp高
                LinearLayoutCompat.LayoutParams dotParams = new LinearLayoutCompat.LayoutParams(dotWidth, dotHeight);
                dotParams.gravity = Gravity.CENTER;
                dotParams.setMargins(2, 0, 2, 0);// 小圆点左右外边距
                indicatorDots.add(dotView);
                CommonUtils.logInfo("ham_MenuList", "小圆点" + i);
                indicatorLayout.addView(dotView, dotParams);
            }
        }
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public final LayoutListener layoutListener = new LayoutListener(this, 2);

    public final void setupPagerAdapter() {
        // The measured height is 0 until the pager has been laid out, so this method must run
        // after layout.
        viewPagerHeight = viewPager.getMeasuredHeight();
        androidx.appcompat.app.LogText.appendIntAndLog(new StringBuilder("viewPagerHeight=="), "ham_MenuList", viewPagerHeight);
        int functionCount = functionList.size();
        int pageCount = this.pageCount;
        int viewPagerHeight = this.viewPagerHeight;
        // With an empty list, no pages are built and the pager adapter wraps whatever
        // pageRecyclerViews already holds. Otherwise the page list is cleared and rebuilt, so
        // calling this again after a tile changes replaces every page.
        if (!functionList.isEmpty()) {
            // 每一个page（RecyclerView）都生成对应的MenuListAdapter
            // 计算viewpager内部RecyclerView的高度（加载数据，item个数和每列显示行数确定后，也就能确定高度）
            pageRecyclerViews.clear();
            for (int p = 0; p < pageCount; p++) {
                // Page p covers indices p*4 up to but excluding p*4+4, clipped to the list size.
                // With 3 tiles, page 0 takes indices 0 to 2 and the loop ends at functionCount.
                int startIndex = p * itemsPerPage;
                int endIndex = startIndex + itemsPerPage;
                ArrayList<FunctionBean> sublist = new ArrayList<>();
                for (int i = startIndex; i < functionCount; i++) {
                    if (i < endIndex) {
                        FunctionBean bean = functionList.get(i);
                        sublist.add(bean);
                    } else {
                        break;
                    }
                }
                int gridRowCount;
                // Rows are rounded up: 4 items over 2 columns gives 2 rows, while 5 items would
                // give 3. The count uses page capacity, not the sublist size, so every page passes
                // the adapter the same row count.
                if (itemsPerPage % gridSpanCount == 0) {//根据总数和列数求行数
                    gridRowCount = itemsPerPage / gridSpanCount;
                } else {
                    gridRowCount = itemsPerPage / gridSpanCount + 1;
                }
                MenuListAdapter adapter = new MenuListAdapter(this, sublist, viewPagerHeight, gridRowCount);//根据当前列表数目，决定行数
                adapter.itemClickListener = new UserAndDeviceDbManager(this, adapter, sublist);
                adapter.actionClickListener = new GroupIdValidator(this, adapter, sublist);

                RecyclerView recyclerView = new RecyclerView(this);
                int gridSpanCount = this.gridSpanCount;
                CommonUtils.logInfo("ham_MenuList", "分" + gridSpanCount + "列显示");
                LinearLayoutManager layoutManager = new GridLayoutManager(this, gridSpanCount);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                layoutManager.setReverseLayout(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new DividerDecoration2(this, 0));
                recyclerView.addItemDecoration(new DividerDecoration2(this, 1));
                recyclerView.setAdapter(adapter);
                pageRecyclerViews.add(recyclerView);
            }
        }
        //viewPager
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageRecyclerViews);
        viewPager.setAdapter(pagerAdapter);
        //viewpager设置页面切换滑动监听器
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public final MenuPageChangeListener pageChangeListener = new MenuPageChangeListener(this);

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.menu_list_image_view_back) {
            finish();
        }
    }

    /**
     * Handles the bean at index i of arrayList according to its codeNum. Each recognised code
     * starts one activity, except that code 0 may show a map picker and code 9 opens a web page
     * through ACTION_VIEW. An empty list or a null bean does nothing, and i must be a valid index.
     */
    public static void handleFunctionClick(MenuListActivity menuListActivity, ArrayList arrayList, int i) {
        FunctionBean bean;
        Intent intent;
        if (!arrayList.isEmpty() && (bean = (FunctionBean) arrayList.get(i)) != null) {
            int codeNum = bean.getCodeNum();
            androidx.appcompat.app.LogText.logInt(codeNum, "codeNum ", "ham_MenuList");
            if (codeNum == 0) {
                AlertDialogHolderV2 mapPickAlertDialog = new AlertDialogHolderV2();
                // The saved map choice is compared ignoring case, so "Google" or "BAIDU" also
                // match. Any other saved value, or none, leads to the picker dialog.
                String mapNameInLocal = CommonUtils.getStringPref("map_picked_name", "");
                if ("google".equalsIgnoreCase(mapNameInLocal)) {
                    Intent intent2 = new Intent(menuListActivity, MapGoogleActivity.class);
                    menuListActivity.startActivity(intent2);
                    return;
                } else if ("baidu".equalsIgnoreCase(mapNameInLocal)) {
                    Intent intent2 = new Intent(menuListActivity, MapBaiDuActivity.class);
                    menuListActivity.startActivity(intent2);
                    return;
                } else {
                    // The picker is shown only while the activity is not finishing and the holder
                    // has no showing dialog. Item 1, "baidu", is preselected, and the choice
                    // listener receives the holder, the two names and the activity.
                    if (!menuListActivity.isFinishing()) {
                        Dialog dialog = mapPickAlertDialog.dialog;
                        if (dialog == null || !dialog.isShowing()) {
                            String[] items = {"google", "baidu"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(menuListActivity);
                            builder.setTitle(menuListActivity.getString(StringResourceIds.str_map_pick));
                            builder.setSingleChoiceItems(items, 1, new DialogClickListener2(mapPickAlertDialog, items, 7, menuListActivity));
                            builder.setCancelable(true);
                            mapPickAlertDialog.dialog = builder.create();
                            mapPickAlertDialog.dialog.setCanceledOnTouchOutside(true);
                            mapPickAlertDialog.dialog.show();
                            // Button styling is applied after show(), when the dialog's buttons
                            // exist.
                            HamUtils2.setDialogButtonFocus(mapPickAlertDialog.dialog);
                            HamUtils2.setDialogButtonColors(mapPickAlertDialog.dialog);
                            return;
                        }
                        return;
                    }
                    return;
                }
            } else if (1 == codeNum) {
                Intent intent2 = new Intent(menuListActivity, VoxGroupCallActivity.class);
                menuListActivity.startActivity(intent2);
                return;
            } else if (2 == codeNum) {
                Intent intent2 = new Intent(menuListActivity, TextToMorseActivity.class);
                menuListActivity.startActivity(intent2);
                return;
            } else if (3 == codeNum) {
                Intent intent2 = new Intent(menuListActivity, AudioToMorseActivity.class);
                menuListActivity.startActivity(intent2);
                return;
            } else if (4 == codeNum) {
                intent = new Intent(menuListActivity, PickContinentActivity.class);
                menuListActivity.startActivity(intent);
                return;
            } else if (5 == codeNum) {
                intent = new Intent(menuListActivity, ByteCountActivity.class);
                menuListActivity.startActivity(intent);
                return;
            } else if (6 == codeNum) {
                intent = new Intent(menuListActivity, CwKeyToMorseActivity.class);
                menuListActivity.startActivity(intent);
                return;
            } else if (7 == codeNum) {
                intent = new Intent(menuListActivity, TestCwActivity.class);
                menuListActivity.startActivity(intent);
                return;
            } else if (8 == codeNum) {
                intent = new Intent(menuListActivity, BmActivity.class);
                menuListActivity.startActivity(intent);
                return;
            } else if (9 == codeNum) {
                // Code 9 passes a fixed web address to any app that handles ACTION_VIEW instead of
                // opening an in-app screen.
                Uri uri = Uri.parse("https://hose.brandmeister.network/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                menuListActivity.startActivity(intent);
                return;
            } else if (10 == codeNum) {
                Intent intent2 = new Intent(menuListActivity, ChannelGroupActivity.class);
                menuListActivity.startActivity(intent2);
                return;
            } else if (11 == codeNum) {
                // The announcement is marked read only when one was flagged as new in onCreate and
                // an announcement is still held. In that case its version is saved,
                // postFlag(false) goes through EventTypeHolder.pool, and the first tile with code
                // 11 loses its red dot before the pages are rebuilt. AnnouncementActivity starts
                // either way, carrying the bean as an extra that may be null.
                AnncmntBean2 netAnnouncementBean = com.bumptech.glide.SessionFlags.latestAnnouncement;
                if (menuListActivity.hasNewAnnouncement && netAnnouncementBean != null) {
                    long anncmentVerCodeNet = netAnnouncementBean.getAnncmentVerCode();
                    //save local
                    CommonUtils.saveLong("has_read_announcement_version_code", anncmentVerCodeNet);
                    //update view
                    AppHelper eventPool = EventTypeHolder.pool;
                    eventPool.postFlag(false);
                    int listSize = menuListActivity.functionList.size();
                    for (int i1 = 0; i1 < listSize; i1++) {
                        FunctionBean bean1 = menuListActivity.functionList.get(i1);
                        if (bean1.getCodeNum() == 11) {
                            bean1.setShowRedDot(false);
                            menuListActivity.setupPagerAdapter();
                            break;
                        }
                    }
                }
                intent = new Intent(menuListActivity, AnnouncementActivity.class);
                intent.putExtra("extra_key_bean_ann", netAnnouncementBean);
                menuListActivity.startActivity(intent);
                return;
            } else if (12 == codeNum) {
                Intent intent2 = new Intent(menuListActivity, BatchBuildGroupActivity.class);
                menuListActivity.startActivity(intent2);
                return;
            } else if (13 == codeNum) {
                intent = new Intent(menuListActivity, ShareChooseActivity.class);
                menuListActivity.startActivity(intent);
                return;
            }
            // Codes without a branch do nothing.
            return;
        }
    }
}
