package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

/**
 * The "换一换" button in the bar's corner: it swaps the centre screen's plugins for the next page
 * of the others.
 */
public class PluginSwitchView extends TextView {

    public PluginSwitchView(Context context) {
        super(context);
        int size = (int) context.getResources().getDimension(R.dimen.rym_plugin_switch);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(ViewConfig.getInstance().isPostionTop() ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = (int) context.getResources().getDimension(R.dimen.rym_plugin_switch_to_right);
        params.bottomMargin = (int) context.getResources().getDimension(R.dimen.rym_plugin_switch_to_bottom);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setText("换一换");
        setBackgroundResource(R.drawable.rym_plugin_switch);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_SWITCH, null));
            }
        });
    }

    public void clearBackground() {
        setBackgroundDrawable(null);
    }
}
