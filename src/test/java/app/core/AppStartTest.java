/*
 * Starts the app the way the system launcher does and checks what it shows. The first test
 * resolves the package's MAIN/LAUNCHER activity, builds it with that same intent, draws its decor
 * view into a bitmap and writes it as a PNG before it checks which class the launcher resolved to.
 * The second test saves state from one DraftActivity through RequestController into a Bundle,
 * restores it into a fresh instance, and checks that the Draft held in the private field comes
 * back with its step.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app starts as the system starts it: the manifest's launcher activity, in the real
 * application class, shows its first screen. The screen is saved as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsItsFirstScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class the manifest declares, so this check fails if
        // the test runs under a default Application.
        assertTrue(context instanceof MainApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when nothing in this package answers the launcher intent,
        // which the next assertion reports.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        assertNotNull(launcher);
        // Making the intent explicit lets the activity receive the same action and category the
        // launcher would send.
        launch.setClassName(context, launcher.activityInfo.name);
        // The class name comes from the manifest at run time, so the cast to an Activity subclass
        // cannot be checked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() runs create, start and resume, and visible() shows the window so the decor view
        // gets laid out. Without a laid-out view the width and height stay zero and createBitmap
        // would throw.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup().visible();
        View screen = controller.get().getWindow().getDecorView();
        assertTrue(screen.getWidth() > 0 && screen.getHeight() > 0);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File out = new File("target/screens/start.png");
        // mkdirs creates target/screens when it is missing; its false result for an existing
        // folder is ignored.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument does not change the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The class check comes after the picture is written, so the screenshot is still saved
        // when the launcher resolves to a different activity.
        assertEquals(com.e_i.bad.controls.activities.StartActivity.class, type);
    }

    /** An activity the system recreates gets back the state object it kept in a private field. */
    @Test
    public void recreatedActivityGetsBackItsStateObject() {
        // The activity is only constructed, not set up, which is enough for the field initializer
        // to create its Draft.
        DraftActivity before = Robolectric.buildActivity(DraftActivity.class).get();
        before.draft.setStep("2");
        Bundle saved = new Bundle();
        new RequestController(before).saveState(saved);
        DraftActivity after = Robolectric.buildActivity(DraftActivity.class).get();
        // A separate instance is restored, so step "2" can only come from the bundle and not from
        // shared state.
        new RequestController(after).restoreState(saved);
        assertEquals("2", after.draft.getStep());
    }

    /**
     * Public and static so Robolectric can instantiate it; the outer test reads the private field
     * directly, which Java allows within one top-level class.
     */
    public static class DraftActivity extends Activity {
        private final Draft draft = new Draft();
    }

    /**
     * step stays null until setStep is called; only "2" is written and read back here.
     */
    public static class Draft implements CacheableState {
        private String step;

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }
    }
}
