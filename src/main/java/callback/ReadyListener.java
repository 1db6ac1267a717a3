/*
 * BaseActivity.onCreate calls onReady after restoring saved state and before the platform's
 * onCreate.
 */
package callback;

public interface ReadyListener {
    void onReady();
}
