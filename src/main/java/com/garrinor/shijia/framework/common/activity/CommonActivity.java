package com.garrinor.shijia.framework.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;

/**
 * Hosts one fragment, named by the extra keyed "java.lang.Class", in the container R.id.contain.
 * The fragment gets the intent's extras as arguments. The hosted fragments bring their own top
 * bar, so the action bar is hidden.
 */
public class CommonActivity extends ActionBarActivity {

    public static void start(Activity activity, Fragment fragment) {
        start(activity, fragment.getClass(), fragment.getArguments(), 0);
    }

    public static void start(Activity activity, Class<? extends Fragment> c) {
        start(activity, c, (Bundle) null, 0);
    }

    public static void start(Activity activity, Class<? extends Fragment> c, Intent data, int request) {
        start(activity, c, data == null ? null : data.getExtras(), request);
    }

    /**
     * A request above 0 starts the page for a result.
     */
    public static void start(Activity activity, Class<? extends Fragment> c, Bundle bundle, int request) {
        Intent intent = new Intent(activity, CommonActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(Class.class.getName(), c);
        if (request > 0) {
            activity.startActivityForResult(intent, request);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionTitleBar().hide();
        FrameLayout contain = new FrameLayout(this);
        contain.setId(R.id.contain);
        setContentView(contain);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Class<? extends Fragment> c = (Class<? extends Fragment>) getIntent().getSerializableExtra(Class.class.getName());
            Fragment fragment = c == null ? null : AppFragment.createFragment(c, getIntent().getExtras());
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contain, fragment, c.getName())
                    .commitAllowingStateLoss();
        }
    }
}
