package app.general.listener;

import android.view.View;

import com.melnetec.qmssl.module.base.BaseView;
import com.melnetec.qmssl.module.general.ui.AccountHaltActivity;

import app.module.general.presenter.AccountHaltPresenter;
import app.module.general.presenter.AccountHaltResultListener;
import app.module.general.view.AccountHaltView;
import app.module.home.model.AccountHaltObserver;
import app.module.home.model.AccountModel;
import app.user.api.ApiClient;
import app.util.IoToMainTransformer;
import app.util.ThinkingAnalyticsHelper;

import java.util.Objects;

public final class AccountHaltConfirmListener implements View.OnClickListener {
    public final AccountHaltActivity activity;

    public AccountHaltConfirmListener(AccountHaltActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // Tracked before the view check, so the event is recorded even when no request is sent.
        ThinkingAnalyticsHelper.INSTANCE.track("account_halt_confirm_200");
        AccountHaltPresenter mPresenter = (AccountHaltPresenter) this.activity.getMPresenter();
        // The loading indicator and the halt request only run while the presenter has an attached
        // view; otherwise the tap does nothing more.
        if (mPresenter.getView() != null) {
            BaseView haltView = (AccountHaltView) mPresenter.getView();
            if (haltView != null) {
                haltView.showLoading();
            }
            AccountModel model = mPresenter.model;
            AccountHaltResultListener listener = new AccountHaltResultListener(mPresenter);
            Objects.requireNonNull(model);
            ApiClient apiClient = ApiClient.INSTANCE;
            // Send the halt request and hand the result back to the presenter
            ApiClient.serviceFactory.create().haltAccount().compose(IoToMainTransformer.INSTANCE).subscribe(new AccountHaltObserver(listener));
        }
    }
}
