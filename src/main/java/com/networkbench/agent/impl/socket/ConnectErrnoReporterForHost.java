/*
 * Serves TracedSocketImpl's host-name connect overload: if the failure's cause is an
 * android.system.ErrnoException, its errno becomes the event's error number; a null or other cause
 * changes nothing.
 */
package com.networkbench.agent.impl.socket;

import android.system.ErrnoException;

import com.networkbench.agent.impl.tracing.SocketEvent;

class ConnectErrnoReporterForHost {

    final TracedSocketImpl outer;

    ConnectErrnoReporterForHost(TracedSocketImpl outer) {
        this.outer = outer;
    }

    public void reportErrno(Throwable cause, SocketEvent sockEvent) {


        if (cause instanceof ErrnoException)
            sockEvent.setErrorNumber(((ErrnoException) cause).errno);
    }
}
