/*
 * Holds one scanned image for a form field as a content Uri and keeps a pick view, a modify view,
 * a delete view and an ImageView in step with it. Incoming Base64Image values are written to a
 * file under the scans folder and exposed through FileProvider. A tap on pick or modify opens
 * ImagePickerActivity through the fragment, and the returned image is downscaled into a scans
 * file. readInputValue turns the Uri back into a Base64Image by reading its bytes. Each path here
 * that changes imageUri ends with getState, which redraws the controls.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class ImageScanField extends RibSource {

    private final Fragment fragment;
    /**
     * Null means no image, and this alone decides which controls getState shows.
     */
    private Uri imageUri;
    private final ViewFinder imageViewDelegate = new ViewFinder(inputId, this);

    /**
     * Built on first use from the pick and modify views as they resolve at that moment; a null
     * entry stays in the list.
     */
    private final Lazy allViews$delegate = LazyKt.lazy((Function0)(new Function0<List<? extends View>>() {
        @Override
        public List<View> invoke() {
            View[] views = new View[]{ImageScanField.getPickView2(ImageScanField.this), ImageScanField.getModifyView2(ImageScanField.this)};
            Intrinsics.checkParameterIsNotNull(views, "elements");
            Intrinsics.checkParameterIsNotNull(views, "$this$asList");
            List<View> list = Arrays.asList(views);
            Intrinsics.checkExpressionValueIsNotNull(list, "ArraysUtilJVM.asList(this)");
            return list;
        }
    }));


    private final ViewFinder pickViewDelegate = new ViewFinder(com.creatis_prod.bad.R.id.lisa_form_item_select, this);


    private final ViewFinder modifyViewDelegate = new ViewFinder(com.creatis_prod.bad.R.id.lisa_form_item_modify, this);


    private final ViewFinder deleteViewDelegate = new ViewFinder(com.creatis_prod.bad.R.id.lisa_form_item_delete, this);

    /**
     * Descriptors passed to the ViewFinders: index 0 is the image, 1 pick, 2 modify and 3 delete.
     * Each lookup must use its matching index.
     */
    private static KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageScanField.class), "imageView", "getImageView()Landroid/widget/ImageView;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageScanField.class), "pickView", "getPickView()Landroid/view/View;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageScanField.class), "modifyView", "getModifyView()Landroid/view/View;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageScanField.class), "deleteView", "getDeleteView()Landroid/view/View;"))};


    @Override
    public final View getInput() {
        return (View)((ImageView) this.imageViewDelegate.getValue(delegates[0]));
    }

    @Override
    public final void setInputValue(Object value) {
        Base64Image imageData = (Base64Image) value;

        // A null value drops the Uri without touching any file, then refreshes the controls.
        if (imageData == null) {
            this.imageUri = null;
            this.getState();
            return;
        }

        OutputStream out = null;
        try {
            // Bytes go to a file that ImageUtils creates under the scans folder.
            File filename = ImageUtils.createImageFile("/scans/");
            out = new FileOutputStream(filename);

            // A null value is handled above and clears imageUri, so it never reaches this write.
            out.write(imageData != null ? imageData.getBase64ImageData() : null);
            out.flush();
            out.close();

            Context context = App.instance;
            Intrinsics.checkExpressionValueIsNotNull(context, "ctx");
            // The authority is the package name, so getUriForFile needs a FileProvider declared
            // with that authority. Any failure while writing or resolving leaves imageUri as it
            // was, but the controls are still refreshed below.
            this.imageUri = FileProvider.getUriForFile(context, context.getPackageName(), filename);
        } catch (Exception e) {
        } finally {
            // Closes the stream again in case the write failed before the close inside the try.
            // Closing a FileOutputStream a second time has no effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }

        }

        this.getState();
    }

    public ImageScanField(Fragment fragment, int inputId, Base64Image defaultValue) {
        this(fragment, inputId, defaultValue, (String)null);
    }

    private ImageScanField(Fragment fragment, int inputId, Base64Image defaultValue, String title) {
        super(inputId, (String)null, defaultValue, null, 0, 0, 0, 0, 248);
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");

        this.fragment = fragment;
    }

    private final List<View> getAllViews() {
        Lazy views = this.allViews$delegate;
        return (List<View>)views.getValue();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View parent = super.createView(inflater, viewGroup);

        // Pick and modify both open the scanner; a view that resolves to null gets no listener.
        Iterator iterator = Arrays.asList(getPickView2(this), getModifyView2(this)).iterator();

        while(iterator.hasNext()) {
            View view = (View)iterator.next();
            if (view != null) {
                ImageScanField imageScanField = this;
                view.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    public final void onClick(View clicked) {
                        ImageScanField.openScanner(imageScanField);
                    }
                }));
            }
        }

        // The delete view clears the image instead of opening the scanner.
        View deleteView = this.deleteViewDelegate.getValue(delegates[3]);
        if (deleteView != null) {
            ImageScanField imageScanField = this;
            deleteView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {

                public final void onClick(View clicked) {
                    ImageScanField.clearImage(imageScanField);
                }
            }));
        }

        return parent;
    }

    /**
     * Despite its name, this returns nothing and only updates the views. Pick is shown only
     * without an image, modify and delete only with one, and the Uri is loaded into the ImageView.
     * Example: after clearImage, imageUri is null, so willHaveImage is 0 and 0 ^ 1 = 1. Pick
     * becomes VISIBLE and the other two become GONE.
     */
    private final void getState() {
        int willHaveImage;
        if (imageUri != null) {
            willHaveImage = 1;
        } else {
            willHaveImage = 0;
        }

        View pickView = this.pickViewDelegate.getValue(delegates[1]);
        if (pickView != null) {
            Intrinsics.checkParameterIsNotNull(pickView, "$this$setVisible");
            pickView.setVisibility((willHaveImage ^ 1) != 0 ? View.VISIBLE : View.GONE);
        }

        View modifyView = this.modifyViewDelegate.getValue(delegates[2]);
        if (modifyView != null) {
            Intrinsics.checkParameterIsNotNull(modifyView, "$this$setVisible");
            modifyView.setVisibility(willHaveImage != 0 ? View.VISIBLE : View.GONE);
        }

        View deleteView = this.deleteViewDelegate.getValue(delegates[3]);
        if (deleteView != null) {
            Intrinsics.checkParameterIsNotNull(deleteView, "$this$setVisible");
            deleteView.setVisibility(willHaveImage != 0 ? View.VISIBLE : View.GONE);
        }

        ImageView imageView = (ImageView) this.imageViewDelegate.getValue(delegates[0]);
        if (imageView != null) {
            imageView.setImageURI(imageUri);
        }
    }

    public static final void clearImage(final ImageScanField scanField) {
        // Does nothing when there is no image, so repeated taps have no effect.
        if (scanField.imageUri != null) {
            ImageView imageView = (ImageView) scanField.imageViewDelegate.getValue(delegates[0]);
            if (imageView != null) {
                // The transparent drawable is set before the Uri is cleared, and getState then
                // passes the null Uri to the ImageView.
                imageView.setImageResource(com.creatis_prod.bad.R.drawable.transparent);
            }

            scanField.imageUri = null;
            scanField.getState();
        }

    }


    public static final View getModifyView2(final ImageScanField scanField) {
        return scanField.modifyViewDelegate.getValue(delegates[2]);
    }

    public static final View getPickView2(final ImageScanField scanField) {
        return scanField.pickViewDelegate.getValue(delegates[1]);
    }

    public static final void openScanner(final ImageScanField scanField) {
        Fragment fragment = scanField.fragment;
        ImagePickerActivity.Launcher launcher = ImagePickerActivity.Launcher;
        Fragment target = scanField.fragment;

        // The launcher builds the intent and also takes the callback that later receives the
        // picked image's Uri.
        fragment.startActivity(launcher.launch(target, (Function1)(new Function1() {
            public Object invoke(Object value) {
                this.invoke((Uri)value);
                return Unit.INSTANCE;
            }

            public final void invoke(Uri tempUri) {
                // A null Uri means nothing came back, so the field and its controls stay as they
                // were.
                if (tempUri != null) {
                    try {
                        // The pick is downscaled into its own file under scans. If that throws,
                        // imageUri keeps its earlier value, but the controls are still refreshed.
                        Uri scaledUri = ImageUtils.downscaleToFile("/scans/", tempUri);
                        ImageScanField.setImageUri(scanField, scaledUri);
                    } catch (Exception ex) {
                    }

                    ImageScanField.refreshState(scanField);
                }
            }

        })));
    }

    @Override
    public final Object readInputValue() {
        // Bytes are read on each call, so the result reflects the file's current contents. The
        // file name is the Uri's last path segment.
        return imageUri != null ? new Base64Image(ImageUtils.readBytes(imageUri), imageUri.getLastPathSegment()) : null;
    }

    /**
     * Static bridges that let the scanner callback reach private state.
     */
    public static final void refreshState(final ImageScanField $this) {
        $this.getState();
    }

    public static final void setImageUri(final ImageScanField $this, final Uri imagePath) { $this.imageUri = imagePath; }
}
