/*
 * Base for the app's fragments, mirroring BaseActivity. onCreateView inflates getLayoutId, binds
 * ButterKnife to that view and calls init on every view creation, while initKotlinWidget runs only
 * after the first. Loading and tip dialogs are built on the host activity, tips close after
 * BaseActivity.TIP_DURATION ms, and EventBus registration and dialogs are released in onDestroy.
 */
package com.meldetec.hpsoe.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    protected Context mContext;
    protected FragmentActivity mActivity;
    /**
     * Lives as long as the fragment object, so it survives the view being destroyed and rebuilt.
     */
    private boolean isFirst = true;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    protected void init() {

    }

    protected abstract int getLayoutId();

    protected void initKotlinWidget() {

    }

    @Override
    protected View onCreateView() {
        // Refreshed on each view creation from the host the fragment is attached to at that time.
        mActivity = getActivity();
        mContext = getContext();
        // Inflated with no parent, so the root layout's own layout params are not applied by this
        // call.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        // Binding targets the inflated view, then init runs once the fields are bound.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // Example: the first view creation calls initKotlinWidget and clears isFirst; a later
        // rebuild of the view skips it.
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    /**
     * 权限设置回调页面所需执行的操作
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统权限设置页返回
        if (requestCode == 1025) {
            turnSystemPermissionBack();
        }
    }


    /**
     * Guarded so a second call does not register the fragment twice.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


        super.onDestroy();
        // Dialogs are cancelled and dropped after super.onDestroy so none stays open once the
        // fragment ends.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    protected void showLoading(String msg) {
        // Each call dismisses the loading dialog before it, so hideLoading closes the only one shown.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(getActivity()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(msg).create();
        loadingDialog.show();
    }

    protected void showLoadingC(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(getActivity()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(msg).create(false);
        loadingDialog.show();
    }

    /**
     * Only dismisses; the reference stays until the next showLoading or onDestroy.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 错误提示窗
     */
    protected void showErrorTip(View view, String msg) {
        // Each tip overwrites tipDialog, and the delayed dismiss closes whichever tip is current
        // when it runs; view must be non-null to post it.
        tipDialog = new QMUITipDialog.Builder(getActivity()).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).setTipWord(msg).create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(getActivity()).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord(msg).create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showNormalTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(getActivity()).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO).setTipWord(msg).create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }


    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
