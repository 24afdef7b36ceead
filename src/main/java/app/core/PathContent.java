package app.core;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * Animation content that contributes a path, for the fills and groups that merge the paths of the
 * contents around them.
 */
public interface PathContent extends Content {
    Path getPath();
}
