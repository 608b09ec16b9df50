/*
 * Single-method callback that signals some work has completed.
 */
package com.cynedex.doo.papa.b;

public interface Listener {
    void onComplete();
}
