// Stand-in for Twitter Kit 3.x's PersistedSessionManager: keeps the active session for the life of the process only.
package com.twitter.sdk.android.core;

class MemorySessionManager<T extends Session> implements SessionManager<T> {
    private volatile T activeSession;

    @Override
    public T getActiveSession() {
        return activeSession;
    }

    @Override
    public void setActiveSession(T session) {
        activeSession = session;
    }

    @Override
    public void clearActiveSession() {
        activeSession = null;
    }
}
