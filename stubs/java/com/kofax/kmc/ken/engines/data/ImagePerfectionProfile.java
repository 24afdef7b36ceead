package com.kofax.kmc.ken.engines.data;

/** Stand-in for Kofax Mobile SDK's ImagePerfectionProfile (not served by any registry): the processing asked of the ImageProcessor. */
public class ImagePerfectionProfile {
    public enum UseDocumentDetectionBasedCrop { ON, OFF }

    private String mIpOperations;
    private UseDocumentDetectionBasedCrop mUseDocumentDetectionBasedCrop = UseDocumentDetectionBasedCrop.ON;

    public String getIpOperations() {
        return mIpOperations;
    }

    public void setIpOperations(String operations) {
        mIpOperations = operations;
    }

    public UseDocumentDetectionBasedCrop getUseDocumentDetectionBasedCrop() {
        return mUseDocumentDetectionBasedCrop;
    }

    public void setUseDocumentDetectionBasedCrop(UseDocumentDetectionBasedCrop use) {
        mUseDocumentDetectionBasedCrop = use;
    }
}
