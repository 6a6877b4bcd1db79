// Stand-in for the maker's permission SDK callback: whether the permission is there, and why not.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean result, String desc);
}
