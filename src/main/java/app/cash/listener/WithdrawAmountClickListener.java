/*
 * Turns a tap on an amount cell into the fragment's current withdraw choice by reading the
 * adapter's item at the tapped position.
 */
package app.cash.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.withdraw.entity.WithdrawEntity;
import com.melnetec.qmssl.module.cash.ui.CashFragment;

/**
 * The amount picked in the grid becomes the one the withdraw button asks for.
 */
public final class WithdrawAmountClickListener implements OnItemClickListener {
    public final CashFragment fragment;
    public final int highlightColor;

    public WithdrawAmountClickListener(CashFragment fragment, int highlightColor) {
        this.fragment = fragment;
        this.highlightColor = highlightColor;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // The cast relies on the grid's adapter holding WithdrawEntity items, and the position
        // indexes getData() directly.
        fragment.setWithdrawInfo((WithdrawEntity) baseQuickAdapter.getData().get(position));
    }
}
