package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferenceConstant;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

/**
 * Floating button at the bar's right edge that switches the plugins between one scrolling line
 * and the grid of the right screen; its picture shows the mode it switches to.
 */
public class SwitchButton extends TextView {

    public SwitchButton(Context context) {
        super(context);
        int size = (int) context.getResources().getDimension(R.dimen.rym_switchbutton_width);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(ViewConfig.getInstance().isPostionTop() ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean singleLine = !ViewConfig.getInstance().getSingleLine();
                ViewConfig.getInstance().setSingleLine(singleLine);
                PreferencesUtils.putBoolean(PAAnydoorInternal.getInstance().getContext(), PreferenceConstant.PLUGIN_TYPE_IS_SINGLE, singleLine);
                setSingleLine(singleLine);
                EventBus.getDefault().post(new PluginBusEvent(PluginBusEvent.EVENT_PLUGIN_DISPLAY_MODE_SWITCH, null));
            }
        });
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(true);
        setText(singleLine ? "多列" : "单列");
        setBackgroundResource(singleLine ? R.drawable.rym_switch_mutiline : R.drawable.rym_switch_singleline);
    }

    public void clearBackground() {
        setBackgroundDrawable(null);
    }
}
