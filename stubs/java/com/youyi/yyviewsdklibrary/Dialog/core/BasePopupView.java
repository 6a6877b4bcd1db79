// Stand-in for the maker's popup view type (only named as a field type by the callers).
package com.youyi.yyviewsdklibrary.Dialog.core;

public class BasePopupView {
}
