/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package com.pingan.oneplug.anydoor;

public interface AnydoorMarker {

}
