package com.foxit.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.foxit.sdk.pdf.PDFDoc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Foxit PDF SDK's PDFViewCtrl (not served by any registry): shows a document's pages
 * one under the other at the view's width (rendered with Android's PdfRenderer), followed by any
 * appended views, and scrolls through them. The current page is the one across the middle of the
 * view; appended views count as pages after the last one.
 */
public class PDFViewCtrl extends FrameLayout {
    /** Told when a document is opened, closed, saved or changed. */
    public interface IDocEventListener {
        void onDocWillOpen();

        void onDocOpened(PDFDoc doc, int errorCode);

        void onDocWillClose(PDFDoc doc);

        void onDocClosed(PDFDoc doc, int errorCode);

        void onDocWillSave(PDFDoc doc);

        void onDocSaved(PDFDoc doc, int errorCode);

        void onDocModified(PDFDoc doc);
    }

    /** Told about page changes; this stand-in reports page jumps and changes of the current page. */
    public interface IPageEventListener {
        void onPagesWillRemove(int[] pageIndexes);

        void onPagesWillRotate(int[] pageIndexes, int rotation);

        void onPagesRotated(boolean success, int[] pageIndexes, int rotation);

        void onPagesWillInsert(int destIndex, int[] range);

        void onPagesInserted(boolean success, int destIndex, int[] range);

        void onPageJumped();

        void onPagesRemoved(boolean success, int[] pageIndexes);

        void onPageWillMove(int from, int dest);

        void onPageVisible(int index);

        void onPageInvisible(int index);

        void onPageChanged(int oldIndex, int curIndex);

        void onPageMoved(boolean success, int srcIndex, int destIndex);
    }

    private static final int CACHED_PAGES = 3;

    private final List<IDocEventListener> mDocListeners = new ArrayList<>();
    private final List<IPageEventListener> mPageListeners = new ArrayList<>();
    private final List<View> mAppendedViews = new ArrayList<>();
    private final Map<Integer, Bitmap> mPageCache = new LinkedHashMap<>(CACHED_PAGES + 1, 0.75f, true);
    private final GestureDetector mGestureDetector;
    private final int mPageGap;
    private PDFDoc mDoc;
    /** Height / width of each page. */
    private float[] mPageRatios = new float[0];
    private int mScrollOffset;
    private int mCurrentPage;

    public PDFViewCtrl(Context context) {
        this(context, null);
    }

    public PDFViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.LTGRAY);
        mPageGap = Math.round(8 * context.getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollView(distanceX, distanceY);
                return true;
            }
        });
    }

    public void registerDocEventListener(IDocEventListener listener) {
        mDocListeners.add(listener);
    }

    public void registerPageEventListener(IPageEventListener listener) {
        mPageListeners.add(listener);
    }

    /** Only the continuous, fit-width layout is supported: the mode is not used. */
    public void setPageLayoutMode(int mode) {
    }

    /** Pages are never cropped: the mode is not used. */
    public void setCropMode(int mode) {
    }

    /** Pages are always shown at the view's width: the zoom is not used. */
    public void setZoom(float zoom) {
    }

    /** Shows a loaded document in place of the current one (which is closed). */
    public void setDoc(PDFDoc doc) {
        closeDoc();
        for (IDocEventListener l : new ArrayList<>(mDocListeners)) {
            l.onDocWillOpen();
        }
        mDoc = doc;
        PdfRenderer renderer = doc == null ? null : doc.getRenderer();
        mPageRatios = new float[renderer == null ? 0 : renderer.getPageCount()];
        for (int i = 0; i < mPageRatios.length; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            mPageRatios[i] = page.getWidth() == 0 ? 1.414f : (float) page.getHeight() / page.getWidth();
            page.close();
        }
        mScrollOffset = 0;
        mCurrentPage = 0;
        for (IDocEventListener l : new ArrayList<>(mDocListeners)) {
            l.onDocOpened(doc, 0);
        }
        requestLayout();
        invalidate();
    }

    private void closeDoc() {
        PDFDoc doc = mDoc;
        if (doc == null) {
            return;
        }
        for (IDocEventListener l : new ArrayList<>(mDocListeners)) {
            l.onDocWillClose(doc);
        }
        mDoc = null;
        mPageCache.clear();
        mPageRatios = new float[0];
        doc.close();
        for (IDocEventListener l : new ArrayList<>(mDocListeners)) {
            l.onDocClosed(doc, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeDoc();
        super.onDetachedFromWindow();
    }

    /** Adds a view after the last page; it scrolls with the pages. */
    public void appendPageView(View view) {
        if (view == null) {
            return;
        }
        mAppendedViews.add(view);
        addView(view);
    }

    private int pageHeight(int index) {
        return Math.round(getWidth() * mPageRatios[index]);
    }

    private int pagesHeight() {
        int height = 0;
        for (int i = 0; i < mPageRatios.length; i++) {
            height += pageHeight(i) + mPageGap;
        }
        return height;
    }

    private int contentHeight() {
        int height = pagesHeight();
        for (View v : mAppendedViews) {
            height += v.getMeasuredHeight();
        }
        return height;
    }

    /** Scrolls the pages vertically by dy pixels (dx is ignored: pages fit the width). */
    public void scrollView(float dx, float dy) {
        int max = Math.max(0, contentHeight() - getHeight());
        mScrollOffset = Math.max(0, Math.min(max, mScrollOffset + Math.round(dy)));
        updateCurrentPage();
        requestLayout();
        invalidate();
    }

    /** Scrolls to the top of the last page. */
    public void gotoLastPage() {
        if (mPageRatios.length == 0) {
            return;
        }
        int top = 0;
        for (int i = 0; i < mPageRatios.length - 1; i++) {
            top += pageHeight(i) + mPageGap;
        }
        mScrollOffset = Math.max(0, Math.min(Math.max(0, contentHeight() - getHeight()), top));
        for (IPageEventListener l : new ArrayList<>(mPageListeners)) {
            l.onPageJumped();
        }
        updateCurrentPage();
        requestLayout();
        invalidate();
    }

    /** The page (or appended view, counted after the pages) across the middle of the view; the last one at the bottom end. */
    private void updateCurrentPage() {
        int count = mPageRatios.length + mAppendedViews.size();
        if (count == 0) {
            return;
        }
        int index = count - 1;
        if (mScrollOffset < contentHeight() - getHeight()) {
            int middle = mScrollOffset + getHeight() / 2;
            int bottom = 0;
            for (int i = 0; i < count; i++) {
                bottom += i < mPageRatios.length ? pageHeight(i) + mPageGap : mAppendedViews.get(i - mPageRatios.length).getMeasuredHeight();
                if (middle < bottom) {
                    index = i;
                    break;
                }
            }
        }
        if (index != mCurrentPage) {
            int old = mCurrentPage;
            mCurrentPage = index;
            for (IPageEventListener l : new ArrayList<>(mPageListeners)) {
                l.onPageChanged(old, index);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = pagesHeight() - mScrollOffset;
        for (View v : mAppendedViews) {
            v.layout(0, y, v.getMeasuredWidth(), y + v.getMeasuredHeight());
            y += v.getMeasuredHeight();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPageCache.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y = -mScrollOffset;
        for (int i = 0; i < mPageRatios.length && y < getHeight(); i++) {
            int height = pageHeight(i);
            if (y + height > 0 && height > 0) {
                Bitmap page = page(i, height);
                if (page != null) {
                    canvas.drawBitmap(page, 0, y, null);
                }
            }
            y += height + mPageGap;
        }
    }

    /** The page rendered at the view's width, from the cache of the last few pages. */
    private Bitmap page(int index, int height) {
        Bitmap bitmap = mPageCache.get(index);
        PdfRenderer renderer = mDoc == null ? null : mDoc.getRenderer();
        if (bitmap != null || renderer == null || getWidth() == 0) {
            return bitmap;
        }
        bitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        PdfRenderer.Page page = renderer.openPage(index);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        mPageCache.put(index, bitmap);
        if (mPageCache.size() > CACHED_PAGES) {
            Integer eldest = mPageCache.keySet().iterator().next();
            mPageCache.remove(eldest);
        }
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
