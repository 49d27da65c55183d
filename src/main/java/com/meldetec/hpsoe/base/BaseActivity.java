/*
 * Base for the app's screens. onCreate sets the status bar text colour and enter animation, then
 * runs the pre-layout hook, sets the layout from getContentViewId, binds ButterKnife and calls
 * init, in that order. It also offers a loading dialog, tip dialogs that close themselves after
 * TIP_DURATION ms and opt-in EventBus registration, and releases both on destroy.
 */
package com.meldetec.hpsoe.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.meldetec.hpsoe.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {


    /**
     * Milliseconds a tip dialog stays up before it closes itself; BaseFragment uses it too.
     */
    public static final int TIP_DURATION = 1000;


    public Context mContext;
    public BaseActivity mActivity;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);//黑色
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);//白色
        }
        mContext = mActivity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        setContentViewBefore();
        setContentView(getContentViewId());

        // Binding must follow setContentView, since the views it looks up exist only after
        // inflation; init runs last so subclasses find their fields bound.
        ButterKnife.bind(this);
        init();
    }

    /**
     * 重写 设置完ContentView之前的方法,如果需要在其他地方使用，可以自己重写
     */
    protected void setContentViewBefore() {

    }

    protected abstract void init();

    protected abstract int getContentViewId();

    /**
     * Subclasses return true to get dark status bar text; the default gives white text.
     */
    protected boolean isStatusTextBlack() {
        return false;
    }

    /**
     * 权限设置回调页面所需执行的操作
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统权限设置页返回
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        }
    }


    protected void registerEventBus() {
        // Checking first makes repeat calls harmless, since EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();

        // Dialogs are cancelled and cleared after super.onDestroy so none stays open once the
        // activity ends.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish so it replaces the default close
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }


    protected void showLoading(String msg) {
        // Each call dismisses the dialog before it and builds a new one, so hideLoading closes
        // the only one shown.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(msg).create();
        loadingDialog.show();
    }
    /**
     * Same as showLoading except that create receives false.
     */
    protected void showLoadingC(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(msg).create(false);
        loadingDialog.show();
    }

    /**
     * The dialog is only dismissed; its reference stays until the next showLoading or onDestroy.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 错误提示窗
     */
    protected void showErrorTip(View view, String msg) {
        // Each tip replaces tipDialog, and the delayed dismiss, posted through the given view,
        // closes whichever tip is current when it runs, so view must not be null.
        tipDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).setTipWord(msg).create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord(msg).create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showNormalTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO).setTipWord(msg).create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showNoIconTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING).setTipWord(msg).create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), TIP_DURATION);
    }


    /**
     * Checks isShowing so a tip that is already closed is left alone.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
