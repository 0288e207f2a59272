/*
 * Runs a request for its index through GameState and stores the outcome on the Purchase: status 1
 * when the first returned field is "0", otherwise 2. When GameState is ready, the one-argument
 * request and release are used.
 */
package unnamed;

final class ProbeTask implements Runnable {
    private Purchase target;

    private final int index;

    ProbeTask(Purchase target, int index) {
        this.target = target;
        this.index = index;
    }

    public final void run() {
        if (GameState.isReady()) {
            String[] result = GameState.request(this.index);
            GameState.release();
            if ("0".equals(result[0])) {
                this.target.status = 1;
            } else {
                this.target.status = 2;
            }
        } else if ("0".equals(GameState.request(this.index, "0")[0])) {
            this.target.status = 1;
        } else {
            this.target.status = 2;
        }
    }
}
