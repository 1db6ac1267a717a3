/*
 * Turns the platform's answer to a permission request into a map from each permission to whether
 * it was granted.
 */
package androidx.fragment.app;

import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PermissionsContract {
    // 1: several permissions
    public final int kind;

    public PermissionsContract(int kind) {
        this.kind = kind;
    }

    /**
     * Pairs names and results by index and keeps request order, so {A, B} with {GRANTED, DENIED}
     * gives {A=true, B=false}; a repeated name keeps its first place but takes the later answer.
     */
    public Map<String, Boolean> parseResult(String[] permissions, int[] grantResults) {
        Map<String, Boolean> granted = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }
}
