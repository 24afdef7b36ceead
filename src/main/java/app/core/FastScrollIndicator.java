package app.core;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Section index track of a FastScrollListView. The list draws it and forwards touches to it; this
 * class keeps its geometry, sections and fade state. States: 0 hidden, 1 fading in, 2 shown, 3
 * fading out.
 */
public final class FastScrollIndicator {
    final float density;
    final float textScale;
    final float indicatorWidth;
    final float margin;
    final float textPadding;
    final ListView listView;
    SectionIndexer sectionIndexer;
    String[] sections;
    RectF trackRect;
    int width;
    int height;
    int state = 0;
    float alpha = 0.0f;
    int currentSection = -1;
    boolean dragging = false;

    /**
     * Steps the fade: about 20% of the remaining way every 10 ms. A shown track starts fading out
     * after 3 seconds.
     */
    private final Handler fadeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (state) {
                case 1:
                    alpha += (1.0f - alpha) * 0.2f;
                    if (alpha > 0.9f) {
                        alpha = 1.0f;
                        setState(2);
                    }
                    listView.invalidate();
                    fade(10L);
                    break;
                case 2:
                    setState(3);
                    break;
                case 3:
                    alpha -= alpha * 0.2f;
                    if (alpha < 0.1f) {
                        alpha = 0.0f;
                        setState(0);
                    }
                    listView.invalidate();
                    fade(10L);
                    break;
                default:
                    break;
            }
        }
    };

    public FastScrollIndicator(Context context, ListView listView) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density;
        this.textScale = metrics.scaledDensity;
        this.listView = listView;
        this.indicatorWidth = 20.0f * this.density;
        this.margin = 10.0f * this.density;
        this.textPadding = 5.0f * this.density;
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            this.sectionIndexer = (SectionIndexer) adapter;
            this.sections = (String[]) this.sectionIndexer.getSections();
        }
    }

    public final void setState(int state) {
        if (state < 0 || state > 3) {
            return;
        }
        this.state = state;
        switch (state) {
            case 0:
            case 2:
                this.fadeHandler.removeMessages(0);
                break;
            case 1:
                this.alpha = 0.0f;
                fade(0L);
                break;
            case 3:
                this.alpha = 1.0f;
                fade(3000L);
                break;
            default:
                break;
        }
    }

    /**
     * True when the point is on the track: right of its left edge and within its height.
     */
    public final boolean hitTest(float x, float y) {
        RectF rect = this.trackRect;
        return rect != null && x >= rect.left && y >= rect.top && y <= rect.top + rect.height();
    }

    /**
     * The section under y; points above or below the labels give the first or last section.
     */
    public final int getSectionForY(float y) {
        RectF rect = this.trackRect;
        if (this.sections == null || this.sections.length == 0 || rect == null) {
            return 0;
        }
        if (y < rect.top + this.margin) {
            return 0;
        }
        if (y >= rect.top + rect.height() - this.margin) {
            return this.sections.length - 1;
        }
        float sectionHeight = (rect.height() - (2.0f * this.margin)) / this.sections.length;
        return (int) ((y - rect.top - this.margin) / sectionHeight);
    }

    private void fade(long delayMillis) {
        this.fadeHandler.removeMessages(0);
        this.fadeHandler.sendEmptyMessageDelayed(0, delayMillis);
    }
}
