/*
 * Feeds share targets to a grid, one icon and caption per item, reusing item views through a view
 * holder. shareType 1 picks the share icon size; any other value uses the other size.
 */
package com.pingan.anydoor.hybird.activity.view.title;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.sdk.extramodule.share.shareDB.ShareItem;

import java.util.List;

public class ShareItemAdapter extends BaseAdapter {
	
	private List<ShareItem> items;
	private Activity activity;
	
	private int shareType = -1;
	
	public ShareItemAdapter(Activity context, List<ShareItem> items ,int shareType){
		this.items = items;
		this.activity = context;
		this.shareType = shareType;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			// The icon size is set only when a view is first inflated; recycled views keep it,
			// which works because shareType is fixed for an adapter.
			convertView = View.inflate(activity, R.layout.rym_shar_popwindow_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			int width ;
			if(shareType == 1){
				width = (int) activity.getResources().getDimension(R.dimen.rym_share_img_share_width);
			}else{
				width = (int) activity.getResources().getDimension(R.dimen.rym_share_img_other_width);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.gravity = Gravity.CENTER;
			holder.icon.setLayoutParams(params);
			holder.label = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(items.get(position).drawable);
		// des must be non-null. Captions under six characters after trimming are centered; longer
		// ones keep the view's current gravity.
		String caption = items.get(position).des.trim();
		if (caption.length()<6) {
			holder.label.setGravity(Gravity.CENTER);
		}
		holder.label.setText(caption);
		return convertView;
	}
	
	private class ViewHolder{
		ImageView icon;
		TextView label;
	}

}
