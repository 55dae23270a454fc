/*
 * Public-field holder for close-button settings: movability, display position and movement
 * direction, all kept as strings.
 */
package com.pingan.anydoor.hybird.model;

public class CloseBtnInfo {
	/**
	 * 可移动，不可移动
	 */
	public String canMove;
	/**
	 * 关闭按钮显示位置
	 */
	public String position;
	/**
	 * 关闭按钮移动方向
	 */
	public String direction;
}
