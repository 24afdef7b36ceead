package app.core;

import com.airbnb.lottie.animation.content.Content;

import java.util.ListIterator;

/**
 * Animation content that takes over the contents listed before it in its group, as a repeater
 * does with the shapes it copies. The iterator starts at the end of the group's contents.
 */
public interface ContentAbsorber {
    void absorbContent(ListIterator<Content> contents);
}
