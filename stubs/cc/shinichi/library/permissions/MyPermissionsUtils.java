// Stand-in for the permission helper of BigImageViewPager (cc.shinichi.library, not served on
// Maven Central): Android's own check and request, through a headless fragment that receives the
// answer.
package cc.shinichi.library.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

/**
 * Runs an action once the given permissions are granted.
 */
public final class MyPermissionsUtils {

    private MyPermissionsUtils() {
    }

    /**
     * Called when every requested permission is granted.
     */
    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * Calls the listener at once if all permissions are granted; otherwise asks the user and calls
     * it only if all are granted then. On refusal the rationale is shown as a toast.
     */
    public static void requestPermissions(FragmentActivity activity, String rationale,
                                          HavePermissionListener listener, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.havePermission();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.rationale = rationale;
        fragment.listener = listener;
        fragment.permissions = permissions;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "MyPermissionsUtils").commitNow();
    }

    /**
     * Headless fragment: asks once it is created, answers the listener, then removes itself.
     */
    public static class RequestFragment extends Fragment {

        String rationale;
        HavePermissionListener listener;
        String[] permissions;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system without a pending request.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            boolean granted = !result.isEmpty() && !result.containsValue(false);
            if (listener == null) {
                // Re-created while the request was open: the listener is gone.
            } else if (granted) {
                listener.havePermission();
            } else if (rationale != null) {
                Toast.makeText(requireContext(), rationale, Toast.LENGTH_SHORT).show();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
