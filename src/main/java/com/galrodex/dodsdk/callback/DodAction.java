package com.galrodex.dodsdk.callback;

public class DodAction {
    public interface acton {
        void invoke();
    }
}
