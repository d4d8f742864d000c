/*
 * Holder for a no-argument callback, used as the tips fragment's close action.
 */
package com.galrodex.dodsdk.callback;

public class DodAction {
    public interface Action {
        void invoke();
    }
}
