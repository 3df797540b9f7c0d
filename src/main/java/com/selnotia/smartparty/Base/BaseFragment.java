package com.selnotia.smartparty.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnotia.smartparty.utils.ToastUtils;

/**
 * Base of the app's screens shown inside a BaseFragmentActivity. A subclass builds its view in the
 * no-arg onCreateView() and moves between screens with startFragment and popBackStack, which go
 * through the host activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Ethnic groups of China, for the 民族 pickers.
     */
    protected String[] nations = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族",
            "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族",
            "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族",
            "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族",
            "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};

    /**
     * Party positions. The fifth entry is the one used when a label matches none.
     */
    protected String[] positions = {"党委书记", "党委副书记", "支部书记", "支部委员", "普通党员"};

    /**
     * Education levels; indexes 1 to 7 are the ones CareHelpFragment maps its labels to.
     */
    protected String[] items = {"研究生", "博士研究生", "硕士研究生", "大学本科", "大学专科", "高中/中专", "初中", "小学"};

    protected abstract View onCreateView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onCreateView();
        // Views inflated without a parent carry no layout params; the screen fills its container.
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * Whether the screen wants to draw under a translucent status bar. The hosts here draw no
     * translucent bar, so nothing reads it yet.
     */
    protected boolean translucentFull() {
        return false;
    }

    private BaseFragmentActivity getHostActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseFragmentActivity ? (BaseFragmentActivity) activity : null;
    }

    protected void startFragment(BaseFragment fragment) {
        BaseFragmentActivity host = getHostActivity();
        if (host != null) {
            host.startFragment(fragment);
        }
    }

    protected void popBackStack() {
        BaseFragmentActivity host = getHostActivity();
        if (host != null) {
            host.popBackStack();
        }
    }

    /**
     * Checks that the field holds at least len characters. Otherwise a toast names the field and
     * false is returned.
     */
    protected boolean validEditText(EditText editText, String name, int len) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.toast("请输入" + name);
            return false;
        }
        if (text.length() < len) {
            ToastUtils.toast(name + "不能少于" + len + "位");
            return false;
        }
        return true;
    }

    protected void showProgressLayer(String msg) {
        BaseFragmentActivity host = getHostActivity();
        if (host != null) {
            host.showProgressLayer(msg);
        }
    }

    protected void closeProgressLayer() {
        BaseFragmentActivity host = getHostActivity();
        if (host != null) {
            host.closeProgressLayer();
        }
    }

    /**
     * Hides the soft keyboard.
     */
    protected void closeInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Two-digit date part, e.g. 3 gives "03".
     */
    protected String concat(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
