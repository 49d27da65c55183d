package com.meldetec.hpsoe.mine;

import android.view.View;

import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.base.BaseFragment;
import com.meldetec.hpsoe.common.PrivacyActivity;

/**
 * The 我的 page: rows that open the privacy policy and the user agreement.
 */
public class MineFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * The listeners are set here because init() runs before the fragment has its view.
     */
    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        rootView.findViewById(R.id.privacy).setOnClickListener(v -> PrivacyActivity.showRule(mContext, PrivacyActivity.ShowPolicy));
        rootView.findViewById(R.id.agreement).setOnClickListener(v -> PrivacyActivity.showRule(mContext, PrivacyActivity.ShowUserAgreement));
    }
}
