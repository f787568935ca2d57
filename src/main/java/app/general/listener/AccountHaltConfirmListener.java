/*
 * Click handler that confirms the account halt. It records an analytics event, shows the
 * presenter's loading state, then sends the haltLogin request through the shared API client. The
 * result goes to an AnyObserver that wraps a LoadingListener built on the same presenter, so the
 * response reaches that presenter.
 */
package app.general.listener;

import android.view.View;

import com.melnetec.qmssl.module.base.BaseView;
import com.melnetec.qmssl.module.general.ui.AccountHaltActivity;

import app.net.observer.AnyObserver;
import app.net.observer.NullMarker;
import app.ui.detail.presenter.ContentPresenter;
import app.ui.detail.presenter.LoadingListener;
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
        ThinkingAnalyticsHelper.INSTANCE.track("account_halt_confirm_200");
        // The cast assumes the activity's presenter is a ContentPresenter, and any other type
        // throws ClassCastException.
        ContentPresenter mPresenter = (ContentPresenter) this.activity.getMPresenter();
        // With no attached view no request is sent, so the click only records the analytics event.
        if (mPresenter.getView() != null) {
            BaseView haltView = mPresenter.getView();
            if (haltView != null) {
                haltView.showLoading();
            }
            NullMarker model = mPresenter.getObserver();
            LoadingListener listener = new LoadingListener(mPresenter);
            // A null observer throws NullPointerException here, after the loading indicator is
            // already showing but before any request goes out.
            Objects.requireNonNull(model);
            ApiClient apiClient = ApiClient.Holder.INSTANCE.getInstance();
            // Send the halt request and hand the result back to the presenter
            apiClient.createApi().haltLogin().compose(IoToMainTransformer.INSTANCE).subscribe(new AnyObserver(listener));
        }
    }
}
