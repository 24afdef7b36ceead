package com.kofax.kmc.kui.uicontrols;

import com.kofax.kmc.ken.engines.data.Image;

import java.util.EventObject;

/** Stand-in for Kofax Mobile SDK's ImageCapturedEvent (not served by any registry): a picture taken by a capture view. */
public class ImageCapturedEvent extends EventObject {
    private final Image mImage;

    public ImageCapturedEvent(Object source, Image image) {
        super(source);
        mImage = image;
    }

    public Image getImage() {
        return mImage;
    }
}
