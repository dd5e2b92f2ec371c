/*
 * Drives a bottom tab menu whose tab count, tags, labels, icons and target activities depend on a
 * version-type string: "1", "0" or empty give three tabs, "2" or "-1" give five, and "3" or "4"
 * give four. The caller constructs it with a TabHost and hands in the five slot layouts, icons and
 * labels through the three setters. It then calls setMenuByVersionType, which fills the per-slot
 * resource fields, shows or hides slots, builds intents, adds the tabs and selects one. Later taps
 * go through click or resetMenu, which reuse the stored icon ids and tab tags to move the
 * highlight and switch tabs. The TabHost sits in a static field so setCurrentTabByTag works
 * without an instance.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.attendance.locus.GuiJiLianXian;
import com.bribetia.guanlibao.chat.QiXinActivity;
import com.bribetia.guanlibao.crm.CRMActivity;
import com.bribetia.guanlibao.function.FunctionActivity;
import com.bribetia.guanlibao.work.newwork.NewWorkActivity;

/**
 * Each method repeats the group tests. A value in none of the groups, such as "5", skips every
 * group branch in setStrTab, setMenuTitle, setMenuIcon and addTabIntent, so no tags, titles, icons
 * or tabs change.
 */
public class MainMenuUtils {

    private Context ct;
    /**
     * Selects the tab group. The three-tab tests use TextUtils.isEmpty, which also accepts null,
     * and "1".equalsIgnoreCase(null) is simply false.
     */
    private String versiontype = "";
    /**
     * Unselected icon drawable ids per slot, filled by setMenuIcon and reused by resetMenu to
     * clear the highlight.
     */
    private int icon_1, icon_2, icon_3, icon_4, icon_5;
    /**
     * Selected icon drawable ids per slot; resetMenu applies only the one matching the chosen
     * index.
     */
    private int icon_1_s, icon_2_s, icon_3_s, icon_4_s, icon_5_s;
    /**
     * Tags passed to newTabSpec and setCurrentTabByTag. setStrTab sets them from the constructor
     * and from reInitView, so a tab can be selected by tag once the tabs exist.
     */
    private String tab_1, tab_2, tab_3, tab_4, tab_5;
    /**
     * String resource ids for slot labels, set in setMenuTitle and reused by buildTabSpec for the
     * tab indicator text.
     */
    private int menu_1, menu_2, menu_3, menu_4, menu_5;

    /**
     * Static so the static setCurrentTabByTag can reach it; each new instance replaces the TabHost
     * for all callers.
     */
    public static TabHost mTabHost;
    private LinearLayout ll_menu_1, ll_menu_2, ll_menu_3, ll_menu_4, ll_menu_5;
    private ImageView mBut1, mBut2, mBut3, mBut4, mBut5;
    private TextView mCateText1, mCateText2, mCateText3, mCateText4, mCateText5;
    /**
     * Tab content intents; they must be built before addTabIntent because buildTabSpec reads them.
     */
    private Intent intent_1, intent_2, intent_3, intent_4, intent_5;
    private MyApplication application;

    public MainMenuUtils(Context ct, TabHost mTabHost, String versiontype) {
        this.ct = ct;
        this.versiontype = versiontype;
        MainMenuUtils.mTabHost = mTabHost;
        application = MyApplication.getInstance();
        // Only the tags are set here. Titles, icons and tabs wait for setMenuByVersionType because
        // they need the views passed in through the setters.
        setStrTab();
    }

    /**
     * 切换版本
     *
     * @param versiontype
     */
    public void reInitView(String versiontype) {
        this.versiontype = versiontype;

        // Only the tag names change here. Labels, icons, visibility, intents and tabs keep their
        // old values until setMenuByVersionType runs again.
        setStrTab();
    }

    public static void setCurrentTabByTag(String tab) {
        // Acts on whichever TabHost the most recent constructor stored.
        mTabHost.setCurrentTabByTag(tab);
    }

    /**
     * sortIndex is 1-based. The highlight and tab move first, then umengTab is passed with the
     * context to Utils.UMengHotDot.
     */
    public void click(String umengTab,int sortIndex) {
        resetMenu(sortIndex);
        Utils.UMengHotDot(ct, umengTab);
    }

    /**
     * Needs setLinearLayouts, setImageMenu and setTextViewMenu first, since every step below
     * dereferences those views. Titles and icons fill menu_n and icon_n before addTabIntent reads
     * them through buildTabSpec, intents are built before tabs are added, and a tab is selected
     * only after its tag is added. Example: versiontype "2" with currentModuleSelected 4 shows
     * five slots, puts ic_locus_selected on mBut4 and selects tag "locus".
     */
    public void setMenuByVersionType(int currentModuleSelected) {

        setMenuTitle();
        setMenuIcon(currentModuleSelected);
        if ("1".equalsIgnoreCase(versiontype) || "0".equalsIgnoreCase(versiontype)
                || TextUtils.isEmpty(versiontype)) {
            setNormalVersionUI();
            setNormalVersionIntents();
        } else if ("2".equalsIgnoreCase(versiontype) || "-1".equalsIgnoreCase(versiontype)) {
            setIndustryVersionUI();
            setIndustryVersionIntents();
        }
        addTabIntent();
        switch (currentModuleSelected) {
            case 1:
                setCurrentTabByTag(tab_1);
                break;
            case 2:
                setCurrentTabByTag(tab_2);
                break;
            case 3:
                setCurrentTabByTag(tab_3);
                break;
            case 4:
                setCurrentTabByTag(tab_4);
                break;
            case 5:
                setCurrentTabByTag(tab_5);
                break;

            // An index outside 1..5 leaves the TabHost's current tab as it is.
            default:
                break;
        }
    }

    private void addTabIntent() {
        // If any addTab throws, the exception is printed and swallowed, and the tabs after the
        // failing one in that group are not added.
        try {
            if ("1".equalsIgnoreCase(versiontype) || "0".equalsIgnoreCase(versiontype)
                    || TextUtils.isEmpty(versiontype)) {

                mTabHost.addTab(buildTabSpec(tab_1, menu_1, icon_1, intent_1));
                mTabHost.addTab(buildTabSpec(tab_2, menu_2, icon_2, intent_2));
                mTabHost.addTab(buildTabSpec(tab_3, menu_3, icon_3, intent_3));

            } else if ("2".equalsIgnoreCase(versiontype) || "-1".equalsIgnoreCase(versiontype)) {

                mTabHost.addTab(buildTabSpec(tab_1, menu_1, icon_1, intent_1));
                mTabHost.addTab(buildTabSpec(tab_2, menu_2, icon_2, intent_2));
                mTabHost.addTab(buildTabSpec(tab_3, menu_3, icon_3, intent_3));
                mTabHost.addTab(buildTabSpec(tab_4, menu_4, icon_4, intent_4));
                mTabHost.addTab(buildTabSpec(tab_5, menu_5, icon_5, intent_5));

            } else if ("3".equalsIgnoreCase(versiontype) || "4".equalsIgnoreCase(versiontype)) {
                mTabHost.addTab(buildTabSpec(tab_1, menu_1, icon_1, intent_1));
                mTabHost.addTab(buildTabSpec(tab_2, menu_2, icon_2, intent_2));

                mTabHost.addTab(buildTabSpec(tab_3, menu_3, icon_3, intent_3));
                mTabHost.addTab(buildTabSpec(tab_4, menu_4, icon_4, intent_4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        // Label text comes from the string resource and the icon from the drawable resource. The
        // intent becomes the tab's content, so the tab hosts that activity.
        return mTabHost.newTabSpec(tag).setIndicator(ct.getString(resLabel), ct.getResources().getDrawable(resIcon)).setContent(content);
    }

    private void setNormalVersionIntents() {
        intent_1 = new Intent(ct, FunctionActivity.class);
        intent_2 = new Intent(ct, NewWorkActivity.class);
        intent_3 = new Intent(ct, QiXinActivity.class);
    }

    private void setIndustryVersionIntents() {
        intent_1 = new Intent(ct, FunctionActivity.class);
        intent_2 = new Intent(ct, NewWorkActivity.class);
        intent_3 = new Intent(ct, CRMActivity.class);
        intent_4 = new Intent(ct, GuiJiLianXian.class);
        // The fourth tab's intent carries the extras "userid" and "empName", read from
        // MyApplication when this runs, so they reflect the user at the time setMenuByVersionType
        // was called.
        Bundle bundle = new Bundle();
        bundle.putString("userid", application.getUserid());
        bundle.putString("empName", application.getEmployeename());
        intent_4.putExtras(bundle);
        intent_5 = new Intent(ct, QiXinActivity.class);
    }

    /**
     * The badge slot depends on the group: the three-tab group uses slot 3 and every other value
     * uses slot 5. A count of 12 shows "12"; zero or a negative count hides the badge with
     * INVISIBLE, which keeps its space. A null lookup does nothing.
     */
    public void updateUnReadChat(int count) {
        TextView tv = null;
        if ("1".equalsIgnoreCase(versiontype) || "0".equalsIgnoreCase(versiontype)
                || TextUtils.isEmpty(versiontype)) {
            tv = (TextView) ll_menu_3.findViewById(R.id.menu_3_new_push);
        } else {
            tv = (TextView) ll_menu_5.findViewById(R.id.menu_5_new_push);
        }
        if (tv != null) {
            if (count > 0) {
                tv.setText(String.valueOf(count));
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Three-tab layout: slots 4 and 5 are GONE so they take no space in the bar.
     */
    private void setNormalVersionUI() {
        ll_menu_1.setVisibility(View.VISIBLE);
        ll_menu_2.setVisibility(View.VISIBLE);
        ll_menu_3.setVisibility(View.VISIBLE);
        ll_menu_4.setVisibility(View.GONE);
        ll_menu_5.setVisibility(View.GONE);
    }

    private void setIndustryVersionUI() {
        ll_menu_1.setVisibility(View.VISIBLE);
        ll_menu_2.setVisibility(View.VISIBLE);
        ll_menu_3.setVisibility(View.VISIBLE);
        ll_menu_4.setVisibility(View.VISIBLE);
        ll_menu_5.setVisibility(View.VISIBLE);
    }

    /**
     * Four-slot layout: only slot 5 is GONE, matching the four tabs that addTabIntent adds for "3"
     * and "4".
     */
    private void setSingleProjectVersionUI() {
        ll_menu_1.setVisibility(View.VISIBLE);
        ll_menu_2.setVisibility(View.VISIBLE);
        ll_menu_3.setVisibility(View.VISIBLE);
        ll_menu_4.setVisibility(View.VISIBLE);
        ll_menu_5.setVisibility(View.GONE);
    }

    /**
     * Stores the unselected and selected drawable ids for the active group and paints each slot's
     * icon, using the selected form only for currentModuleSelected. An index outside the group's
     * range stores the ids but leaves the images as they are. resetMenu later relies on the ids
     * stored here.
     */
    private void setMenuIcon(int currentModuleSelected) {
        if ("1".equalsIgnoreCase(versiontype) || "0".equalsIgnoreCase(versiontype)
                || TextUtils.isEmpty(versiontype)) {
            icon_1 = R.drawable.ic_func;
            icon_2 = R.drawable.ic_gongzuo;
            icon_3 = R.drawable.ic_qixin;
            icon_1_s = R.drawable.ic_func_selected;
            icon_2_s = R.drawable.ic_gongzuo_select;
            icon_3_s = R.drawable.ic_qixin_select;
            switch (currentModuleSelected) {
                case 1:
                    mBut1.setImageResource(icon_1_s);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3);
                    break;
                case 2:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2_s);
                    mBut3.setImageResource(icon_3);

                    break;
                case 3:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3_s);
                    break;
                default:
                    break;
            }
        } else if ("2".equalsIgnoreCase(versiontype) || "-1".equalsIgnoreCase(versiontype)) {
            icon_1 = R.drawable.ic_func;
            icon_2 = R.drawable.ic_gongzuo;
            icon_3 = R.drawable.ic_crm;
            icon_4 = R.drawable.ic_locus;
            icon_5 = R.drawable.ic_qixin;
            icon_1_s = R.drawable.ic_func_selected;
            icon_2_s = R.drawable.ic_gongzuo_select;
            icon_3_s = R.drawable.ic_crm_select;
            icon_4_s = R.drawable.ic_locus_selected;
            icon_5_s = R.drawable.ic_qixin_select;
            switch (currentModuleSelected) {
                case 1:
                    mBut1.setImageResource(icon_1_s);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3);
                    mBut4.setImageResource(icon_4);
                    mBut5.setImageResource(icon_5);
                    break;
                case 2:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2_s);
                    mBut3.setImageResource(icon_3);
                    mBut4.setImageResource(icon_4);
                    mBut5.setImageResource(icon_5);
                    break;
                case 3:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3_s);
                    mBut4.setImageResource(icon_4);
                    mBut5.setImageResource(icon_5);
                    break;
                case 4:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3);
                    mBut4.setImageResource(icon_4_s);
                    mBut5.setImageResource(icon_5);
                    break;
                case 5:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3);
                    mBut4.setImageResource(icon_4);
                    mBut5.setImageResource(icon_5_s);
                    break;
                default:
                    break;
            }
        } else if ("3".equalsIgnoreCase(versiontype) || "4".equalsIgnoreCase(versiontype)) {
            icon_1 = R.drawable.ic_supply;
            icon_2 = R.drawable.ic_manual;
            icon_3 = R.drawable.ic_fee;
            icon_4 = R.drawable.ic_baseset;

            icon_1_s = R.drawable.ic_supply_select;
            icon_2_s = R.drawable.ic_manual_select;
            icon_3_s = R.drawable.ic_fee_select;
            icon_4_s = R.drawable.ic_baseset_select;
            switch (currentModuleSelected) {
                case 1:
                    mBut1.setImageResource(icon_1_s);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3);
                    mBut4.setImageResource(icon_4);
                    break;
                case 2:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2_s);
                    mBut3.setImageResource(icon_3);
                    mBut4.setImageResource(icon_4);
                    break;
                case 3:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3_s);
                    mBut4.setImageResource(icon_4);
                    break;
                case 4:
                    mBut1.setImageResource(icon_1);
                    mBut2.setImageResource(icon_2);
                    mBut3.setImageResource(icon_3);
                    mBut4.setImageResource(icon_4_s);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * "func", "work" and "chat" are shared by the first two groups; the five-tab group inserts
     * "crm" and "locus" before "chat".
     */
    private void setStrTab() {
        if ("1".equalsIgnoreCase(versiontype) || "0".equalsIgnoreCase(versiontype)
                || TextUtils.isEmpty(versiontype)) {
            tab_1 = "func";
            tab_2 = "work";
            tab_3 = "chat";
        } else if ("2".equalsIgnoreCase(versiontype) || "-1".equalsIgnoreCase(versiontype)) {
            tab_1 = "func";
            tab_2 = "work";
            tab_3 = "crm";
            tab_4 = "locus";
            tab_5 = "chat";
        } else if ("3".equalsIgnoreCase(versiontype) || "4".equalsIgnoreCase(versiontype)) {
            tab_1 = "supply";
            tab_2 = "manual";
            tab_3 = "fee";
            tab_4 = "baseset";
        }
    }

    /**
     * Stores the label resource ids in menu_n and writes them into the matching TextViews,
     * touching only the slots the group uses.
     */
    private void setMenuTitle() {
        if ("1".equalsIgnoreCase(versiontype) || "0".equalsIgnoreCase(versiontype)
                || TextUtils.isEmpty(versiontype)) {
            menu_1 = R.string.function;
            menu_2 = R.string.gongzuo;
            menu_3 = R.string.qixin;
            mCateText1.setText(menu_1);
            mCateText2.setText(menu_2);
            mCateText3.setText(menu_3);
        } else if ("2".equalsIgnoreCase(versiontype) || "-1".equalsIgnoreCase(versiontype)) {
            menu_1 = R.string.function;
            menu_2 = R.string.gongzuo;
            menu_3 = R.string.crm;
            menu_4 = R.string.locus;
            menu_5 = R.string.qixin;
            mCateText1.setText(menu_1);
            mCateText2.setText(menu_2);
            mCateText3.setText(menu_3);
            mCateText4.setText(menu_4);
            mCateText5.setText(menu_5);
        } else if ("3".equalsIgnoreCase(versiontype) || "4".equalsIgnoreCase(versiontype)) {
            menu_1 = R.string.supply;
            menu_2 = R.string.manual;
            menu_3 = R.string.fee;
            menu_4 = R.string.basesetting;
            mCateText1.setText(menu_1);
            mCateText2.setText(menu_2);
            mCateText3.setText(menu_3);
            mCateText4.setText(menu_4);
        }
    }

    /**
     * Clears every highlight, then marks only sortIndex: it switches the TabHost to that tag,
     * shows the selected icon and colours the label main_dibu_zi, while the others stay darkwhite.
     * For sortIndex 3 in group "2" this selects "crm" with ic_crm_select. An index outside 1..5
     * leaves every slot unhighlighted and the tab unchanged. setMenuIcon must have stored the icon
     * ids first.
     */
    public void resetMenu(int sortIndex) {
        if ("3".equalsIgnoreCase(versiontype) || "4".equalsIgnoreCase(versiontype)) {
            mBut1.setImageResource(icon_1);
            mBut2.setImageResource(icon_2);
            mBut3.setImageResource(icon_3);
            mBut4.setImageResource(icon_4);
        } else {
            mBut1.setImageResource(icon_1);
            mBut2.setImageResource(icon_2);
            mBut3.setImageResource(icon_3);
            mBut4.setImageResource(icon_4);
            mBut5.setImageResource(icon_5);
        }


        // All five labels are reset, hidden ones included, so no earlier highlight survives a
        // switch between groups.
        mCateText1.setTextColor(ct.getResources().getColor(R.color.darkwhite));
        mCateText2.setTextColor(ct.getResources().getColor(R.color.darkwhite));
        mCateText3.setTextColor(ct.getResources().getColor(R.color.darkwhite));
        mCateText4.setTextColor(ct.getResources().getColor(R.color.darkwhite));
        mCateText5.setTextColor(ct.getResources().getColor(R.color.darkwhite));
        switch (sortIndex) {
            case 1:
                setCurrentTabByTag(tab_1);
                mBut1.setImageResource(icon_1_s);
                mCateText1.setTextColor(ct.getResources().getColor(R.color.main_dibu_zi));
                break;
            case 2:
                setCurrentTabByTag(tab_2);
                mBut2.setImageResource(icon_2_s);
                mCateText2.setTextColor(ct.getResources().getColor(R.color.main_dibu_zi));
                break;
            case 3:
                setCurrentTabByTag(tab_3);
                mBut3.setImageResource(icon_3_s);
                mCateText3.setTextColor(ct.getResources().getColor(R.color.main_dibu_zi));
                break;
            case 4:
                setCurrentTabByTag(tab_4);
                mBut4.setImageResource(icon_4_s);
                mCateText4.setTextColor(ct.getResources().getColor(R.color.main_dibu_zi));
                break;
            case 5:
                setCurrentTabByTag(tab_5);
                mBut5.setImageResource(icon_5_s);
                mCateText5.setTextColor(ct.getResources().getColor(R.color.main_dibu_zi));
                break;
            default:
                break;
        }
    }

    /**
     * Slot containers: setMenuByVersionType toggles their visibility, and updateUnReadChat looks
     * up the badge inside slot 3 or 5.
     */
    public void setLinearLayouts(LinearLayout ll_menu_1, LinearLayout ll_menu_2, LinearLayout ll_menu_3, LinearLayout ll_menu_4, LinearLayout ll_menu_5) {
        this.ll_menu_1 = ll_menu_1;
        this.ll_menu_2 = ll_menu_2;
        this.ll_menu_3 = ll_menu_3;
        this.ll_menu_4 = ll_menu_4;
        this.ll_menu_5 = ll_menu_5;
    }

    /**
     * Icon views for slots 1 to 5, repainted by setMenuIcon and resetMenu.
     */
    public void setImageMenu(ImageView mBut1, ImageView mBut2, ImageView mBut3, ImageView mBut4, ImageView mBut5) {
        this.mBut1 = mBut1;
        this.mBut2 = mBut2;
        this.mBut3 = mBut3;
        this.mBut4 = mBut4;
        this.mBut5 = mBut5;
    }

    /**
     * Label views for slots 1 to 5; setMenuTitle sets their text and resetMenu their colour.
     */
    public void setTextViewMenu(TextView mCateText1, TextView mCateText2, TextView mCateText3, TextView mCateText4, TextView mCateText5) {
        this.mCateText1 = mCateText1;
        this.mCateText2 = mCateText2;
        this.mCateText3 = mCateText3;
        this.mCateText4 = mCateText4;
        this.mCateText5 = mCateText5;
    }

}
