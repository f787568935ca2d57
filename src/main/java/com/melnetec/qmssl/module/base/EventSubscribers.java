package com.melnetec.qmssl.module.base;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/** EventBus refuses to register an object without subscriber methods: this tells them apart. */
final class EventSubscribers {
    private EventSubscribers() {
    }

    static boolean has(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }
}
