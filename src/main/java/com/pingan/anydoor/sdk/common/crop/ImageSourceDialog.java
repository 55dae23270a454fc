/*
 * Presents a translucent, non-cancelable chooser with photo, gallery and cancel buttons, and
 * reports the user's pick to a SourceChoiceListener. Each button calls the listener if one is set
 * and then dismisses the dialog. NBSEventTraceEngine enter and exit calls bracket each click for
 * event tracing.
 */
package com.pingan.anydoor.sdk.common.crop;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.sdk.R;

public class ImageSourceDialog extends DialogFragment {
    public static final String TAG = ImageSourceDialog.class.getSimpleName();
    private SourceChoiceListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(),R.layout.dialog_view, null);
        // The second lookup of btn_dialog_photo on the found view returns that same view, because
        // a view matches its own id.
        view.findViewById(R.id.btn_dialog_photo).findViewById(R.id.btn_dialog_photo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (listener != null) {
                            listener.onCameraChosen();
                        }
                        // Dismissal comes after the listener call, so the listener runs while the
                        // dialog is still attached.
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        view.findViewById(R.id.btn_dialog_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onGalleryChosen();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCancelled();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme_Translucent lets the screen behind show through around the layout.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent);
        // With back and outside taps disabled, the three buttons are the user's only way to close
        // the chooser.
        setCancelable(false);
    }

    /**
     * Set this before the user taps. It is held in a plain field, so a fragment the system
     * recreates starts with no listener.
     */
    public void setListener(final SourceChoiceListener listener) {
        this.listener = listener;
    }

    public interface SourceChoiceListener {
        void onCameraChosen();

        void onGalleryChosen();

        void onCancelled();
    }
}
