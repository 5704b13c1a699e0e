/*
 * Binds one saved offline quick tip row by showing the tip's name and information text from an
 * OfflineQuickTipModel. setModel adds flag 0x1 and requests a rebind, and invalidateAll sets 0x2.
 * executeBindings writes both texts when either flag is set. btnSync is public and this class
 * never binds it.
 */
package com.fentavex.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.fentavex.BR;
import com.fentavex.R;
import com.fentavex.activity.offlinedatabase.quicktip.OfflineQuickTipModel;

public class ItemOfflineTipListBinding extends ViewDataBinding {
  public final Button btnSync;
  private final TextView tvTipName;
  private final TextView tvTipInformation;
  private OfflineQuickTipModel mModel;
  /**
   * All bits are set at first; the constructor's invalidateAll replaces them with 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemOfflineTipListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.btnSync = root.findViewById(R.id.btn_sync);
    this.tvTipName = root.findViewById(R.id.tv_tip_name);
    this.tvTipInformation = root.findViewById(R.id.tv_tip_information);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 forces a full rebind even if no model was ever set.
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
      setModel((OfflineQuickTipModel) variable);
      return true;
    }
    return false;
  }

  public void setModel(OfflineQuickTipModel Model) {
    this.mModel = Model;
    synchronized (this) {
      // OR keeps a pending 0x2 so both flags are handled in one pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  public OfflineQuickTipModel getModel() {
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
      // Copying and clearing under the lock makes a rebind requested mid-pass set fresh bits.
      mDirtyFlags = 0;
    }
    OfflineQuickTipModel model = mModel;
    String modelTipsName = null;
    String modelTipsInformation = null;
    // Mask 0x3: e.g. after setModel only 0x1 is set, and 0x1 & 0x3 is nonzero, so both texts
    // update.
    if ((dirtyFlags & 0x3L) != 0) {
      // With no model, both texts are set to null.
      if (model != null) {
        modelTipsName = model.getTips_name();
        modelTipsInformation = model.getTips_information();
      }
      this.tvTipName.setText(modelTipsName);
      this.tvTipInformation.setText(modelTipsInformation);
    }
  }
}
