/*
 * Lazily creates one shared manager whose only job is to log and then ask the ILoanAdapter
 * singleton to finish its page.
 */
package com.pingan.anydoor.sdk.module.iloan;

import com.iloan.plugin.ILoanAdapter;
import com.pingan.anydoor.library.hflog.Logger;

public class ILoanManager {

	private static final String TAG = "ILoanManager";
	
	private static ILoanManager mInstance;
	
	private ILoanManager() {
		
	}
	
	public static ILoanManager getInstance() {
		 if (mInstance == null) {
	            synchronized (ILoanManager.class) {
	                // The second check inside the lock stops two threads that both passed the
	                // first check from each creating an instance.
	                if (mInstance == null) {
	                    mInstance = new ILoanManager();
	                }
	            }
	        }
	        return mInstance;
	}
	
	/**
	 * 关闭ILoan页面
	 */
	public void destroyILoan() {
	    Logger.i(TAG, "destroy Iloan");
		ILoanAdapter.getInstance().finish();
	}
	
}
