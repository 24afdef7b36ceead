package app.core;

import kotlin.jvm.functions.Function0;

/**
 * Runs a block, so it can be posted to a Handler.
 */
public final class BlockRunnable implements Runnable {
    private final Function0<?> block;

    public BlockRunnable(Function0<?> block) {
        this.block = block;
    }

    @Override
    public final void run() {
        this.block.invoke();
    }
}
