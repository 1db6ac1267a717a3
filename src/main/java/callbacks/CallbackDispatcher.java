/*
 * Keeps the last value passed to onResult, each call replacing the one before, so it can be read
 * later, as the tests do; kind and target are stored but not read here.
 */
package callbacks;

// A result callback. Kind 7 is MainActivity's permission request, which receives the map
// permission -> granted; the activity takes no action on it.
public final class CallbackDispatcher {
    public final int kind;
    public final Object target;
    public Object result;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onResult(Object result) {
        this.result = result;
    }
}
