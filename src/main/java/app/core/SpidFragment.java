package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Collection;

/**
 * A fragment showing a page of the server-driven (SPID) screens. The page comes with the
 * SpidResponse in its arguments.
 */
public interface SpidFragment {
    String getLabel();

    SpidResponse getResponse();

    SpidView getScreen();

    /**
     * Holds the fragment a screen part works for, and the shared behaviour of the SPID fragments
     * and of the permission checks made before opening a screen.
     */
    final class Helper {
        public final Fragment fragment;

        public Helper(Fragment fragment) {
            this.fragment = fragment;
        }

        // The title of the page shown, or null before it is known.
        public static String describe(SpidFragment spidFragment) {
            SpidView screen = spidFragment.getScreen();
            return screen != null ? screen.getTitle() : null;
        }

        // The response the fragment was created with, from its arguments.
        public static SpidResponse getResponseExtra(SpidFragment spidFragment) {
            Bundle arguments = ((Fragment) spidFragment).getArguments();
            Serializable response = arguments != null ? arguments.getSerializable("SPID_RESPONSE_EXTRA") : null;
            return response instanceof SpidResponse ? (SpidResponse) response : null;
        }

        // The permissions the screen opened by the intent asks for, or null.
        @SuppressWarnings("unchecked")
        public static ArrayList<PermissionController.Permission> resolvePermissions(Context context, Intent intent) {
            Serializable permissions = intent != null
                    ? intent.getSerializableExtra(PermissionController.Permission.NEEDED_PERMISSION) : null;
            return permissions instanceof ArrayList ? (ArrayList<PermissionController.Permission>) permissions : null;
        }

        /**
         * The permissions still to grant, or only those asking for their own screen when
         * explicitOnly is set. Null stays null.
         */
        public static ArrayList<PermissionController.Permission> filterPermissions(Context context,
                Collection<PermissionController.Permission> permissions, boolean explicitOnly) {
            if (permissions == null) {
                return null;
            }
            ArrayList<PermissionController.Permission> missing = new ArrayList<>();
            for (PermissionController.Permission permission : permissions) {
                if (explicitOnly && permission.getPermissionLaunchType() != PermissionController.Permission.EXPLICIT) {
                    continue;
                }
                ArrayList<String> names = permission.getPermissions();
                boolean granted = true;
                if (names != null) {
                    for (String name : names) {
                        if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                        }
                    }
                }
                if (!granted) {
                    missing.add(permission);
                }
            }
            return missing;
        }

        // Names of the permissions already asked to the user since the app started.
        private static final HashSet<String> askedPermissions = new HashSet<>();

        public static void markPermissionsAsked(Collection<PermissionController.Permission> permissions) {
            if (permissions != null) {
                for (PermissionController.Permission permission : permissions) {
                    if (permission.getPermissions() != null) {
                        askedPermissions.addAll(permission.getPermissions());
                    }
                }
            }
        }

        // Whether one of the permissions is mandatory.
        public static boolean requiresPermission(Collection<PermissionController.Permission> permissions) {
            if (permissions != null) {
                for (PermissionController.Permission permission : permissions) {
                    if (permission.getPermissionRequiredType() == PermissionController.Permission.MANDATORY) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
