package app.core;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ei.controls.activities.ReTabsFragmentActivity;

import java.util.ArrayList;

/**
 * Menu overlay drawn on its own thread. The left strip is twice the icon width and is split into
 * four equal horizontal slots: back, unlock, lock and settings from top to bottom. Touch runs on
 * the UI thread and passes the pressed slot to the render thread through pendingAction, guarded by
 * the render thread's monitor.
 */
public final class RadialMenuView extends SurfaceView implements SurfaceHolder.Callback {
    private int lastX = 0;
    private int lastY = 0;
    private int downX = 0;
    private int downY = 0;
    boolean itemActive = false;
    final ArViewport menuState;
    private final int touchRadius;
    // Thread that renders the viewport and manages animations.
    public RenderThread renderThread;
    // Fragment used to build a fresh render thread when the surface is recreated
    private final SensorActivityFragment viewportHost;
    /**
     * Set once a long press has selected an item, so repeated move events do not select again.
     * Reset on each ACTION_DOWN.
     */
    private boolean selectionLatched = false;

    public RadialMenuView(final SensorActivityFragment viewport, ArViewport menuState) {
        super((HostActivity) viewport.activityHelper.fragment.getActivity());
        this.menuState = menuState;
        this.viewportHost = viewport;
        // Radius used for touch detection
        touchRadius = (int) (50 * menuState.density);
        // Initialize the viewport's surface and attach the render thread
        SurfaceHolder localSurfaceHolder = getHolder();
        // A transparent format, together with the per-frame CLEAR, lets whatever lies beneath the
        // surface show through.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        localSurfaceHolder.addCallback(this);
        // Inner-class construction binds the thread to this view. It is created here but started
        // only in surfaceCreated.
        renderThread = this.new RenderThread(localSurfaceHolder, viewport);
        setFocusable(true);
    }

    /**
     * Surface rendering thread that draws the menu strip, the selected tab and
     * the selected item
     */
    public final class RenderThread extends Thread {
        // Reference to outer instance
        private RadialMenuView owner;
        // Surface the thread draws on
        private final SurfaceHolder surfaceHolder;
        // Bitmap for the icon in the viewport
        private final Bitmap iconUpper;
        private final Bitmap iconLower;
        private final Bitmap iconBottom;
        private final Bitmap iconTop;
        final int width;
        final int slotTop;
        final int slotMiddle;
        final int slotBottom;
        private final Rect bounds;
        private final IndicatorView arrow;
        private final float arrowX;
        private final float arrowY;
        final float itemX;
        final float itemY;
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect tempRect = new Rect();
        private long lastFrameTime = 0;
        private int frameCount = 0;
        private int fps = 0;
        private int totalFrames = 0;
        private int slowFrames = 0;
        private boolean hintShown = false;
        ActionSource.NavigationAction pendingAction = ActionSource.NavigationAction.NONE;
        public volatile boolean running = false;

        /**
         * @param holder
         *            Surface the thread draws on
         * @param activity
         *            Fragment that provides the themed resources
         */
        public RenderThread(final SurfaceHolder holder, final SensorActivityFragment activity) {
            // Maintain a reference to the outer view
            owner = RadialMenuView.this;
            surfaceHolder = holder;
            // Obtain and tint the icon of the upper middle slot
            final TypedArray upperArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
            final Drawable upperDrawable = upperArray.getDrawable(18);
            upperArray.recycle();
            if (upperDrawable != null) {
                // mutate keeps the colour filter from spreading to other drawables that share the
                // same constant state.
                Drawable newDrawable = upperDrawable.mutate();
                final TypedArray tintArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
                final int tint = tintArray.getColor(20, Color.TRANSPARENT);
                tintArray.recycle();
                newDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
            // Converting after tinting bakes the tint into the bitmap. The icon is never re-tinted
            // later.
            iconUpper = DrawableUtils.toBitmap(upperDrawable);
            // Obtain and tint the icon of the lower middle slot
            final TypedArray lowerArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
            final Drawable lowerDrawable = lowerArray.getDrawable(17);
            lowerArray.recycle();
            if (lowerDrawable != null) {
                Drawable newDrawable = lowerDrawable.mutate();
                final TypedArray tintArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
                final int tint = tintArray.getColor(20, Color.TRANSPARENT);
                tintArray.recycle();
                newDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
            iconLower = DrawableUtils.toBitmap(lowerDrawable);
            // Obtain and tint the icon of the bottom slot
            final TypedArray bottomArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
            final Drawable bottomDrawable = bottomArray.getDrawable(19);
            bottomArray.recycle();
            if (bottomDrawable != null) {
                Drawable newDrawable = bottomDrawable.mutate();
                final TypedArray tintArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
                final int tint = tintArray.getColor(20, Color.TRANSPARENT);
                tintArray.recycle();
                newDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
            iconBottom = DrawableUtils.toBitmap(bottomDrawable);
            // Obtain and tint the icon of the top slot
            final TypedArray topArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
            final Drawable topDrawable = topArray.getDrawable(16);
            topArray.recycle();
            if (topDrawable != null) {
                Drawable newDrawable = topDrawable.mutate();
                final TypedArray tintArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
                final int tint = tintArray.getColor(20, Color.TRANSPARENT);
                tintArray.recycle();
                newDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
            iconTop = DrawableUtils.toBitmap(topDrawable);
            // The width of every other icon and of the strip comes from the upper icon bitmap. The
            // strip is width << 1 pixels wide.
            width = iconUpper.getWidth();
            // Slot boundaries sit at quarter heights. Example: viewHeight 800 gives 200, 400 and
            // 600.
            slotTop = menuState.screenHeight / 4;
            slotMiddle = menuState.screenHeight / 2;
            slotBottom = 3 * menuState.screenHeight / 4;
            // Define the bounds of the radial menu viewport
            bounds = new Rect(0, 0, width << 1, menuState.screenHeight);
            final TypedArray borderArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
            final int borderColor = borderArray.getColor(21, Color.TRANSPARENT);
            borderArray.recycle();
            borderPaint.setColor(borderColor);
            final TypedArray highlightArray = (activity.getActivity() != null ? activity.getActivity().getResources() : App.instance.getResources()).obtainTypedArray(activity.getLayoutResId());
            final int highlightColor = highlightArray.getColor(22, Color.TRANSPARENT);
            highlightArray.recycle();
            highlightPaint.setColor(highlightColor);
            arrow = new IndicatorView(activity);
            // The indicator is centred on the viewport centre. The selected item is drawn 5 dp to
            // its right and 5 dp below the tab icon.
            arrowX = menuState.centerX - arrow.halfWidth;
            arrowY = menuState.centerY - arrow.halfHeight;
            itemX = menuState.centerX + arrow.halfWidth + 5 * menuState.density;
            itemY = menuState.selectedTab.iconHeight + 5 * menuState.density;
            // Set up the timing information
            lastFrameTime = System.currentTimeMillis();
        }

        /**
         * Return the menu action that is currently pressed
         * 
         * @return Action of the pressed menu slot
         */
        private ActionSource.NavigationAction getAction() {
            synchronized (this) {
                return pendingAction;
            }
        }

        /**
         * Main rendering loop. Updates the viewport elements and applies any changes to
         * the animation targets
         */
        @Override
        public final void run() {
            Canvas canvas;
            // Keep this thread running while the viewport is open
            while (this.running) {
                canvas = null;
                try {
                    // Get a handle on the canvas and obtain a lock to ensure
                    // orderly updates
                    canvas = this.surfaceHolder.lockCanvas(null);
                    synchronized (this.surfaceHolder) {
                        if (canvas != null) {
                            // Clear the surface
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            // Update the state of the selected tab and draw its POIs
                            final ReTabsFragmentActivity.ReTab.TabDrawState tabState = owner.menuState.selectedTab;
                            // Rotation is forced to 0 every frame, so cosAngle is 1 and sinAngle
                            // is 0.
                            tabState.rotation = 0;
                            tabState.cosAngle = Math.cos(Math.toRadians(tabState.rotation));
                            tabState.sinAngle = Math.sin(Math.toRadians(tabState.rotation));
                            canvas.save();
                            canvas.translate(tabState.maxOffset, 0);
                            // Draw the tab background
                            canvas.drawBitmap(tabState.icon, 0, 0, tabState.fillPaint);
                            tabState.frame++;
                            // Expanding circle during the first frames of the animation
                            if (tabState.frame < 18) {
                                canvas.drawCircle(tabState.center, tabState.center, tabState.frame * tabState.center / 18.0F + 2,
                                        tabState.borderPaint);
                            } else {
                                tabState.enabled = false;
                            }
                            // Draw POIs by distance from origin for the selected tab
                            for (final PointOfInterest item : tabState.items) {
                                // Only items closer than duration are plotted. While the expanding
                                // animation runs, an item is held back until the circle radius
                                // reaches its scaled distance. Example: duration 1000, center 100,
                                // distance 500 gives 50, and frame * 100 / 18 + 2 first reaches 50
                                // at frame 9.
                                if (item.distance < tabState.duration) {
                                    if ((tabState.enabled) && !((((float) item.distance / (float) tabState.duration) * tabState.center) < ((tabState.frame * tabState.center)
                                            / 18.0F + 2))) {
                                        continue;
                                    }
                                    // Projects the item into the tab circle by scaling with center
                                    // / duration. Y is negated because screen y grows downward.
                                    // Example: projectedX 250, duration 1000, center 100 gives
                                    // offsetX 25.
                                    tabState.offsetX = ((float) item.projectedX / (float) tabState.duration) * tabState.center;
                                    tabState.offsetY = ((float) (0 - item.projectedY) / (float) tabState.duration) * tabState.center;
                                    if ((tabState.selectedItem != null) && (tabState.selectedItem == item)) {
                                        tabState.updatePosition(tabState.offsetX, tabState.offsetY);
                                        canvas.drawPoint(tabState.posX, tabState.posY, tabState.accentPaint);
                                    } else {
                                        tabState.updatePosition(tabState.offsetX, tabState.offsetY);
                                        canvas.drawPoint(tabState.posX, tabState.posY, tabState.strokePaint);
                                    }
                                }
                            }
                            canvas.restore();
                            // If an item is selected, draw it together with the direction indicator
                            if ((!owner.menuState.paused) && owner.menuState.hasSelection) {
                                owner.itemActive = true;
                                owner.menuState.selectedItem.displayer.animating = false;
                                owner.menuState.selectedItem.displayer.drawAt(canvas, itemX, itemY);
                                // Rotate the direction indicator towards the selected item
                                final IndicatorView indicator = arrow;
                                final PointOfInterest selected = owner.menuState.selectedItem;
                                if (selected != null) {
                                    canvas.save();
                                    canvas.translate(arrowX, arrowY);
                                    indicator.rotation = 0;
                                    // Chooses a 90-degree quadrant from leftOrRight and
                                    // beforeOrBehind. For screenX >= 0, screenX / (screenX + 1) *
                                    // 90 rises from 0 toward 90, and 90 / (screenX + 1) falls from
                                    // 90 toward 0. Example: screenX 1 gives 225 in the first
                                    // branch and 315 in the second.
                                    if (selected.leftOrRight == 0) {
                                        if (selected.beforeOrBehind == 1) {
                                            indicator.rotation = (int) (selected.screenX / (selected.screenX + 1.0) * 90.0) + 180;
                                        } else {
                                            indicator.rotation = (int) (90.0 / (selected.screenX + 1.0) + 270.0);
                                        }
                                    } else if (selected.beforeOrBehind == 1) {
                                        indicator.rotation = (int) (90.0 / (selected.screenX + 1.0) + 90.0);
                                    } else {
                                        indicator.rotation = (int) (selected.screenX / (selected.screenX + 1.0) * 90.0);
                                    }
                                    // The canvas is already translated to the indicator's top-left
                                    // corner, so the rotation pivots on the indicator's own
                                    // centre.
                                    canvas.rotate(indicator.rotation, indicator.halfWidth, indicator.halfHeight);
                                    // Load the indicator bitmap on first use
                                    if (indicator.bitmap == null) {
                                        final SensorActivityFragment indicatorHost = indicator.host;
                                        final TypedArray indicatorArray = (indicatorHost.getActivity() != null
                                                ? indicatorHost.getActivity().getResources() : App.instance.getResources())
                                                .obtainTypedArray(indicatorHost.getLayoutResId());
                                        final Drawable indicatorDrawable = indicatorArray.getDrawable(11);
                                        indicatorArray.recycle();
                                        indicator.bitmap = DrawableUtils.toBitmap(indicatorDrawable);
                                    }
                                    canvas.drawBitmap(indicator.bitmap, 0, 0, indicator.paint);
                                    canvas.restore();
                                }
                            } else {
                                owner.itemActive = false;
                            }
                            // Draw the border of the viewport
                            canvas.drawRect(bounds, borderPaint);
                            // Highlight the pressed menu slot
                            switch (getAction()) {
                                case BACK:
                                    tempRect.left = 0;
                                    tempRect.right = owner.renderThread.width << 1;
                                    tempRect.top = 0;
                                    tempRect.bottom = owner.renderThread.slotTop;
                                    canvas.drawRect(tempRect, highlightPaint);
                                break;
                                case UNLOCK:
                                    tempRect.left = 0;
                                    tempRect.right = owner.renderThread.width << 1;
                                    tempRect.top = owner.renderThread.slotTop;
                                    tempRect.bottom = owner.renderThread.slotMiddle;
                                    canvas.drawRect(tempRect, highlightPaint);
                                break;
                                case LOCK:
                                    tempRect.left = 0;
                                    tempRect.right = owner.renderThread.width << 1;
                                    tempRect.top = owner.renderThread.slotMiddle;
                                    tempRect.bottom = owner.renderThread.slotBottom;
                                    canvas.drawRect(tempRect, highlightPaint);
                                break;
                                case SETTINGS:
                                    tempRect.left = 0;
                                    tempRect.right = owner.renderThread.width << 1;
                                    tempRect.top = owner.renderThread.slotBottom;
                                    // The last band runs to viewHeight, so it also covers any
                                    // remainder left by the integer quarter boundaries.
                                    tempRect.bottom = owner.menuState.screenHeight;
                                    canvas.drawRect(tempRect, highlightPaint);
                                break;
                                case NONE:
                                default:
                            }
                            // Draw the back button in the top
                            canvas.drawBitmap(iconTop, width / 2, (owner.menuState.screenHeight / 8) - (width / 2), iconPaint);
                            // Draw the unlock button in the upper middle
                            canvas.drawBitmap(iconUpper, width / 2, (owner.menuState.screenHeight * 3 / 8) - (width / 2), iconPaint);
                            // Draw the lock button in the middle
                            canvas.drawBitmap(iconLower, width / 2, (owner.menuState.screenHeight * 5 / 8) - (width / 2), iconPaint);
                            // Draw the settings button in the bottom
                            canvas.drawBitmap(iconBottom, width / 2, (owner.menuState.screenHeight * 7 / 8) - (width / 2), iconPaint);
                            // fps counter
                            frameCount++;
                            final long tempTime = System.currentTimeMillis();
                            // If 1000ms has elapsed
                            if (tempTime - lastFrameTime > 1000) {
                                totalFrames += frameCount;
                                lastFrameTime = tempTime;
                                fps = frameCount;
                                frameCount = 0;
                                // Stop checking once the hint has been handled
                                if (!hintShown) {
                                    // Check for slow frames
                                    if ((fps < 18) || (totalFrames < 18)) {
                                        slowFrames++;
                                    } else {
                                        slowFrames = 0;
                                    }
                                    // Check whether we need to show the hint yet
                                    if ((slowFrames >= 5) && (owner.menuState.animationsEnabled)) {
                                        final ArViewport state = owner.menuState;
                                        // slowHintShown lives on the shared viewport state, so the
                                        // hint appears at most once across views. hintShown stops
                                        // this thread from checking again.
                                        if (!state.slowHintShown) {
                                            final SensorActivityFragment viewport = state.context;
                                            final TypedArray hintArray = (viewport.getActivity() != null ? viewport.getActivity().getResources()
                                                    : App.instance.getResources()).obtainTypedArray(viewport.getLayoutResId());
                                            final String hint = hintArray.getString(23);
                                            hintArray.recycle();
                                            // The hint is shown as non-cancelable.
                                            viewport.stateMachine.showMessageDialog(hint).cancelable = false;
                                            state.slowHintShown = true;
                                        }
                                        hintShown = true;
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // If canvas was not locked due to an error
                    // we don't want the system to lock up...
                    if (canvas != null) {
                        // Post the updated graphics
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder viewport, final int arg1, final int arg2, final int arg3) {
        // Not used, but required by SurfaceHolder.Callback
    }

    /**
     * Starts the surface rendering thread once the surface exists
     * 
     * @param holder
     *            Handle to the surface context object
     */
    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        // A finished thread cannot be started again, so build a new one
        if (renderThread.getState() == Thread.State.TERMINATED) {
            renderThread = this.new RenderThread(holder, viewportHost);
        }
        // Enable the flag that the thread will check to see if it should keep
        // running
        renderThread.running = true;
        // Start the main surface rendering thread
        renderThread.start();
    }

    /**
     * Stops the rendering thread when the surface is destroyed
     */
    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        // Stop and destroy the rendering thread
        boolean retry = true;
        // running is cleared before join, so the loop exits after its current frame. The join is
        // retried on interrupt, so this method returns only after the thread has stopped drawing
        // on the surface.
        renderThread.running = false;
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (final InterruptedException e) {
                // Try again until the thread has finished
            }
        }
    }

    /**
     * Handle touch interaction with the viewport.
     * 
     * @param event
     *            Handle to the event object or primitive data
     * @return True - let everything known that we processed the event and take no
     *         futher action
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // ACTION_DOWN records the origin, resets the long-press latch and marks the pressed slot.
        // A press outside the strip leaves pendingAction unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            selectionLatched = false;
            // Mark the pressed slot of the menu strip
            if (downX < (renderThread.width << 1)) {
                if (downY < renderThread.slotTop) {
                    synchronized (renderThread) {
                        renderThread.pendingAction = ActionSource.NavigationAction.BACK;
                    }
                } else if (downY < renderThread.slotMiddle) {
                    synchronized (renderThread) {
                        renderThread.pendingAction = ActionSource.NavigationAction.UNLOCK;
                    }
                } else if (downY < renderThread.slotBottom) {
                    synchronized (renderThread) {
                        renderThread.pendingAction = ActionSource.NavigationAction.LOCK;
                    }
                } else {
                    synchronized (renderThread) {
                        renderThread.pendingAction = ActionSource.NavigationAction.SETTINGS;
                    }
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            synchronized (renderThread) {
                renderThread.pendingAction = ActionSource.NavigationAction.NONE;
            }
            // Get the co-ordinates of the touched point
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            // Ensure the pointer has only slightly moved
            if ((Math.abs(lastX - downX) < touchRadius) && (Math.abs(lastY - downY) < touchRadius)) {
                // Allow 3/4 of a second for a long click
                if ((event.getEventTime() - event.getDownTime()) < 750L) {
                    // If any item is currently selected
                    if (itemActive) {
                        // While an item is active, taps go only to the strip and tab icon; item
                        // selection happens only when nothing is active.
                        handleEdgeTap(lastX, lastY);
                    } else {
                        // If the tap was not on the menu strip or the tab icon
                        if (!handleEdgeTap(lastX, lastY)) {
                            selectItemAt(lastX, lastY, false);
                        }
                    }
                } else {
                    if (itemActive) {
                        handleEdgeTap(lastX, lastY);
                    } else {
                        // If the tap was not on the menu strip or the tab icon
                        if (!handleEdgeTap(lastX, lastY)) {
                            selectItemAt(lastX, lastY, true);
                        }
                    }
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            if ((Math.abs(lastX - downX) < touchRadius) && (Math.abs(lastY - downY) < touchRadius)) {
                // Holding still for more than 750 ms triggers long-press selection during the move
                // itself, without waiting for ACTION_UP.
                if ((event.getEventTime() - event.getDownTime()) > 750L) {
                    if (itemActive) {
                        handleEdgeTap(lastX, lastY);
                    } else {
                        // If the tap was not on the menu strip or the tab icon
                        if (!handleEdgeTap(lastX, lastY)) {
                            selectItemAt(lastX, lastY, true);
                        }
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Hit-tests displayable items against their displayer bounds, edges included. A short tap on
     * an item returns true without selecting it. A long press selects it, and the toast and haptic
     * feedback fire only once per gesture because selectionLatched is reset only on ACTION_DOWN.
     * Returns false when no item contains the point.
     */
    private boolean selectItemAt(final int x, final int y, final boolean fromLongPress) {
        final ArrayList<? extends PointOfInterest> items = menuState.items;
        for (final PointOfInterest item : items) {
            if (item.isDisplayable) {
                if ((x >= item.displayer.x) && (x <= (item.displayer.x + item.displayer.width))) {
                    if ((y >= item.displayer.y) && (y <= (item.displayer.y + item.displayer.height))) {
                        if (!fromLongPress) {
                            return true;
                        }
                        if (!selectionLatched) {
                            selectionLatched = true;
                            // Select the touched item
                            if (menuState.selectedTab != null) {
                                menuState.selectedTab.selectedItem = item;
                            }
                            menuState.selectedItem = item;
                            menuState.hasSelection = true;
                            final Toast msg = Toast.makeText((HostActivity) menuState.context.activityHelper.fragment.getActivity(),
                                    item.getLockText((HostActivity) menuState.context.activityHelper.fragment.getActivity()), Toast.LENGTH_LONG);
                            msg.show();
                            RadialMenuView.this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true for any point inside the menu strip, so taps there never reach item selection.
     * A tap in the tab icon area at the top right restarts the expanding animation, but only once
     * the previous run has finished. Returns false everywhere else.
     */
    private boolean handleEdgeTap(final int x, final int y) {
        if (x < (renderThread.width << 1)) {
            if (y < renderThread.slotTop) {
            } else if (y < renderThread.slotMiddle) {
            } else if (y < renderThread.slotBottom) {
            } else {
            }
            return true;
        } else if ((x > (menuState.screenWidth - menuState.selectedTab.iconWidth)) && (y < menuState.selectedTab.iconHeight)) {
            // Restart the tab's expanding animation
            if (!menuState.selectedTab.enabled) {
                menuState.selectedTab.enabled = true;
                menuState.selectedTab.frame = 0;
            }
            return true;
        } else {
            return false;
        }
    }
}
