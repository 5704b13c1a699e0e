/*
 * Connects the chat history screen's call button to a ChatHistoryViewModel. executeBindings
 * attaches the click listener whenever flag 0x1 is set, which happens after construction and after
 * each invalidateAll. When the button is clicked, the model held at that moment receives call911.
 */
package com.fentavex.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.fentavex.BR;
import com.fentavex.R;
import com.fentavex.activity.history.ChatHistoryViewModel;
import com.fentavex.generated.callback.OnClickListener;

public class ActivityChatHistoryBinding extends ViewDataBinding implements OnClickListener.Listener {
  private final TextView btnCall911;
  private ChatHistoryViewModel mModel;
  private final View.OnClickListener mCallback1;
  /**
   * All bits are set at first, and the constructor's invalidateAll narrows them to 0x1, the only
   * flag this binding uses.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityChatHistoryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.btnCall911 = root.findViewById(R.id.btn_call911);
    setRootTag(root);
    // Source id 1 comes back as sourceId in _internalCallbackOnClick; there is only one click
    // source, so the id goes unchecked.
    mCallback1 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 means the listener still has to be attached; executeBindings clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.model == variableId) {
      setModel((ChatHistoryViewModel) variable);
      return true;
    }
    return false;
  }

  // model is read only by the click binding, so setting it needs no rebind.
  public void setModel(ChatHistoryViewModel Model) {
    this.mModel = Model;
  }

  public ChatHistoryViewModel getModel() {
    return mModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Flags are copied and cleared under the lock, so a request that arrives during binding sets
      // new bits for the next pass.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      this.btnCall911.setOnClickListener(mCallback1);
    }
  }

  // android:onClick="@{() -> model.call911()}"
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    ChatHistoryViewModel model = mModel;
    // With no model set, a click does nothing.
    if (model != null) {
      model.call911();
    }
  }
}
