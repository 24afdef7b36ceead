/*
 * Declares a controller contract whose nested Permission class serves two roles. It is a
 * serializable descriptor of a runtime permission group, and it holds static helpers. The
 * descriptor keeps a name, a required type, a launch type, a group, a permission list and
 * metadata, and reads the group's label, icon and description from PackageManager. The static
 * helpers cover symmetric encryption, key and IV generation, RSA public key parsing, hashing and
 * signature checks. Other helpers work on a PermissionController: they move listeners aside around
 * loadSpidItem and turn requirements into validators. They also keep a click-interceptor overlay
 * that disables the state until every required item element is attached.
 */
package app.core;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

/**
 * Permission Controller.
 */
public interface PermissionController {
    /**
     * Each static helper that takes a controller reads that controller's state, requirements
     * source and clicked element anew on every call, so results follow whatever the controller
     * currently returns.
     */
    final class Permission implements Serializable {

        /**
         * The four extra keys share one prefix and differ only in their final segment.
         */
        public static final String ALREADY_ASKED_PERMISSION = "com.ei.controls.permissions.EIPermission" +
                ".ALREADY_ASKED_PERMISSION";

        public static final String NEEDED_PERMISSION = "com.ei.controls.permissions.EIPermission" +
                ".NEEDED_PERMISSION";

        public static final String ORIGINAL_INTENT = "com.ei.controls.permissions.EIPermission" +
                ".ORIGINAL_INTENT";

        public static final String ORIGINAL_OPTIONS = "com.ei.controls.permissions.EIPermission" +
                ".ORIGINAL_OPTIONS";

        /**
         * Constant used to indicate that a permission is mandatory.
         */
        public static final int MANDATORY = 1;

        /**
         * Constant used to indicate that a permission is optional.
         */
        public static final int OPTIONNAL = 2;

        /**
         * Constant used to indicate that a permission should be launched implicitly.
         */
        public static final int IMPLICIT = 1;

        /**
         * Constant used to indicate that a permission should be launched explicitly.
         */
        public static final int EXPLICIT = 2;

        /**
         * Used by toString to label the descriptor.
         */
        private String permissionName;

        /**
         * This value can be either {@link Permission#MANDATORY} or {@link Permission#OPTIONNAL}.
         */
        private int permissionRequiredType;

        /**
         * This value can be either {@link Permission#IMPLICIT} or {@link Permission#EXPLICIT}.
         */
        private int permissionLaunchType;

        /**
         * Stored as Serializable so the whole descriptor stays serializable, but getMetaData hands
         * it back typed as Object.
         */
        private Serializable metaData;
        /**
         * Group name passed to each PackageManager lookup below.
         */
        private String permissionGroup;
        /**
         * May be the caller's own list (list constructor) or a fresh resizable copy of an array
         * (array constructor).
         */
        private ArrayList<String> permissions;

        /**
         * Leaves the types at 0, which matches none of MANDATORY, OPTIONNAL, IMPLICIT or EXPLICIT,
         * and leaves every reference null.
         */
        public Permission() {
        }

        /**
         * Stores the given list reference itself, so later changes the caller makes to that list
         * show through getPermissions.
         */
        public Permission(final String permissionName, final int permissionRequiredType, final int permissionLaunchType, final String permissionGroup, final ArrayList<String> permissions, final Serializable metaData) {
            this.permissionName = permissionName;
            this.permissionRequiredType = permissionRequiredType;
            this.permissionLaunchType = permissionLaunchType;
            this.metaData = metaData;
            this.permissionGroup = permissionGroup;
            this.permissions = permissions;
        }

        /**
         * Arrays.asList is wrapped in a new ArrayList so the stored list can grow and is detached
         * from the array; a null array makes the ArrayList constructor throw NullPointerException.
         */
        public Permission(final String permissionName, final int permissionRequiredType, final int permissionLaunchType, final String permissionGroup, final String[] permissions, final Serializable metaData) {
            this.permissionName = permissionName;
            this.permissionRequiredType = permissionRequiredType;
            this.permissionLaunchType = permissionLaunchType;
            this.metaData = metaData;
            this.permissionGroup = permissionGroup;
            this.permissions = new ArrayList<>(Arrays.asList(permissions));
        }

        /**
         * Returns the internal list, so callers that modify it change this descriptor.
         */
        public final ArrayList<String> getPermissions() {
            return this.permissions;
        }

        public final int getPermissionRequiredType() {
            return this.permissionRequiredType;
        }

        public final int getPermissionLaunchType() {
            return this.permissionLaunchType;
        }

        public final String getPermissionName() {
            return this.permissionName;
        }

        public final Object getMetaData() {
            return this.metaData;
        }

        public final String getPermissionGroup() {
            return this.permissionGroup;
        }

        /**
         * Returns null when PackageManager does not know the group, so callers must handle a
         * missing label.
         */
        public final CharSequence getPermissionGroupLabel(PackageManager pm) {
            try {
                return pm.getPermissionGroupInfo(this.permissionGroup, 0).loadLabel(pm);
            } catch (final PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /**
         * Same lookup as the label; null signals an unknown group.
         */
        public final Drawable getPermissionIcon(PackageManager pm) {
            try {
                return pm.getPermissionGroupInfo(this.permissionGroup, 0).loadIcon(pm);
            } catch (final PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /**
         * Null when the group is unknown.
         */
        public final CharSequence getPermissionGroupDescription(PackageManager pm) {
            try {
                return pm.getPermissionGroupInfo(this.permissionGroup, 0).loadDescription(pm);
            } catch (final PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public final String toString() {
            return "EIPermission: " + this.getPermissionName();
        }

        /**
         * Builds a new Cipher on every call; the IV length must fit the transformation, for
         * example 16 bytes for an AES/CBC transformation, or init throws
         * InvalidAlgorithmParameterException.
         */
        public static byte[] encryptWithIv(byte[] data, Key key, byte[] iv, String cipherName) throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
            Cipher cipher = Cipher.getInstance(cipherName);
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
            return cipher.doFinal(data);
        }

        /**
         * Without an IV argument the provider picks any IV the mode needs, and only the ciphertext
         * from doFinal is returned.
         */
        public static byte[] encrypt(final byte[] data, final Key key, final String cipherName) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
            final Cipher cipher = Cipher.getInstance(cipherName);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        }

        /**
         * Derives a 256-bit key with PBKDF2 from a random UUID string as password and 32 random
         * salt bytes; neither is returned, so the same key can't be derived again and each call
         * yields an unrelated key.
         */
        public static Key generateAesKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
            //get a random salt
            final String randomUuid = UUID.randomUUID().toString();
            SecureRandom prng = new SecureRandom();
            byte[] salt = new byte[32];
            prng.nextBytes(salt);

            final char[] PASSWORD = randomUuid.toCharArray();
            final byte[] SALT = salt;
            // 1000 iterations, and a key length of 256 bits, which gives 32 key bytes for AES-256.
            PBEKeySpec spec = new PBEKeySpec(PASSWORD, SALT, 1000, 256);
            SecretKeyFactory skf = SecretKeyFactory
                    .getInstance("PBKDF2WithHmacSHA1");
            SecretKey tmp = skf.generateSecret(spec);
            // The derived bytes are rewrapped under the algorithm name "AES" because an AES Cipher
            // rejects a key that carries the PBKDF2 algorithm name.
            SecretKey key = new SecretKeySpec(tmp.getEncoded(), "AES");
            return key;
        }

        /**
         * The IV length equals the cipher's block size, for example 16 bytes for AES; a
         * transformation with block size 0 gives an empty array.
         */
        public static byte[] generateRandomIv(String cipherName) throws NoSuchPaddingException, NoSuchAlgorithmException {
            SecureRandom secureRandom = new SecureRandom();
            Cipher cipher = Cipher.getInstance(cipherName);
            // Creating the Cipher here only serves to read its block size; it is never
            // initialised.
            byte[] iv = new byte[cipher.getBlockSize()];
            secureRandom.nextBytes(iv);
            return iv;
        }

        /**
         * Accepts PEM text or bare Base64 of an X.509 SubjectPublicKeyInfo; only the "PUBLIC KEY"
         * header and footer are stripped, so any other armor text stays in the string and reaches
         * the Base64 decoder.
         */
        public static PublicKey parseRsaPublicKey(String rsaKey) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
            StringBuilder content = new StringBuilder();
            BufferedReader br = new BufferedReader(new StringReader(rsaKey));
            String line;
            // readLine drops the line terminators, so the Base64 body ends up as one continuous
            // string.
            while ((line = br.readLine()) != null) {
                content.append(line);
            }

            String publicKeyPEM = content.toString();
            publicKeyPEM = publicKeyPEM.replace("-----BEGIN PUBLIC KEY-----", "");
            publicKeyPEM = publicKeyPEM.replace("-----END PUBLIC KEY-----", "");
            // Removes any remaining spaces or tabs before decoding, since the body must be pure
            // Base64.
            byte[] publicBytes = Base64.decode(publicKeyPEM.replaceAll("\\s+", ""), Base64.DEFAULT);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        }

        /**
         * Returns the 32-byte SHA-256 digest of the whole array.
         */
        public static byte[] sha256(byte[] data) throws NoSuchAlgorithmException {
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(data);
        }

        /**
         * Returns false when the signature does not match the input; a malformed signature can
         * throw SignatureException instead.
         */
        public static boolean verifySha512Signature(
                byte[] input,
                byte[] signatureByteArray,
                PublicKey verifyingKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
            Signature sig = Signature.getInstance("SHA512withRSA");
            sig.initVerify(verifyingKey);
            sig.update(input);
            return sig.verify(signatureByteArray);
        }

        /**
         * Moves the value listeners aside while the given {@link SelectableItem} is loaded and puts them
         * back afterwards.
         *
         * @param spidItem The given {@link SelectableItem}.
         * @param input    The given {@link SpidInput}.
         * @see SpidInput
         * @see SelectableItem
         */
        @SuppressWarnings("unchecked")
        public static void runWithSpidItem(final PermissionController controller, final SelectableItem spidItem, final SpidInput input) {
            // Value listeners are parked in changeListeners so that loadSpidItem runs without
            // them, then they are restored from whatever state the controller returns afterwards.
            RibSource<?, ?> state = controller.getState();
            state.changeListeners.addAll((Collection) state.valueListeners);
            state.valueListeners.clear();
            controller.loadSpidItem(spidItem, input);
            // State is read again because loadSpidItem may replace it; any listener already in
            // changeListeners before the call also ends up in valueListeners here.
            RibSource<?, ?> reloadedState = controller.getState();
            reloadedState.valueListeners.addAll((Collection) reloadedState.changeListeners);
            reloadedState.changeListeners.clear();
        }

        /**
         * Passes the parent of the state's view to findOverlayView only when that parent is a
         * FrameLayout, and passes null otherwise or when there is no view.
         */
        private static View findInterceptorView(final PermissionController controller) {
            RibSource<?, ?> state = controller.getState();
            if (state.view != null) {
                final ViewParent parent = state.view.getParent();
                return controller.findOverlayView(parent instanceof FrameLayout ? (FrameLayout)parent : null);
            } else {
                return controller.findOverlayView(null);
            }
        }

        /**
         * Builds the length and checked validators described by the requirements of the
         * {@link SpidInput} and adds them to the state's validators.
         */
        @SuppressWarnings("unchecked")
        public static void buildValidators(final PermissionController controller) {
            // Validators are appended to the existing collection, never replacing it, so calling
            // this twice adds each validator twice.
            RibSource<?, ?> state = controller.getState();
            SpidInput source = controller.getRequirementsSource();
            final ArrayList<SpidRequirement> requirements = source.getRequirements();
            if (requirements != null) {
                // Raw Collection so that Rule instances can be added to the wildcard-typed state's
                // list.
                final Collection validators = state.validators;
                for (SpidRequirement requirement : requirements) {
                    // Requirements with a null type, or with a type not handled below such as
                    // ITEM_CLICKED, add no validator.
                    final InputFlag type = requirement.getType();
                    Rule validator = null;
                    if (type != null) {
                        switch (type) {
                            case MIN_LENGTH: {
                                final String value = requirement.getValue();
                                if (value != null) {
                                    // A non-numeric value yields null and the requirement is
                                    // skipped silently; for example "8" becomes a minimum of 8 and
                                    // "abc" adds nothing.
                                    final Integer minLength = StringsKt.toIntOrNull(value);
                                    if (minLength != null) {
                                        validator = new LengthValidator(minLength, null, requirement.getErrorMessage(), 2);
                                    }
                                }
                                break;
                            }
                            case MAX_LENGTH: {
                                final String value = requirement.getValue();
                                if (value != null) {
                                    // Same parsing as the minimum: an unparsable value yields no
                                    // maximum validator.
                                    final Integer maxLength = StringsKt.toIntOrNull(value);
                                    if (maxLength != null) {
                                        validator = new LengthValidator(null, maxLength, requirement.getErrorMessage(), 1);
                                    }
                                }
                                break;
                            }
                            case CHECKED:
                                // A CHECKED requirement ignores its value and needs only its error
                                // message.
                                validator = new BooleanValidator(false, requirement.getErrorMessage(), 1);
                                break;
                            default:
                                break;
                        }
                    }
                    if (validator != null) {
                        validators.add(validator);
                    }
                }
            }
        }

        /**
         * Two passes: the first removes the interceptor and re-enables the state once every
         * required element is attached; the second clears the clicked element's error when it
         * belongs to the clicked item.
         */
        public static void onElementClicked(final PermissionController controller, final ItemElement clickedElement) {
            final Cell model = controller.getState();
            final List<Pair<SpidRequirement, ItemElement>> elementsRequirementsPairs = pairRequirementsWithElements(controller);
            // Null means the input has no requirements, and then nothing changes.
            if (elementsRequirementsPairs != null) {
                // every required element is attached: the interceptor is no longer needed
                boolean allAttached = true;
                for (Pair<SpidRequirement, ItemElement> pair : elementsRequirementsPairs) {
                    final ItemElement element = pair.getSecond();
                    // A requirement with no matching element counts as unmet; an empty pair list
                    // leaves allAttached true, so the interceptor is removed.
                    if (!(element != null && element.attached)) {
                        allAttached = false;
                        break;
                    }
                }
                if (allAttached) {
                    final View interceptorView = findInterceptorView(controller);
                    if (interceptorView != null) {
                        ViewExtensions.removeFromParent(interceptorView);
                    }
                    // Undoes the setEnabled(false) applied when the interceptor was attached.
                    model.setEnabled(true);
                }
            }
            if (elementsRequirementsPairs != null) {
                boolean showsClickedError = false;
                for (Pair<SpidRequirement, ItemElement> pair : elementsRequirementsPairs) {
                    // The error is cleared only when the clicked item's uuid is a requirement
                    // value and the controller's clicked element currently shows that same
                    // requirement's message; Intrinsics.areEqual treats two nulls as equal.
                    if (Intrinsics.areEqual(pair.getFirst().getValue(), clickedElement.getSpidItem().getUuid()) && Intrinsics.areEqual(pair.getFirst().getErrorMessage(), controller.getClickedElement().error)) {
                        showsClickedError = true;
                        break;
                    }
                }
                if (showsClickedError) {
                    controller.getClickedElement().showError(null);
                }
            }
        }

        /**
         * Returns the item-click requirements whose item is present and clickable in the current
         * view, or null when the input has no requirements.
         */
        private static List<SpidRequirement> getItemClickRequirements(final PermissionController controller) {
            // Stays null only when the requirements source has no list; otherwise an empty list
            // results when nothing matches.
            List<SpidRequirement> requirements = null;
            ArrayList<SpidRequirement> sourceRequirements = controller.getRequirementsSource().getRequirements();
            if (sourceRequirements != null) {
                final List<SpidRequirement> clickRequirements = new ArrayList<>();
                for (SpidRequirement sourceRequirement : sourceRequirements) {
                    if (sourceRequirement.getType() == InputFlag.ITEM_CLICKED) {
                        clickRequirements.add(sourceRequirement);
                    }
                }
                // Keeps an ITEM_CLICKED requirement only if the current response view contains a
                // clickable item, sub-items included, whose uuid equals the requirement's value.
                final List<SpidRequirement> matchingRequirements = new ArrayList<>();
                for (SpidRequirement sourceRequirement : clickRequirements) {
                    boolean hasSpidItem = false;
                    // The response is read anew for each requirement; without a response or view
                    // the requirement is dropped.
                    final SpidResponse response = controller.getClickedElement().fragment.getResponse();
                    final SpidView sourceView = response != null ? response.getView() : null;
                    if (sourceView != null) {
                        List<SelectableItem> spidItems = sourceView.getAllSpidItemsWithSubItems();
                        if (spidItems != null) {
                            for (SelectableItem spidItem : spidItems) {
                                if (Intrinsics.areEqual(spidItem.getUuid(), sourceRequirement.getValue()) && spidItem.isClickable()) {
                                    hasSpidItem = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (hasSpidItem) {
                        matchingRequirements.add(sourceRequirement);
                    }
                }
                requirements = matchingRequirements;
            }
            return requirements;
        }

        /**
         * Attaches a click interceptor over the parent while item-click requirements exist.
         * Clicking it shows the error of the first requirement whose element is not attached.
         *
         * @param parent the Parent {@link FrameLayout} in which the overlay should be added.
         */
        public static void attachClickInterceptor(final PermissionController controller, final FrameLayout parent) {
            // Attaches only when at least one item-click requirement applies and no overlay exists
            // yet, so repeated calls don't stack interceptors.
            final Cell model = controller.getState();
            final Collection<SpidRequirement> requirements = getItemClickRequirements(controller);
            if ((requirements != null && !requirements.isEmpty()) && controller.findOverlayView(parent) == null) {
                View interceptorView = new View(parent.getContext());
                interceptorView.setId(R.id.click_interceptor);
                // Added last and sized to match the parent, so it sits above the existing children
                // and takes their clicks.
                parent.addView(interceptorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                interceptorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Pairs are rebuilt at click time, so the error reflects which elements
                        // are attached at that moment.
                        ItemElement clicked = controller.getClickedElement();
                        List<Pair<SpidRequirement, ItemElement>> pairs = pairRequirementsWithElements(controller);
                        String errorText = null;
                        if (pairs != null) {
                            Pair<SpidRequirement, ItemElement> unmetPair = null;
                            for (Pair<SpidRequirement, ItemElement> pair : pairs) {
                                final ItemElement element = pair.getSecond();
                                // Unlike onElementClicked, a pair whose element is null is skipped
                                // here; if none is unmet, errorText stays null and showError
                                // clears the error.
                                if (element != null && !element.attached) {
                                    unmetPair = pair;
                                    break;
                                }
                            }
                            if (unmetPair != null) {
                                SpidRequirement source = unmetPair.getFirst();
                                if (source != null) {
                                    errorText = source.getErrorMessage();
                                }
                            }
                        }
                        clicked.showError(errorText);
                    }
                });
                // Stays disabled until onElementClicked sees every required element attached.
                model.setEnabled(false);
            }
        }

        /**
         * Pairs each item-click requirement with the registered {@link ItemElement} bound to the
         * required item, or with null when there is none.
         */
        static List<Pair<SpidRequirement, ItemElement>> pairRequirementsWithElements(final PermissionController controller) {
            // Null only when getItemClickRequirements returns null; the pairs keep the order of
            // the requirements.
            List<Pair<SpidRequirement, ItemElement>> pairs = null;
            List<SpidRequirement> requirements = getItemClickRequirements(controller);
            if (requirements != null) {
                pairs = new ArrayList<>(requirements.size());

                for (SpidRequirement requirement : requirements) {
                    // The item elements are collected again from the fragment for each
                    // requirement.
                    final List<ItemElement> itemElements = new ArrayList<>();
                    // Non-ItemElement entries in the fragment's elements are ignored.
                    for (Object element : (Iterable<?>) controller.getClickedElement().fragment.getAllElements()) {
                        if (element instanceof ItemElement) {
                            itemElements.add((ItemElement) element);
                        }
                    }

                    ItemElement matchingElement = null;
                    for (ItemElement itemElement : itemElements) {
                        // The first element whose item uuid equals the requirement's value wins;
                        // later duplicates are never paired.
                        if (Intrinsics.areEqual(itemElement.getSpidItem().getUuid(), requirement.getValue())) {
                            matchingElement = itemElement;
                            break;
                        }
                    }

                    pairs.add(new Pair<>(requirement, matchingElement));
                }
            }

            return pairs;
        }
    }

    void setClickedElement(final ItemElement element);

    /**
     * Its fragment supplies the response and elements used by the helpers, and it shows or clears
     * the requirement errors.
     */
    ItemElement getClickedElement();

    /**
     * runWithSpidItem calls this while the value listeners are moved aside.
     */
    void loadSpidItem(final SelectableItem spidItem, final SpidInput input);

    void applySpidItem(final SelectableItem spidItem, final SpidInput input);

    /**
     * Its requirements drive both buildValidators and the item-click checks.
     */
    SpidInput getRequirementsSource();

    void showOverlay(final FrameLayout parent);

    /**
     * Read anew by each helper, so a replaced state is picked up by the next call.
     */
    RibSource<?, ?> getState();

    /**
     * Helpers pass null when the state has no view or the view's parent is not a FrameLayout.
     */
    View findOverlayView(final FrameLayout parent);

    void reset();
}
