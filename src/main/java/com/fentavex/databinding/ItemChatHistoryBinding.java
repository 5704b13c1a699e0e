/*
 * Binds one chat history row: the name text, and an initial view that
 * ChatBindingAdapter.setNameAlphaData fills from the same name. setModel adds flag 0x1 and
 * requests a rebind, and invalidateAll sets 0x2. executeBindings redraws both views when either
 * flag is set. chatItem, which is the root, and chatCount are public, but this class writes
 * neither.
 */
package com.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.fentavex.BR;
import com.fentavex.R;
import com.fentavex.binding_adapter.ChatBindingAdapter;
import com.fentavex.model.chat.ChatHistoryDetails;

public class ItemChatHistoryBinding extends ViewDataBinding {
  public final LinearLayout chatItem;
  public final TextView chatCount;
  private final TextView tvInitial;
  private final TextView tvName;
  private ChatHistoryDetails.Data mModel;
  /**
   * All bits are set at first; the constructor's invalidateAll replaces them with 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemChatHistoryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The root is cast directly, so the item_chat_history layout root must be a LinearLayout.
    this.chatItem = (LinearLayout) root;
    this.chatCount = root.findViewById(R.id.chat_count);
    this.tvInitial = root.findViewById(R.id.tv_initial);
    this.tvName = root.findViewById(R.id.tv_name);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Inflates item_chat_history with the default binding component and returns its binding.
   */
  public static ItemChatHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_chat_history, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
      setModel((ChatHistoryDetails.Data) variable);
      return true;
    }
    return false;
  }

  public void setModel(ChatHistoryDetails.Data Model) {
    this.mModel = Model;
    synchronized (this) {
      // OR keeps any pending 0x2, so a full invalidate isn't lost when a model arrives before the
      // pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  public ChatHistoryDetails.Data getModel() {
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
      mDirtyFlags = 0;
    }
    ChatHistoryDetails.Data model = mModel;
    String modelName = null;
    // Mask 0x3 binds on a model change or a full invalidate; just after construction the flags are
    // 0x2, so the views are written even before any model is set.
    if ((dirtyFlags & 0x3L) != 0) {
      if (model != null) {
        // With a null model, null is passed to both views.
        modelName = model.getName();
      }
      // app:nameAlpha="@{model.name}"
      ChatBindingAdapter.setNameAlphaData(this.tvInitial, modelName);
      this.tvName.setText(modelName);
    }
  }
}
