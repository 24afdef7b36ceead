/*
 * Draws a section index over a ListView and lets the user drag on it to jump between sections. The
 * view owns a FastScrollIndicator created by setFastScrollEnabled(true). setAdapter gives it the
 * adapter's SectionIndexer and sections, and onSizeChanged gives it the view size and track
 * rectangle. draw paints from its fields, and onTouchEvent updates its state, dragging flag and
 * currentSection. The calls in this class fill the indicator only when it already exists, so
 * enable fast scroll before setting the adapter and before layout.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class FastScrollListView extends ListView {
    private boolean fastScrollEnabled;
    /**
     * Null while fast scroll is off; every override checks it before use.
     */
    FastScrollIndicator indexer;
    private GestureDetector gestureDetector;

    public FastScrollListView(Context context) {
        super(context);
        this.fastScrollEnabled = false;
        this.indexer = null;
        this.gestureDetector = null;
    }

    public FastScrollListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.fastScrollEnabled = false;
        this.indexer = null;
        this.gestureDetector = null;
    }

    public FastScrollListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.fastScrollEnabled = false;
        this.indexer = null;
        this.gestureDetector = null;
    }

    @Override
    public boolean isFastScrollEnabled() {
        return this.fastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
        // Disabling moves an indicator in state 2 to 3 and then drops it. Re-enabling creates a
        // new one, which this class fills with sections and a track only on a later setAdapter or
        // size change.
        if (!enabled) {
            FastScrollIndicator fastScrollIndicator = this.indexer;
            if (fastScrollIndicator != null) {
                if (fastScrollIndicator.state == 2) {
                    fastScrollIndicator.setState(3);
                }
                this.indexer = null;
                return;
            }
            return;
        }
        if (this.indexer == null) {
            this.indexer = new FastScrollIndicator(getContext(), this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw so the overlay sits on top of the rows; nothing is drawn while
        // state is 0.
        super.draw(canvas);
        FastScrollIndicator fastScrollIndicator = this.indexer;
        if (fastScrollIndicator != null && fastScrollIndicator.state != 0) {
            Paint paint = new Paint();
            paint.setColor(-16777216);
            // Track opacity scales with alpha, reaching 64 of 255 at alpha 1.
            paint.setAlpha((int) (fastScrollIndicator.alpha * 64.0f));
            paint.setAntiAlias(true);
            RectF trackRect = fastScrollIndicator.trackRect;
            float cornerRadius = fastScrollIndicator.density * 5.0f;
            canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);
            String[] sections = fastScrollIndicator.sections;
            if (sections != null && sections.length > 0) {
                // The popup appears only while a section is picked by touch; currentSection is
                // reset to -1 on finger up.
                if (fastScrollIndicator.currentSection >= 0) {
                    Paint popupPaint = new Paint();
                    popupPaint.setColor(-16777216);
                    popupPaint.setAlpha(96);
                    popupPaint.setAntiAlias(true);
                    popupPaint.setShadowLayer(3.0f, 0.0f, 0.0f, Color.argb(64, 0, 0, 0));
                    Paint popupTextPaint = new Paint();
                    popupTextPaint.setColor(-1);
                    popupTextPaint.setAntiAlias(true);
                    popupTextPaint.setTextSize(fastScrollIndicator.textScale * 50.0f);
                    float textWidth = popupTextPaint.measureText(fastScrollIndicator.sections[fastScrollIndicator.currentSection]);
                    // The popup is a square whose side is the text height plus padding on both
                    // sides, centred in the view's width and padded height.
                    float boxSize = (fastScrollIndicator.textPadding * 2.0f) + popupTextPaint.descent() - popupTextPaint.ascent();
                    RectF popupRect = new RectF((fastScrollIndicator.width - boxSize) / 2.0f, (fastScrollIndicator.height - boxSize) / 2.0f, ((fastScrollIndicator.width - boxSize) / 2.0f) + boxSize, ((fastScrollIndicator.height - boxSize) / 2.0f) + boxSize);
                    float popupCornerRadius = fastScrollIndicator.density * 5.0f;
                    canvas.drawRoundRect(popupRect, popupCornerRadius, popupCornerRadius, popupPaint);
                    canvas.drawText(fastScrollIndicator.sections[fastScrollIndicator.currentSection], popupRect.left + ((boxSize - textWidth) / 2.0f) - 1.0f, popupRect.top + fastScrollIndicator.textPadding - popupTextPaint.ascent() + 1.0f, popupTextPaint);
                }
                Paint indexPaint = new Paint();
                indexPaint.setColor(-1);
                indexPaint.setAlpha((int) (fastScrollIndicator.alpha * 255.0f));
                indexPaint.setAntiAlias(true);
                indexPaint.setTextSize(fastScrollIndicator.textScale * 12.0f);
                // The track minus its top and bottom margins is split into equal rows, one per
                // section. A 500 px track with 10 px margins and 24 sections gives rows of 20 px,
                // with each label centred horizontally within indicatorWidth and vertically within
                // its row.
                float indexHeight = fastScrollIndicator.trackRect.height() - (fastScrollIndicator.margin * 2.0f);
                float sectionHeight = indexHeight / ((float) fastScrollIndicator.sections.length);
                float textOffset = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2.0f;
                for (int i = 0; i < fastScrollIndicator.sections.length; i++) {
                    canvas.drawText(fastScrollIndicator.sections[i], ((fastScrollIndicator.indicatorWidth - indexPaint.measureText(fastScrollIndicator.sections[i])) / 2.0f) + fastScrollIndicator.trackRect.left, (fastScrollIndicator.trackRect.top + fastScrollIndicator.margin + (((float) i) * sectionHeight) + textOffset) - indexPaint.ascent(), indexPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = false;
        FastScrollIndicator fastScrollIndicator = this.indexer;
        if (fastScrollIndicator != null) {
            // Actions 0, 1 and 2 are down, up and move. Down starts a drag only when the
            // indicator's state is non-zero and the touch hits it; the list then jumps to the
            // touched section's position.
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    // While dragging, every move is consumed so the list does not scroll under the
                    // finger. The section changes only when the touch is still within the
                    // indicator.
                    if (action == 2 && fastScrollIndicator.dragging) {
                        if (fastScrollIndicator.hitTest(motionEvent.getX(), motionEvent.getY())) {
                            fastScrollIndicator.currentSection = fastScrollIndicator.getSectionForY(motionEvent.getY());
                            fastScrollIndicator.listView.setSelection(fastScrollIndicator.sectionIndexer.getPositionForSection(fastScrollIndicator.currentSection));
                        }
                        handled = true;
                    }
                } else {
                    // Finger up moves state 2 to 3 and ends any drag. The event is consumed only
                    // if a drag was in progress.
                    if (fastScrollIndicator.state == 2) {
                        fastScrollIndicator.setState(3);
                    }
                    if (fastScrollIndicator.dragging) {
                        fastScrollIndicator.dragging = false;
                        fastScrollIndicator.currentSection = -1;
                        handled = true;
                    }
                }
            } else if (fastScrollIndicator.state != 0) {
                if (fastScrollIndicator.hitTest(motionEvent.getX(), motionEvent.getY())) {
                    fastScrollIndicator.setState(2);
                    fastScrollIndicator.dragging = true;
                    fastScrollIndicator.currentSection = fastScrollIndicator.getSectionForY(motionEvent.getY());
                    fastScrollIndicator.listView.setSelection(fastScrollIndicator.sectionIndexer.getPositionForSection(fastScrollIndicator.currentSection));
                    handled = true;
                }
            }
            if (handled) {
                return true;
            }
        }
        // The detector is created on the first unhandled touch; a fling moves an indicator from
        // state 0 to 1.
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                    FastScrollListView fastScrollListView = FastScrollListView.this;
                    if (fastScrollListView.indexer != null) {
                        FastScrollIndicator fastScrollIndicator = fastScrollListView.indexer;
                        int state = fastScrollIndicator.state;
                        if (state == 0) {
                            fastScrollIndicator.setState(1);
                        } else if (state == 3) {
                            fastScrollIndicator.setState(3);
                        }
                    }
                    return super.onFling(event1, event2, velocityX, velocityY);
                }
            });
        }
        // Unhandled events go to both the detector and the normal ListView handling.
        this.gestureDetector.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        FastScrollIndicator fastScrollIndicator = this.indexer;
        // Sections are taken only from an adapter implementing SectionIndexer whose getSections
        // returns a real String[] array; otherwise the cast throws ClassCastException. Without an
        // indicator, the adapter's sections are not kept.
        if (fastScrollIndicator != null && (listAdapter instanceof SectionIndexer)) {
            fastScrollIndicator.sectionIndexer = (SectionIndexer) listAdapter;
            fastScrollIndicator.sections = (String[]) fastScrollIndicator.sectionIndexer.getSections();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        FastScrollIndicator fastScrollIndicator = this.indexer;
        if (fastScrollIndicator != null) {
            fastScrollIndicator.width = w;
            fastScrollIndicator.height = h;
            // Height excludes the list's vertical padding, which both the popup centring and the
            // track bottom use.
            fastScrollIndicator.height -= fastScrollIndicator.listView.getPaddingBottom() + fastScrollIndicator.listView.getPaddingTop();
            // The track hugs the right edge inside the margin. With w 1080, margin 20 and
            // indicatorWidth 40, it spans x 1020 to 1060.
            fastScrollIndicator.trackRect = new RectF((((float) w) - fastScrollIndicator.margin) - fastScrollIndicator.indicatorWidth, fastScrollIndicator.margin, ((float) w) - fastScrollIndicator.margin, ((float) fastScrollIndicator.height) - fastScrollIndicator.margin);
        }
    }

}
