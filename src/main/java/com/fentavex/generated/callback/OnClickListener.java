/*
 * Turns a View click into a call on Listener that also carries the sourceId fixed at construction,
 * so one Listener can serve several views and tell them apart by that id.
 */
package com.fentavex.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final com.fentavex.generated.callback.OnClickListener.Listener mListener;
    final int mSourceId;
    public OnClickListener(com.fentavex.generated.callback.OnClickListener.Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    public void onClick(android.view.View view0) {
        mListener._internalCallbackOnClick(mSourceId, view0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View view0);
    }
}
