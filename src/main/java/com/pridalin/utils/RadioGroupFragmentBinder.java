package com.pridalin.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioGroup;

/**
 * 把 RadioGroup 的选中项和容器中的 Fragment 对应起来：每个选项的 Fragment 第一次选中时由
 * instanceFragment 创建并加入容器，之后切换时只是显示/隐藏。
 */
public abstract class RadioGroupFragmentBinder implements RadioGroup.OnCheckedChangeListener {
	private final FragmentManager fragmentManager;
	private final int containerId;
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	private int checkedId = -1;

	public RadioGroupFragmentBinder(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	/** 创建 checkId 对应的 Fragment；返回 null 时不切换 */
	public abstract Fragment instanceFragment(int checkId);

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 清除选中（-1）或重复选中同一项时不做处理
		if (checkedId == -1 || checkedId == this.checkedId && fragments.get(checkedId) != null) {
			if (checkedId == -1) {
				this.checkedId = -1;
			}
			return;
		}
		Fragment fragment = fragments.get(checkedId);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fragment == null) {
			fragment = instanceFragment(checkedId);
			if (fragment == null) {
				return;
			}
			fragments.put(checkedId, fragment);
			ft.add(containerId, fragment, getTag(checkedId));
		} else {
			ft.show(fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			Fragment other = fragments.valueAt(i);
			if (other != fragment && !other.isHidden()) {
				ft.hide(other);
			}
		}
		this.checkedId = checkedId;
		ft.commitAllowingStateLoss();
	}

	private String getTag(int checkId) {
		return "RadioGroupFragmentBinder:" + checkId;
	}

	/** 当前选中项的 Fragment，没有时为 null */
	public Fragment getCheckedFragment() {
		return checkedId == -1 ? null : fragments.get(checkedId);
	}

	/** 已创建的 Fragment，没有时为 null */
	public Fragment getFragment(int checkId) {
		return fragments.get(checkId);
	}

	/** 移除这些选项的 Fragment，下次选中时重新创建 */
	public void removeFragment(int... checkIds) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int id : checkIds) {
			Fragment fragment = fragments.get(id);
			if (fragment != null) {
				ft.remove(fragment);
				fragments.remove(id);
			}
			if (id == checkedId) {
				checkedId = -1;
			}
		}
		ft.commitAllowingStateLoss();
	}
}
