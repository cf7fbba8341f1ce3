package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions, which is not served here: what a permission request reports. */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
