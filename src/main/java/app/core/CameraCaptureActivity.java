/*
 * Screen that asks for the camera permission, starts an image-capture chooser writing into a
 * FileProvider URI, then downscales the photo and returns it as a File under EXTRA_FILE. photoUri
 * links the steps: it is set when capture starts, saved in onSaveInstanceState and restored in
 * onCreate, and replaced by the downscaled file's URI on success. The screen finishes after a
 * denied permission, a rationale callback or any capture result.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class CameraCaptureActivity extends BaseActivity {

    private Uri photoUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Registered before requestPermissions, which receives the default EventBus as a
        // parameter.
        EventBus.getDefault().register(this);
        ArrayList<PermissionController.Permission> permissions = new ArrayList(1);
        ArrayList<String> permissionNames = new ArrayList(1);
        permissionNames.add("android.permission.CAMERA");
        permissions.add(new PermissionController.Permission(CameraCaptureActivity.class.getCanonicalName(),
                1, 1, "android.permission-group.CAMERA", permissionNames, null));
        // The outcome arrives in onPermissionsGranted, onPermissionsDenied or
        // onPermissionsRationale; the last two just close. A screen recreated while its photo is
        // taken waits for that photo instead.
        if (photoUri == null) {
            this.requestPermissions(0, permissions, EventBus.getDefault());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9000) {
            // 9000 matches the code used in onPermissionsGranted. The URI grant is revoked
            // whatever the result; if downscaling throws, no result is set and the caller gets the
            // default cancelled result.
            App.instance.revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (resultCode == RESULT_OK) {
                try {
                    photoUri = ImageUtils.downscaleToFile("/photos/", photoUri);
                    Intent result = new Intent();
                    result.putExtra("EXTRA_FILE", new File(photoUri.getPath()));
                    setResult(RESULT_OK, result);
                } catch (Exception ignored) {
                }
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public final String getTitleText() {
        return (String) null;
    }

    @Override
    public final int getLayoutId() {
        return com.creatis_prod.bad.R.layout.activity_layout_single_fragment;
    }

    @Override
    public final void onPermissionsRationale() {
        this.finish();
    }

    @Override
    public final void onPermissionsDenied() {
        this.finish();
    }

    @Override
    public final void onPermissionsGranted() {

        // The camera app writes the full photo to this URI through the "output" extra; the
        // read/write grant made below is revoked in onActivityResult.
        this.photoUri = FileProvider.getUriForFile(this, this.getPackageName(), ImageUtils.createImageFile("/photos/"));
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        takePictureIntent.putExtra("output", this.photoUri);
        this.grantUriPermission(this.getPackageName(), this.photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Adds BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA to this screen's own intent just before the
        // camera app comes to the foreground.
        this.getIntent().putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true);
        Intent chooserIntent = Intent.createChooser(takePictureIntent, null);

        try {
            this.startActivityForResult(chooserIntent, 9000);
        } catch (ActivityNotFoundException e) {
            // When no app can take the picture, the failure is logged and the screen stays open
            // without a result.
            OperationLog.logActivityNotFound(e, chooserIntent);
        }

    }
}
