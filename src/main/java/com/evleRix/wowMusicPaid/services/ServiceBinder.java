package com.evleRix.wowMusicPaid.services;

import android.os.Binder;

/**
 * Hands the bound clients the running music service.
 */
public class ServiceBinder extends Binder {

    private final ServicePlayMusic service;

    ServiceBinder(ServicePlayMusic service) {
        this.service = service;
    }

    public ServicePlayMusic getService() {
        return service;
    }
}
