/* Stand-in for fetch2's com.tonyodev.fetch2core.Func (fetch2 is not served): a callback with a result. */
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
