package com.garrinor.shijia.framework.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.common.activity.CommonActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base fragment whose default view, filled with the theme's window background and made clickable,
 * covers the fragments below it. It turns resume, pause and hidden changes into onFragmentShowed
 * and onFragmentHidden calls, and AppActivity.onFragmentsBackPressed reaches the optional back
 * listener through onBackPressed. Result listeners follow the same request-code scheme as
 * AppActivity. The static helpers pack Serializable values into extras keyed by class name, and
 * getSerializableExtra and getSerializableExtraList read them back by the same keys.
 */
public class AppFragment extends Fragment {
    /**
     * Set from getActivity() in onCreate, so it is null before then; getContext returns this field
     * rather than the base Fragment's value.
     */
    public Context context;

    private boolean isDestroy;
    private boolean isPause = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(context);
        // Being clickable, the view consumes taps so they do not reach views underneath it.
        view.setClickable(true);
        view.setBackgroundColor(getActivityBgColor());
        return view;
    }

    private int getActivityBgColor() {
        // If windowBackground is not a plain color, getColor throws and the fixed fallback value
        // is used; the array is recycled either way.
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int color;
        try {
            color = a.getColor(0, 0xFF00FF);
        } catch (RuntimeException e) {
            color = 0xFF00FF;
        }
        a.recycle();
        return color;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Hidden fragments are skipped here because onHiddenChanged reports their show and hide
        // instead.
        if (!isHidden()) {
            onFragmentShowed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (!isHidden()) {
            onFragmentHidden();
        }
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    public boolean isPause() {
        return isPause;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onFragmentShowed();
        } else {
            onFragmentHidden();
        }
        // Passes the new hidden state on to the AppFragments in the same manager that
        // isChildFragmentOfMe accepts, in one transaction that is opened only if at least one is
        // found.
        if (getFragmentManager() != null && getFragmentManager().getFragments() != null) {
            FragmentTransaction tr = null;
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof AppFragment) {
                    if (isChildFragmentOfMe(fragment)) {
                        if (tr == null) {
                            tr = getFragmentManager().beginTransaction();
                        }
                        if (hidden) {
                            tr.hide(fragment);
                        } else {
                            tr.show(fragment);
                        }
                    }
                }
            }
            if (tr != null) {
                tr.commitAllowingStateLoss();
            }
        }
    }

    protected boolean isChildFragmentOfMe(Fragment fragment) {
        // Returns false by default, so nothing is propagated unless a subclass overrides it.
        return false;
    }

    public void onFragmentShowed() {
    }

    public void onFragmentHidden() {
    }

    //返回键监听
    private View.OnKeyListener backListener;

    public void setBackListener(View.OnKeyListener backListener) {
        this.backListener = backListener;
    }

    public boolean onBackPressed() {
        // True only when a listener is set and it returns true; the key event passed is null, so
        // the listener must not use it.
        return backListener != null && backListener.onKey(getView(), KeyEvent.KEYCODE_BACK, null);
    }

    /**
     * Same scheme as AppActivity: codes from 0xF001 up to 0xFFFE, wrapping back to 0xF000, and
     * skipping codes whose listener is still waiting.
     */
    SparseArray<AppActivity.ActivityResultListener> requestMap = new SparseArray<>();

    private int request_common = 0xF000;//RequestCode只能小于0xFFFF

    public void startActivityForResult(Intent intent, AppActivity.ActivityResultListener resultListener) {
        do {
            request_common++;
            if (request_common >= 0xFFFF) {
                request_common = 0xF000;
            }
        } while (requestMap.get(request_common) != null);
        requestMap.put(request_common, resultListener);
        startActivityForResult(intent, request_common);
    }

    public void startActivityForResult(int request, Intent intent, AppActivity.ActivityResultListener resultListener) {
        // Unlike AppActivity's version, a listener already on this code is replaced without any
        // log.
        requestMap.put(request, resultListener);
        startActivityForResult(intent, request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppActivity.ActivityResultListener resultListener = requestMap.get(requestCode);
        // Removed before the call, so each listener runs at most once.
        requestMap.remove(requestCode);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startFragment(Fragment fragment) {
        CommonActivity.start(getActivity(), fragment);
    }

    public void startFragment(Class<? extends Fragment> c, Bundle bundle, int request) {
        CommonActivity.start(getActivity(), c, bundle, request);
    }

    public void addFragment(Fragment fragment) {
        // Added to R.id.contain with the class name as tag and pushed onto the back stack, so
        // performBack can pop it.
        getFragmentManager().beginTransaction()
                .add(R.id.contain, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Commits the caller's transaction, using the class name as both tag and back-stack name.
     */
    public void addFragment(FragmentTransaction ft, Fragment fragment) {
        String tag = fragment.getClass().getName();
        ft.add(R.id.contain, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Not added to the back stack, so back cannot undo this replace.
     */
    public void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.contain, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void performBack() {
        // Pops this manager's back stack, or finishes the activity when there is nothing to pop.
        if (!getFragmentManager().popBackStackImmediate()) {
            getActivity().finish();
        }
    }


    /**
     * Needs a public no-argument constructor; any failure gives null instead of throwing.
     */
    public static <T extends Fragment> T createFragment(Class<T> c, Bundle bundle) {
        T t = null;
        try {
            t = c.newInstance();
            t.setArguments(bundle);
        } catch (Exception ignore) {
            t = null;
        }
        return t;

    }

    public static <T extends Fragment> T createFragment(Class<T> c, Serializable... dates) {
        return createFragment(c, createIntent(dates).getExtras());
    }

    public <T extends Serializable> T getSerializableExtra(Class<T> c) {
        // Reads the key that createIntent uses for a single value, its full class name.
        return getArguments() == null ? null : (T) getArguments().getSerializable(c.getName());
    }

    public <T extends Serializable> ArrayList<T> getSerializableExtraList(Class<T> c) {
        return getSerializableExtraList(getArguments(), c);
    }

    public static <T extends Serializable> ArrayList<T> getSerializableExtraList(Intent intent, Class<T> c) {
        return getSerializableExtraList(intent.getExtras(), c);
    }

    public static <T extends Serializable> ArrayList<T> getSerializableExtraList(Bundle bundle, Class<T> c) {
        ArrayList<T> list;
        if (bundle == null) {
            list = new ArrayList<>();
        } else {
            // Lists are stored under "[List]" plus the element class name; the result is never
            // null and is empty when the bundle or key is missing.
            list = (ArrayList<T>) bundle.getSerializable("[List]" + c.getName());
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }

    public static Intent createIntent(Serializable... dates) {
        Intent intent = new Intent();
        // Null values are skipped. A later value of the same class overwrites an earlier one.
        for (Serializable date : dates) {
            if (date != null) {
                // An empty ArrayList adds no extra at all. A non-empty one is keyed by its first
                // element's class, e.g. a list of String goes under "[List]java.lang.String";
                // other List types are stored as single values under their own class name.
                if (date instanceof ArrayList) {
                    if (((ArrayList) date).size() != 0) {
                        String listType = ((ArrayList) date).get(0).getClass().getName();
                        String key = "[List]" + listType;
                        intent.putExtra(key, date);
                    }
                } else {
                    intent.putExtra(date.getClass().getName(), date);
                }
            }
        }
        return intent;
    }

    public static Bundle createBundle(Serializable... dates) {
        return createIntent(dates).getExtras();
    }
}
