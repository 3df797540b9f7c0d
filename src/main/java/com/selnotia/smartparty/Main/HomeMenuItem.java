package com.selnotia.smartparty.Main;

import com.selnotia.smartparty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a menu grid on the home page or of the menu list on the "my" page. Each factory
 * returns its items in the order that the click handler of its grid switches on, so a position
 * always leads where its title says.
 */
public class HomeMenuItem {

    private String title;
    private int resId;
    /**
     * Badge count of a "my" menu row.
     */
    public int num;
    /**
     * Whether a "my" menu row shows its badge.
     */
    public boolean messageCountShow;
    /**
     * Whether a "my" menu row shows the divider below it.
     */
    public boolean devideShow;

    private HomeMenuItem(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    private HomeMenuItem(String title, int resId, boolean messageCountShow, boolean devideShow) {
        this(title, resId);
        this.messageCountShow = messageCountShow;
        this.devideShow = devideShow;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Top grid of the home page (HomeFragment rv_top): exactly four items.
     */
    public static List<HomeMenuItem> createTopMenus() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem("党费缴纳", R.drawable.home_menu_fee));
        items.add(new HomeMenuItem("党组织介绍", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("意见登记", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("志愿服务", R.drawable.home_menu_web));
        return items;
    }

    /**
     * Grid 1 of the home page: exactly four items.
     */
    public static List<HomeMenuItem> createContent1() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem("入党申请", R.drawable.home_menu_form));
        items.add(new HomeMenuItem("党组织介绍", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("党费缴纳", R.drawable.home_menu_fee));
        items.add(new HomeMenuItem("党建链接", R.drawable.home_menu_web));
        return items;
    }

    /**
     * Grid 2 of the home page: exactly four items.
     */
    public static List<HomeMenuItem> createContent2() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem("支部风采", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("组织架构", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("三会一课", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("党群服务中心", R.drawable.home_menu_web));
        return items;
    }

    /**
     * Grid 3 of the home page: eight items.
     */
    public static List<HomeMenuItem> createContent3() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem("志愿服务", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("关爱帮扶", R.drawable.home_menu_form));
        items.add(new HomeMenuItem("法律援助", R.drawable.home_menu_form));
        items.add(new HomeMenuItem("意见登记", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("代表联络", R.drawable.home_menu_web));
        items.add(new HomeMenuItem("党员成才", R.drawable.home_menu_form));
        items.add(new HomeMenuItem("微心愿", R.drawable.home_menu_soon));
        items.add(new HomeMenuItem("深龙英才", R.drawable.home_menu_web));
        return items;
    }

    /**
     * Grid 4 of the home page: five items.
     */
    public static List<HomeMenuItem> createContent4() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem("两学一做", R.drawable.home_menu_study));
        items.add(new HomeMenuItem("党史", R.drawable.home_menu_study));
        items.add(new HomeMenuItem("新中国史", R.drawable.home_menu_study));
        items.add(new HomeMenuItem("党员考学", R.drawable.home_menu_study));
        items.add(new HomeMenuItem("改革开放史", R.drawable.home_menu_study));
        return items;
    }

    /**
     * Grid 5 of the home page, shown with the long-text item layout; none of these is open yet.
     */
    public static List<HomeMenuItem> createContent3_1() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem("党员教育培训中心", R.drawable.home_menu_soon));
        items.add(new HomeMenuItem("网上党校学习平台", R.drawable.home_menu_soon));
        items.add(new HomeMenuItem("组织生活记录册", R.drawable.home_menu_soon));
        items.add(new HomeMenuItem("党建数据统计", R.drawable.home_menu_soon));
        return items;
    }

    /**
     * Menu list of the "my" page: eight rows. Row 0 carries the task badge.
     */
    public static List<HomeMenuItem> createContent5() {
        List<HomeMenuItem> items = new ArrayList<>();
        items.add(new HomeMenuItem("我的任务", R.drawable.my_menu_task, true, true));
        items.add(new HomeMenuItem("我的荣誉", R.drawable.my_menu_web, false, true));
        items.add(new HomeMenuItem("我的支部", R.drawable.my_menu_web, false, true));
        items.add(new HomeMenuItem("我的报名", R.drawable.my_menu_web, false, true));
        items.add(new HomeMenuItem("三会一课", R.drawable.my_menu_web, false, true));
        items.add(new HomeMenuItem("志愿活动", R.drawable.my_menu_web, false, true));
        items.add(new HomeMenuItem("设置", R.drawable.my_menu_setting, false, true));
        items.add(new HomeMenuItem("意见反馈", R.drawable.my_menu_feedback, false, false));
        return items;
    }
}
