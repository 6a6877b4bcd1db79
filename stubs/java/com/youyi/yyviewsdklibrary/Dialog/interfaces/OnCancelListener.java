// Stand-in for the maker's dialog cancel callback.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}
