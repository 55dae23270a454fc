/*
 * Gives each thread its own Boolean flag, which is false until that thread sets it.
 */
package com.tendcloud.tenddata.agent;

class FlagThreadLocal extends ThreadLocal {
    final WorkerHub hub ;
    FlagThreadLocal(WorkerHub obj){
        this.hub = obj;
    }
    protected Boolean createFlag() { return false; }
    @Override
    protected Object initialValue() {
        return createFlag();
    }
}
