/*
 * Base bus event that carries an int type code and an Object payload. The constructor used decides
 * whether an extra int or String is also stored; the extra that is not passed stays at zero or
 * null.
 */
package com.pingan.anydoor.sdk.common.eventbus;

public abstract class BusEvent {
	
	private String mStrParam;
	private int mIntParam;
	private int mType = 0;
	private Object mParam;
	
	public BusEvent(int type, Object param){
		mType = type;
		mParam = param;
	}
	
	public BusEvent(int type, Object param, int intParam) {
		mType = type;
		mParam = param;
		mIntParam = intParam;
	}
	
	public BusEvent(int type, Object param, String strParam){
		mType = type;
		mParam = param;
		mStrParam = strParam;
	}
	
	public int getType(){
		return mType;
	}
	
	public Object getParam(){
		return mParam;
	}
	
	public String getStrParam(){
		return mStrParam;
	}
	
	public int getIntParam(){
		return mIntParam;
	}
	
}
