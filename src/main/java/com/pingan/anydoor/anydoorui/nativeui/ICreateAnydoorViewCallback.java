/*
 * Receives the AnydoorView that UIManager.createAnydoorView has just built or reused.
 */
package com.pingan.anydoor.anydoorui.nativeui;

public interface ICreateAnydoorViewCallback {

    void callback(AnydoorView AnydoorView);

}
