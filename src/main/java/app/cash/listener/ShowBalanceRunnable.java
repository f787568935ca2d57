package app.cash.listener;

import app.withdraw.entity.WithdrawResultEntity;
import com.melnetec.qmssl.module.cash.ui.CashFragment;

/**
 * Run when the withdraw success dialog closes: the tab shows the balance the server returned.
 */
public final class ShowBalanceRunnable implements Runnable {
    public final CashFragment fragment;
    public final WithdrawResultEntity result;

    public ShowBalanceRunnable(CashFragment fragment, WithdrawResultEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.updateBalance(result.getBalance());
    }
}
