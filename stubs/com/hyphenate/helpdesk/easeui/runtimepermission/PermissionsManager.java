// Stand-in for the helpdesk UI kit's PermissionsManager (com.hyphenate.helpdesk.easeui.runtimepermission): asks the
// system whether runtime permissions are granted.
package com.hyphenate.helpdesk.easeui.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() { return INSTANCE; }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (context.checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
