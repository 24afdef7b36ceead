package app.core;

import kotlin.jvm.functions.Function0;

/**
 * Runs a block off the main thread, once; used for the work done on each activity resume.
 */
final class ResumeThread extends Thread {
    private final Function0<?> block;

    ResumeThread(Function0<?> block) {
        this.block = block;
    }

    @Override
    public void run() {
        block.invoke();
    }
}
