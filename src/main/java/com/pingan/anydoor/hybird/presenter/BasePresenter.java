/*
 * Holds one view for a presenter: the constructor attaches it, detachView clears it, and getView
 * throws IllegalStateException while it is null.
 */
package com.pingan.anydoor.hybird.presenter;

import com.pingan.anydoor.hybird.activity.MvpView;

public class BasePresenter<V extends MvpView> {

	protected V view;

	protected BasePresenter(V view) {
		attachView(view);
	}

	public void attachView(V view) {
		this.view = view;
	}

	public void detachView() {
		this.view = null;
	}

	public V getView() {
		if (view == null) {
			throw new IllegalStateException("View is null, maybe not attach");
		}
		return view;
	}
}
