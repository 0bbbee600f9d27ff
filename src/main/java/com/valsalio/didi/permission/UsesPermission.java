package com.valsalio.didi.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions as soon as it is created and reports the outcome through the
 * overridable callbacks:
 * <ul>
 * <li>onTrue(grantedPermissions) when every permission is granted;</li>
 * <li>onFalse(rejectFinal, reject, invalid) when any is refused: rejectFinal were refused with
 * "don't ask again", reject were refused this time, invalid are not declared in the manifest;</li>
 * <li>onComplete(...) always, last, with the granted ("resolve"), already granted before asking
 * ("lower") and the three refused lists.</li>
 * </ul>
 * The request runs through a headless fragment, so the activity need not forward its results.
 */
public abstract class UsesPermission {

    private static final String FRAGMENT_TAG = "UsesPermission";
    private static final int REQUEST_CODE = 0x5e;

    private final Activity activity;
    private final ArrayList<String> lowerPermissions = new ArrayList<>();
    private final ArrayList<String> invalidPermissions = new ArrayList<>();

    public UsesPermission(Activity activity, String[] permissions) {
        this.activity = activity;
        start(Arrays.asList(permissions));
    }

    public UsesPermission(Activity activity, String permission, String... morePermissions) {
        this.activity = activity;
        List<String> all = new ArrayList<>();
        all.add(permission);
        all.addAll(Arrays.asList(morePermissions));
        start(all);
    }

    protected void onTrue(ArrayList<String> lowerPermissions) {
    }

    protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions,
                           ArrayList<String> invalidPermissions) {
    }

    protected void onComplete(ArrayList<String> resolvePermissions, ArrayList<String> lowerPermissions,
                              ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions,
                              ArrayList<String> invalidPermissions) {
    }

    private void start(List<String> permissions) {
        List<String> declared = declaredPermissions();
        ArrayList<String> toAsk = new ArrayList<>();
        for (String p : permissions) {
            if (!declared.contains(p)) {
                invalidPermissions.add(p);
            } else if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                lowerPermissions.add(p);
            } else {
                toAsk.add(p);
            }
        }
        if (toAsk.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.permissions = toAsk.toArray(new String[0]);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private List<String> declaredPermissions() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new ArrayList<>();
    }

    private void onResult(String[] permissions, int[] grantResults) {
        ArrayList<String> resolve = new ArrayList<>();
        ArrayList<String> rejectFinal = new ArrayList<>();
        ArrayList<String> reject = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                resolve.add(permissions[i]);
            } else if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                reject.add(permissions[i]);
            } else {
                rejectFinal.add(permissions[i]);
            }
        }
        finish(resolve, rejectFinal, reject);
    }

    private void finish(ArrayList<String> resolve, ArrayList<String> rejectFinal, ArrayList<String> reject) {
        if (rejectFinal.isEmpty() && reject.isEmpty() && invalidPermissions.isEmpty()) {
            ArrayList<String> granted = new ArrayList<>(lowerPermissions);
            granted.addAll(resolve);
            onTrue(granted);
        } else {
            onFalse(rejectFinal, reject, invalidPermissions);
        }
        onComplete(resolve, lowerPermissions, rejectFinal, reject, invalidPermissions);
    }

    /**
     * Headless fragment that asks once and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {
        UsesPermission owner;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                // Recreated by the system without its owner: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || owner == null) {
                return;
            }
            UsesPermission o = owner;
            owner = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            o.onResult(permissions, grantResults);
        }
    }
}
