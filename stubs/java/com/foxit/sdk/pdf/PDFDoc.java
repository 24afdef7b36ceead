package com.foxit.sdk.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.foxit.sdk.common.PDFException;

import java.io.File;
import java.io.IOException;

/** Stand-in for Foxit PDF SDK's PDFDoc (not served by any registry): a PDF file opened with Android's PdfRenderer. */
public class PDFDoc {
    private final String mPath;
    private PdfRenderer mRenderer;

    public PDFDoc(String path) {
        mPath = path;
    }

    /** Opens the file; password-protected files are not supported (the password is ignored). */
    public void load(byte[] password) throws PDFException {
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(new File(mPath), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(fd);
        } catch (IOException | RuntimeException e) {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                    // already failing
                }
            }
            throw new PDFException("Cannot open " + mPath, e);
        }
    }

    public String getPath() {
        return mPath;
    }

    public int getPageCount() {
        return mRenderer == null ? 0 : mRenderer.getPageCount();
    }

    /** The renderer of the loaded file, or null before load. */
    public PdfRenderer getRenderer() {
        return mRenderer;
    }

    public void close() {
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
    }
}
