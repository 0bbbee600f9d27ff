// Stand-in for PictureSelector's permissions.RxPermissions (missing from the served AAR): asks the user for
// runtime permissions through a headless fragment added to the activity and emits one Permission per name.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "PictureRxPermissionsStandIn";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits a Permission for each name, in the given order, then completes. Subscribe on the main thread. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            final Map<String, Boolean> results = new HashMap<>();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    results.put(permission, true);
                } else {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emit(emitter, permissions, results);
                return;
            }
            fragment().request(missing.toArray(new String[0]), (names, grants) -> {
                for (String name : missing) {
                    results.put(name, false);
                }
                for (int i = 0; i < names.length && i < grants.length; i++) {
                    results.put(names[i], grants[i] == PackageManager.PERMISSION_GRANTED);
                }
                emit(emitter, permissions, results);
            });
        });
    }

    private static void emit(ObservableEmitter<Permission> emitter, String[] permissions, Map<String, Boolean> results) {
        for (String permission : permissions) {
            emitter.onNext(new Permission(permission, Boolean.TRUE.equals(results.get(permission))));
        }
        emitter.onComplete();
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    interface Result {
        void onResult(String[] permissions, int[] grantResults);
    }

    /** Headless fragment that owns the system permission requests. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<Result> pending = new SparseArray<>();
        private int nextCode;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, Result result) {
            nextCode = nextCode % 0xFF + 1;
            pending.put(nextCode, result);
            requestPermissions(permissions, nextCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Result result = pending.get(requestCode);
            pending.remove(requestCode);
            if (result != null) {
                result.onResult(permissions, grantResults);
            }
        }
    }
}
