/*
 * Immutable holder that pairs two arbitrary object references.
 */
package com.tendcloud.tenddata.agent;

final class ObjectPair{
    public final Object first;
    public final Object second;
    public ObjectPair(Object f,Object s){
        this.first = f;
        this.second  = s;
    }
}
