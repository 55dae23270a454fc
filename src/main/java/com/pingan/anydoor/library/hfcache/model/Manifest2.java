/*
 * Response wrapper holding a code, a message and a Manifest2Body.
 */
package com.pingan.anydoor.library.hfcache.model;

public class Manifest2 {
	public String code;
	public String msg;

	public Manifest2Body body;
}
