/*
 * Base screen life cycle: onCreate builds everything in a fixed order, and onDestroy releases the
 * dialog, the EventBus registration and the presenter, in that order. Subclasses supply the
 * binding, the presenter and the follow-up work. showLoadingDialog and hideLoadingDialog share one
 * progress dialog that is built lazily.
 */
package com.melnetec.qmssl.module.base;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;

/**
 * Screens set their window up, show their binding's root, get their presenter attached, and are
 * registered with EventBus while they have subscriber methods; onCreateFollow then starts the
 * screen's own work.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ViewBinding binding;
    private BasePresenter<?> mPresenter;
    private Dialog loadingDialog;

    public abstract BasePresenter<?> createPresenter();

    public abstract ViewBinding getViewBinding();

    public abstract void onCreateFollow(Bundle savedInstanceState);

    /** Called before the content view is set. */
    public void setWindowFlag() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFlag();
        binding = getViewBinding();
        setContentView(binding.getRoot());
        // The attach that follows casts to BasePresenter<Object> only so that onAttach(this)
        // compiles against the wildcard type. Nothing here checks that this activity is the view
        // type the presenter expects.
        mPresenter = createPresenter();
        ((BasePresenter<Object>) mPresenter).onAttach(this);
        if (EventSubscribers.has(this)) EventBus.getDefault().register(this);
        onCreateFollow(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        // Unregisters only when registered, which matches the conditional register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mPresenter != null) mPresenter.onDetach();
        super.onDestroy();
    }

    public ViewBinding getBinding() {
        return binding;
    }

    public BasePresenter<?> getMPresenter() {
        return mPresenter;
    }

    public void showLoadingDialog() {
        // Built once, then reused. It is not cancellable, so the back key does not dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // Skipped while the activity is finishing, when its window is going away.
        if (!isFinishing()) loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}
