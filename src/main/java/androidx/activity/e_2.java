/*
 * Delivers an activity result for a request code. The code is mapped to a key, and the value is
 * either passed to the registered callback or stored under that key when no callback is present.
 */
package androidx.activity;

import contract.ResultContract;

public final class e_2 implements Runnable {
    public final ResultContract.Result c;
    public final ComponentActivity.b d;
    public final int a;

    public e_2(ComponentActivity.b registry, int requestCode, ResultContract.Result callback) {
        this.d = registry;
        this.a = requestCode;
        this.c = callback;
    }

    @Override
    public final void run() {
        androidx.activity.result.d_2 registry = d;
        int requestCode = a;
        Object value = c.value;
        String key = (String) registry.b.get(requestCode);
        // An unknown request code has no key, and the result is dropped.
        if (key != null) {
            androidx.activity.result.d_2.b_2 entry = (androidx.activity.result.d_2.b_2) registry.f.get(key);
            // With no entry or no callback, the key is removed from h and the value is kept in g.
            if (entry == null || entry.a == null) {
                registry.h.remove(key);
                registry.g.put(key, value);
            } else if (registry.e.remove(key)) {
                entry.a.a(value);
            }
        }
    }
}
