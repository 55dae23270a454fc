/*
 * Callback that receives share data from a web page as a Bundle.
 */
package com.pingan.anydoor.sdk.extramodule.share.listener;

import android.os.Bundle;

public interface IShareH5DataListener {

	public void onUpdate(Bundle bundle);
}
