/*
 * Base fragment that records its host activity, turns resume, pause and hide changes into
 * onFragmentShowed and onFragmentHidden calls, and lets AppActivity offer it back presses through
 * a settable key listener. It keeps its own request-code map for activity results, with the same
 * numbering as AppActivity. Static helpers pack Serializable values into intents and bundles keyed
 * by class name, and getSerializableExtra reads them back from the fragment's arguments. Fragment
 * navigation works through the R.id.contain container or through CommonActivity.
 */
package com.garrinor.shijia.activity.base;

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

import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.common.CommonActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class AppFragment extends Fragment {

    /**
     * 宿主
     */
    public Context context;

    /**
     * Returns the activity captured in onCreate, so it is null before onCreate has run.
     */
    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * The default view is an empty clickable view painted with the theme's window background, so
     * touches on it do not fall through to the views beneath.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(context);
        view.setClickable(true);
        view.setBackgroundColor(getActivityBgColor());
        return view;
    }

    /**
     * Reads android:windowBackground as a color. If the theme defines no such color, or getColor
     * cannot convert the value and throws, the result is 0xFF00FF, whose alpha byte is zero, so
     * the view is then transparent.
     */
    private int getActivityBgColor() {
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int backgroundColor;
        try {
            backgroundColor = typedArray.getColor(0, 0xFF00FF);
        } catch (RuntimeException e) {
            backgroundColor = 0xFF00FF;
        }
        typedArray.recycle();
        return backgroundColor;
    }


    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Resuming counts as showing only while the fragment is visible; a hidden fragment gets
        // onFragmentShowed later, from onHiddenChanged.
        if(!isHidden()) {
            onFragmentShowed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;

        // A hidden fragment already received onFragmentHidden when it was hidden, so pausing does
        // not report it a second time.
        if(!isHidden()) {
            onFragmentHidden();
        }
    }

    private boolean isDestroy;

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    private boolean isPause = false;

    public boolean isPause() {
        return isPause;
    }


    /**
     * Reports shown or hidden, then passes the same state on to the sibling AppFragments that
     * isChildFragmentOfMe accepts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            onFragmentShowed();
        } else {
            onFragmentHidden();
        }

        //避免FragmentManager管理的子类fragment无法收到hidden状态改变
        if (getFragmentManager() != null && getFragmentManager().getFragments() != null) {
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if(fragment instanceof AppFragment && isChildFragmentOfMe(fragment)) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
    }

    /**
     * Accepts none by default, so a subclass must override this for any fragment to receive the
     * forwarded hidden state.
     */
    protected boolean isChildFragmentOfMe(Fragment fragment) {
        return false;
    }

    /**
     * True until the first onFragmentShowed() call, which passes it on and then clears it, so
     * overrides of onFragmentShowed(boolean) see true only on the first show.
     */
    private boolean isFirstShowed = true;
    @Deprecated
    public void onFragmentShowed(){
        onFragmentShowed(isFirstShowed);
        isFirstShowed=false;
    }
    public void onFragmentShowed(boolean isFirstShowed){

    }

    /**
     * Empty hook, called from onPause and onHiddenChanged; onFragmentShowed(boolean) is its
     * counterpart for showing.
     */
    public void onFragmentHidden(){

    }






    private View.OnKeyListener backListener;

    public void setBackListener(View.OnKeyListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Called by AppActivity.onFragmentsBackPressed. Returns true only when a listener is set and
     * its onKey, given KEYCODE_BACK and a null KeyEvent, consumes the press, so listeners must not
     * read the event.
     */
    public boolean onBackPressed() {
        return backListener!=null && backListener.onKey(getView(), KeyEvent.KEYCODE_BACK, null);
    }


    /**
     * Uses the same request-code scheme as AppActivity: codes from 0xF001 upward, wrapping at
     * 0xFFFF back to 0xF000 and skipping codes still pending.
     */
    SparseArray<AppActivity.ActivityResultListener> requestMap = new SparseArray<>();
    private int request_common = 0xF000;

    public void startActivityForResult(Intent intent, AppActivity.ActivityResultListener resultListener) {
        do {
            request_common++;
            if(request_common >= 0xFFFF) {
                request_common = 0xF000;
            }
        } while(requestMap.get(request_common) != null);
        requestMap.put(request_common, resultListener);
        startActivityForResult(intent, request_common);
    }

    /**
     * Silently overwrites any listener already registered under this code, without the log
     * AppActivity writes.
     */
    public void startActivityForResult(int request, Intent intent, AppActivity.ActivityResultListener resultListener) {
        requestMap.put(request, resultListener);
        startActivityForResult(intent, request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The entry is removed before the listener runs, which frees the code.
        AppActivity.ActivityResultListener resultListener = requestMap.get(requestCode);
        requestMap.remove(requestCode);
        if(resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Opens the fragment in a screen started by CommonActivity.start from the host activity.
     */
    public void startFragment(Fragment fragment) {
        CommonActivity.start(getActivity(), fragment);
    }

    public void startFragment(Class<? extends Fragment> fragmentClass, Bundle bundle, int request) {
        CommonActivity.start(getActivity(), fragmentClass, bundle, request);
    }

    /**
     * Adds the fragment into R.id.contain, tagged by its class name, and records a back stack
     * entry, so performBack or the back key can pop it.
     */
    public void addFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .add(R.id.contain, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Commits the caller's transaction, so the caller must not commit it again; here the back
     * stack entry is named with the same class-name tag.
     */
    public void addFragment(FragmentTransaction ft, Fragment fragment) {
        String tag = fragment.getClass().getName();
        ft.add(R.id.contain, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Adds no back stack entry, so the replaced fragment cannot be brought back by popping.
     */
    public void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.contain, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * 退出fragment的方法, 调用之后将退出这个Fragment
     * 如果退回到的fragment不在本Activity中, 则退出这个activity
     */
    public void performBack() {
        // popBackStackImmediate returns false when the back stack is empty, and then the whole
        // host activity finishes.
        if(!getFragmentManager().popBackStackImmediate()) {
            getActivity().finish();
        }
    }

    /**
     * Instantiates the class through its public no-argument constructor; any failure, such as a
     * missing constructor, returns null instead of throwing.
     */
    public static <T extends Fragment> T createFragment(Class<T> fragmentClass, Bundle bundle) {
        T fragment = null;

        try {
            fragment = (T) fragmentClass.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception e) {
            fragment = null;
        }
        return fragment;
    }

    public static <T extends Fragment> T createFragment(Class<T> fragmentClass, Serializable... dates) {
        // Arguments come from createIntent; when no value was stored, getExtras gives null, and
        // the fragment gets null arguments.
        return (T) createFragment(fragmentClass, createIntent(dates).getExtras());
    }


    /**
     * 在fragment中获取
     */
    public <T extends Serializable> T getSerializableExtra(Class<T> clazz) {
        // Looks up the runtime class name that createIntent used, so a value stored as a subclass
        // instance is not found under its superclass.
        return getArguments() == null ? null : (T) getArguments().getSerializable(clazz.getName());
    }

    public <T extends Serializable> ArrayList<T> getSerializableExtraList(Class<T> clazz) {
        return getSerializableExtraList(getArguments(), clazz);
    }

    public static  <T extends Serializable> ArrayList<T> getSerializableExtraList(Intent intent, Class<T> clazz) {
        return getSerializableExtraList(intent.getExtras(), clazz);
    }
    /**
     * Never returns null: a null bundle or a missing [List] key yields a new empty list.
     */
    public static  <T extends Serializable> ArrayList<T> getSerializableExtraList(Bundle bundle, Class<T> clazz) {
        ArrayList<T> list;
        if(bundle == null) {
            list = new ArrayList<>();
        } else {
            list = (ArrayList<T>) bundle.getSerializable("[List]" + clazz.getName());
            if(list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }


    /**
     * Activity,fragment创建Intent时使用,直接传入多个参数
     * 之后在fragment中可以调用getSerializableExtra(Class<T> clazz)使用同样的参数匹配
     */
    public static Intent createIntent(Serializable... dates) {
        // Null values and empty ArrayLists are skipped. An ArrayList is keyed by [List] plus the
        // class of its first element, and any other value by its own class name; a later value of
        // the same class overwrites an earlier one. Example: a UserDataCarInfo and an ArrayList of
        // them give the keys ...UserDataCarInfo and [List]...UserDataCarInfo.
        Intent intent = new Intent();
        for(Serializable date : dates) {
            if(date != null) {
                if(date instanceof ArrayList) {
                    if(((ArrayList) date).size() == 0) {
                        continue;
                    }
                    String name = ((ArrayList) date).get(0).getClass().getName();
                    name = "[List]" + name;
                    intent.putExtra(name, date);
                } else {
                    intent.putExtra(date.getClass().getName(), date);
                }
            }
        }
        return intent;
    }

    /**
     * Returns null when nothing was stored, because the intent then has no extras.
     */
    public static Bundle createBundle(Serializable... dates) {
        return createIntent(dates).getExtras();
    }


}
