// Stand-in for Play services' pending result: the client's a() runs the call, a(r) hands
// the result to the callback.
package com.google.android.gms.common.api;

public class Pending {
    protected q result;

    public Pending() {
    }

    public Pending(q result) {
        this.result = result;
    }

    protected void run(l client) {
    }

    public void a(r callback) {
        callback.a(result);
    }
}
