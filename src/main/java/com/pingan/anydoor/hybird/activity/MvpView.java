/*
 * Marker interface with no members, typed by the presenter class.
 */
package com.pingan.anydoor.hybird.activity;

public interface MvpView<P> {
}
