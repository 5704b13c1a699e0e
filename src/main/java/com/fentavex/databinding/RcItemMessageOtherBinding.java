/*
 * Binds a chat message from another sender by filling three views from the same ChatDetails.Data
 * in one pass. The initial view gets the sender's name through
 * ChatBindingAdapter.setNameAlphaData, the message view gets the text, and the date view gets the
 * creation date through ChatBindingAdapter.setData. setModel adds flag 0x1 and invalidateAll sets
 * 0x2, and either flag triggers all three writes.
 */
package com.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.fentavex.BR;
import com.fentavex.R;
import com.fentavex.binding_adapter.ChatBindingAdapter;
import com.fentavex.model.chat.ChatDetails;

public class RcItemMessageOtherBinding extends ViewDataBinding {
  private final TextView tvInitial;
  private final TextView tvMessage;
  private final TextView tvDate;
  private ChatDetails.Data mModel;
  /**
   * All bits are set at first; the constructor's invalidateAll replaces them with 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RcItemMessageOtherBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.tvInitial = root.findViewById(R.id.tv_initial);
    this.tvMessage = root.findViewById(R.id.tv_message);
    this.tvDate = root.findViewById(R.id.tv_date);
    setRootTag(root);
    invalidateAll();
  }

  public static RcItemMessageOtherBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Inflates rc_item_message_other with the default binding component and returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.rc_item_message_other, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 makes the next pass bind even if no model has been set.
      mDirtyFlags = 0x2L;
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
      setModel((ChatDetails.Data) variable);
      return true;
    }
    return false;
  }

  public void setModel(ChatDetails.Data Model) {
    this.mModel = Model;
    synchronized (this) {
      // OR keeps a pending 0x2 alongside the model flag.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  public ChatDetails.Data getModel() {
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
      // Flags are read and cleared under the lock so requests that arrive during the pass wait for
      // the next one.
      mDirtyFlags = 0;
    }
    ChatDetails.Data model = mModel;
    String modelSenderName = null;
    String modelMessage = null;
    String modelCreatedDate = null;
    // Mask 0x3 binds on a model change or a full invalidate.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model, all three values stay null and are still passed to the views and
      // adapters.
      if (model != null) {
        modelSenderName = model.getSenderName();
        modelMessage = model.getMessage();
        modelCreatedDate = model.getCreatedDate();
      }
      // app:nameAlpha="@{model.senderName}"
      ChatBindingAdapter.setNameAlphaData(this.tvInitial, modelSenderName);
      this.tvMessage.setText(modelMessage);
      // app:setDate="@{model.createdDate}"
      ChatBindingAdapter.setData(this.tvDate, modelCreatedDate);
    }
  }
}
