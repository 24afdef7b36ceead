package com.kofax.kmc.kui.uicontrols.captureanimations;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Stand-in for Kofax Mobile SDK's CaptureMessage (not served by any registry): one guidance message of the capture experience and its style. */
public class CaptureMessage {
    public enum KUIMessageOrientation { PORTRAIT, LANDSCAPE }

    private String mMessage;
    private int mTextColor = Color.WHITE;
    private int mTextSize = 18;
    private Bitmap[] mMessageIcons = new Bitmap[0];
    private KUIMessageOrientation mOrientation = KUIMessageOrientation.LANDSCAPE;

    public CaptureMessage(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int size) {
        mTextSize = size;
    }

    public Bitmap[] getMessageIcons() {
        return mMessageIcons;
    }

    public void setMessageIcons(Bitmap[] icons) {
        mMessageIcons = icons == null ? new Bitmap[0] : icons;
    }

    public KUIMessageOrientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(KUIMessageOrientation orientation) {
        mOrientation = orientation;
    }
}
