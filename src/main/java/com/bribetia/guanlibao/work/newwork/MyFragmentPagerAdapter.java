/*
 * Serves pages straight from the list it is given and keeps the caller's list itself, so the
 * list's size is the page count and its order is the page order.
 */
package com.bribetia.guanlibao.work.newwork;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 工作页 ViewPager 的页：列表里的每个 Fragment 一页。按状态保存的适配器在换一组页（任务/日报）时
 * 丢掉旧页，换上新列表里的 Fragment。
 */
public class MyFragmentPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
	private List<T> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
