/*
 * Resets GameState when run, then pauses its thread for one second.
 */
package unnamed;

final class DelayTask implements Runnable {
    DelayTask(Purchase owner) {
    }

    public final void run() {
        GameState.reset();

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }

    }
}
