package app.cash.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.adapter.listener.c_2;
import app.withdraw.entity.WithdrawEntity;
import com.melnetec.qmssl.module.cash.ui.CashFragment;

/**
 * The amount picked in the grid becomes the one the withdraw button asks for.
 */
public final class CashProgressAdapterListener implements c_2 {
    public final CashFragment fragment;
    public final int highlightColor;

    public CashProgressAdapterListener(CashFragment fragment, int highlightColor) {
        this.fragment = fragment;
        this.highlightColor = highlightColor;
    }

    @Override
    public void a(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        fragment.setWithdrawInfo((WithdrawEntity) baseQuickAdapter.getData().get(position));
    }
}
