/*
 * The host is kept as an Activity from onAttach for getMActivity. onDestroy unregisters from
 * EventBus and detaches the presenter. Subclasses supply the binding, the presenter, initView and
 * loadData.
 */
package com.melnetec.qmssl.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages build their binding and get their presenter attached before initView runs; they are
 * registered with EventBus while they have subscriber methods, then loadData starts their work.
 */
public abstract class BaseFragment extends Fragment {
    private ViewBinding binding;
    private BasePresenter<?> mPresenter;
    private Activity mActivity;

    public abstract BasePresenter<?> createPresenter();

    public abstract ViewBinding getViewBinding();

    public abstract void initView(View view);

    public abstract void loadData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Precondition: the host context must be an Activity, or this cast throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container arguments go unused; the subclass's getViewBinding makes the
        // view.
        binding = getViewBinding();
        mPresenter = createPresenter();
        ((BasePresenter<Object>) mPresenter).onAttach(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is rebuilt, while unregistering waits for
        // onDestroy. The isRegistered check keeps a second register from throwing.
        if (EventSubscribers.has(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregistering happens here rather than with the view, so subscriptions last for the
        // fragment's whole life.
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

    /**
     * Null before onAttach.
     */
    public Activity getMActivity() {
        return mActivity;
    }
}
