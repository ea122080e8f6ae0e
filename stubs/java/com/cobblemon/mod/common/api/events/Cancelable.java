// Stand-in for Cobblemon 1.6's Cancelable event base.
package com.cobblemon.mod.common.api.events;

public abstract class Cancelable {
    private boolean canceled;
    public boolean isCanceled() { return canceled; }
    public void cancel() { canceled = true; }
}
