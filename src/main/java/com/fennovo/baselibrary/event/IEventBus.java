package com.fennovo.baselibrary.event;

/**
 * Marks an activity or fragment that registers itself with EventBus while it lives.
 */
public interface IEventBus {
}
