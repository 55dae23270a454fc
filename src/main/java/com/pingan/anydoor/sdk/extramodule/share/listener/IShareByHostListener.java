/*
 * Callback by which the host app performs a share, receiving the chosen share target's id and the
 * parsed message.
 */
package com.pingan.anydoor.sdk.extramodule.share.listener;

import com.pingan.anydoor.sdk.extramodule.share.shareDB.ShareEntity;

public interface IShareByHostListener {

	public void shareData(String shardId, ShareEntity data);
}
