/*
 * Maps a layout resource id to the binding class that wraps an inflated view of that layout, for
 * five layouts; any other id yields null from both getDataBinder overloads. convertBrIdToString
 * turns the two variable ids declared in BR back into their names.
 */
package androidx.databinding;

import android.view.View;
import com.fentavex.BR;
import com.fentavex.R;
import com.fentavex.databinding.ActivityChatHistoryBinding;
import com.fentavex.databinding.ItemChatHistoryBinding;
import com.fentavex.databinding.ItemOfflineTipListBinding;
import com.fentavex.databinding.RcItemMessageOtherBinding;
import com.fentavex.databinding.RcItemMessageUserBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The id is compared in turn against the five binding layouts, and any other id falls through
    // to null.
    if (layoutId == R.layout.activity_chat_history) {
      return new ActivityChatHistoryBinding(component, view);
    } else if (layoutId == R.layout.item_chat_history) {
      return new ItemChatHistoryBinding(component, view);
    } else if (layoutId == R.layout.rc_item_message_user) {
      return new RcItemMessageUserBinding(component, view);
    } else if (layoutId == R.layout.rc_item_message_other) {
      return new RcItemMessageOtherBinding(component, view);
    } else if (layoutId == R.layout.item_offline_tip_list) {
      return new ItemOfflineTipListBinding(component, view);
    }
    return null;
  }

  // No binding layout has a <merge> root.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  // The layouts are plain (no "layout/..._0" root tags), so no tag names a binding layout.
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Example: BR.model, which is 1, gives "model", and an id other than 0 or 1 gives null.
    return localId == BR._all ? "_all" : localId == BR.model ? "model" : null;
  }
}
