/*
 * Wrapper holding a list of TuchaoInfo entries under data, stored and returned without copying.
 */
package com.pingan.anydoor.hybird.model.pluginad;

import java.util.ArrayList;

public class TucaoBody {
	private ArrayList<TuchaoInfo> data;
	public ArrayList<TuchaoInfo> getData() {
		return data;
	}
	public void setData(ArrayList<TuchaoInfo> data) {
		this.data = data;
	}
}
