/*
 * Projects points of interest onto a landscape camera overlay and picks the selected one. The
 * constructor measures the screen, builds the tab draw state over the shared items list and posts
 * one update pass to a Handler. That pass runs after construction. It creates each item's GUI and
 * computes each point's horizontal offset, side and front/behind state. It then selects the
 * displayable point nearest the centre unless selectionLocked is set.
 */
package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.ei.controls.activities.ReTabsFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class ArViewport {
    private final Display display;
    public BaseCameraPreview displayer;
    public View view;
    private int fov = 50;
    /**
     * Field initializers run in order, so fov is already 50 here; the factor converts degrees to
     * radians, giving tan(25°) ≈ 0.466. Placed above fov it would be tan(0) = 0, and every screenX
     * would become infinite or NaN.
     */
    private final double tanHalfFov = Math.tan((((double) this.fov) / 2.0d) * 0.017453292519943295d);
    final float density;
    boolean enabled = true;
    boolean updated = false;
    public ArrayList<? extends PointOfInterest> items = new ArrayList();
    public boolean ready = true;
    /**
     * Whether the cards may flip as they move; on by default.
     */
    public boolean animationsEnabled = true;
    public int centerX = 0;
    public int centerY = 0;
    int screenWidth = 0;
    int screenHeight = 0;
    private final int maxDistance;
    final SensorActivityFragment context;
    public RadialMenuView radialMenu = null;
    public ReTabsFragmentActivity.ReTab.TabDrawState selectedTab = null;
    public PointOfInterest selectedItem = null;
    public boolean selectionLocked = false;
    // Whether the overlay is paused, an item is selected, and the slow-device hint was shown.
    boolean paused, hasSelection, slowHintShown;
    private boolean frontOnly = true;

    public ArViewport(SensorActivityFragment owner, ActionSource listener, ApplicationStateFactory.Factory factory) {
        // One projection-and-selection pass. It reads items when it runs, so a list assigned after
        // construction but before the posted run is the one processed.
        final Runnable update = new Runnable() {
            @Override
            public final void run() {
                Iterator it;
                double d2;
                double cosA;
                double sinA;
                int Ax;
                int Ay;
                int Px;
                int Py;
                Iterator it2;
                double d;
                PointOfInterest nextpoint;
                // This loop is outside the try, so an exception while creating a GUI ends the run
                // and is not swallowed.
                Iterator it3 = ArViewport.this.items.iterator();
                while (it3.hasNext()) {
                    PointOfInterest point = (PointOfInterest) it3.next();
                    point.createGUI(ArViewport.this.context);
                    point.displayer.onUpdate();
                }
                try {
                    it = ArViewport.this.items.iterator();
                    while (it.hasNext()) {
                        ((PointOfInterest) it.next()).displayer.onUpdate();
                    }
                    // d2 holds the smallest screenX so far, starting at 1.0, so only points with
                    // screenX below 1 can be chosen.
                    d2 = 1.0d;
                    // The angle is 0, so cosA is 1 and sinA is 0: Px and Py equal the truncated
                    // projectedX and projectedY, and the reference point A is (0, 0).
                    cosA = Math.cos(Math.toRadians(0.0d));
                    sinA = Math.sin(Math.toRadians(0.0d));
                    Ax = (int) (cosA * 0.0d - 0.0d * sinA);
                    Ay = (int) (0.0d * sinA + cosA * 0.0d);
                    nextpoint = null;
                    it2 = ArViewport.this.items.iterator();
                    int Bx;
                    while (it2.hasNext()) {
                        PointOfInterest p = (PointOfInterest) it2.next();
                        if (p.distance >= ArViewport.this.maxDistance) {
                            p.isDisplayable = false;
                        } else {
                            Px = (int) ((cosA * ((double) p.projectedX)) - (((double) p.projectedY) * sinA));
                            Py = (int) ((((double) p.projectedX) * sinA) + (((double) p.projectedY) * cosA));
                            Bx = Math.abs(Px - Ax);
                            // d is the forward leg of a right triangle with hypotenuse distance
                            // and side Bx. screenX is that side offset over the half-width of the
                            // view at depth d. Example: distance 100, projectedX 28, projectedY 96
                            // gives Bx 28, d 96 and screenX = 28 / (0.466 × 96) ≈ 0.63. The point
                            // is on side 1, in front and displayable, and it is a candidate.
                            d = Math.sqrt((((double) p.distance) * ((double) p.distance)) - ((double) (Bx * Bx)));
                            p.screenX = (float) (Bx / (ArViewport.this.tanHalfFov * d));
                            if (Px > Ax) {
                                p.leftOrRight = 1;
                            } else {
                                p.leftOrRight = 0;
                            }
                            // A positive Py means in front (0); zero or negative means behind (1),
                            // and only points in front become displayable.
                            if (Py > Ay) {
                                p.beforeOrBehind = 0;
                            } else {
                                p.beforeOrBehind = 1;
                            }
                            if (ArViewport.this.frontOnly) {
                                p.screenY = 2.0f;
                            }
                            if (p.beforeOrBehind == 0) {
                                p.isDisplayable = true;
                            } else {
                                p.isDisplayable = false;
                            }
                            // Keep the displayable point closest to the screen center.
                            if (p.isDisplayable && d2 > p.screenX) {
                                d2 = p.screenX;
                                nextpoint = p;
                            }
                        }
                    }
                    if (!ArViewport.this.selectionLocked && nextpoint != null) {
                        ArViewport.this.selectedItem = nextpoint;
                        if (ArViewport.this.selectedTab != null) {
                            ArViewport.this.selectedTab.selectedItem = nextpoint;
                        }
                    }
                    // If nothing was ever selected, the last item in the list is used as a
                    // fallback, whether or not it is displayable.
                    if (ArViewport.this.selectedItem == null && ArViewport.this.items.size() != 0) {
                        ArViewport.this.selectedItem = (PointOfInterest) ArViewport.this.items.get(ArViewport.this.items.size() - 1);
                    }
                } catch (Exception e) {
                }
            }
        };
        this.context = owner;
        this.ready = true;
        this.density = (owner.getActivity() != null ? owner.getActivity().getResources() : App.instance.getResources()).getDisplayMetrics().density;
        // post only queues the pass, so it runs after the constructor returns, on the Looper of
        // the constructing thread.
        new Handler().post(update);
        this.display = ((HostActivity) owner.activityHelper.fragment.getActivity()).getWindowManager().getDefaultDisplay();
        this.screenWidth = this.display.getWidth();
        this.screenHeight = this.display.getHeight();
        // Forces landscape dimensions: a 1080 × 1920 display becomes width 1920, height 1080.
        if (this.screenHeight > this.screenWidth) {
            int t = this.screenHeight;
            this.screenHeight = this.screenWidth;
            this.screenWidth = t;
        }
        this.maxDistance = 3000;
        int displayheight = this.screenHeight;
        Activity activity = (HostActivity) owner.activityHelper.fragment.getActivity();
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Subtracts the visible frame's top inset. With a top of 63, the height of 1080 becomes
        // 1017, and the centre is (960, 508).
        this.screenHeight = displayheight - rect.top;
        this.centerX = this.screenWidth / 2;
        this.centerY = this.screenHeight / 2;

        this.selectedTab = new ReTabsFragmentActivity.ReTab.TabDrawState(owner, factory, this.items, this.maxDistance);

    }
}
