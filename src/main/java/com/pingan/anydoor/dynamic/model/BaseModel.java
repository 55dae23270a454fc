/*
 * Plain data holder pairing a ModuleBody with code and msg strings as public fields.
 */
package com.pingan.anydoor.dynamic.model;

public class BaseModel  {

	public ModuleBody body;

	public String code;

	public String msg;
}
