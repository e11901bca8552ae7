/*
 * Extends the save-guide view with a redeem panel found under the redeem_container id. An inner
 * RedeemView subclass forwards the panel's cancel and redeem callbacks to the abstract onCancel
 * and onRedeem that concrete subclasses implement. showRedeem hands the panel to the parent's
 * postShow, while enabling and disabling pass straight through to it.
 */
package com.sydato.android.ui.view;

import android.view.View;

import com.sydato.android.appcore.R;

public abstract class DownloadGuideFragmentView extends SaveGuideFragmentView {
    private final FragmentRedeemView redeemView;

    public void showRedeem() {
        postShow(redeemView);
    }

    public void disableRedeem() {
        redeemView.disableRedeem();
    }

    public void enableRedeem() {
        redeemView.enableRedeem();
    }

    public DownloadGuideFragmentView(View root, boolean canShowRedeem) {
        super(root, canShowRedeem);

        redeemView = new FragmentRedeemView(root.findViewById(R.id.redeem_container));
    }

    abstract protected void onCancel();
    abstract protected void onRedeem(String pinCode);

    /**
     * Non-static inner class, so its overrides can reach the outer instance's abstract handlers.
     */
    private class FragmentRedeemView extends RedeemView {
        public FragmentRedeemView(View root) {
            super(root);
        }

        @Override
        protected void onCancel() {
            DownloadGuideFragmentView.this.onCancel();
        }

        @Override
        protected void onRedeem(String pinCode) {
            DownloadGuideFragmentView.this.onRedeem(pinCode);
        }
    }
}
