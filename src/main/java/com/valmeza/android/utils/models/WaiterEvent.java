package com.valmeza.android.utils.models;

import android.os.Bundle;

/** EventBus event that carries its flags (e.g. "isLogout") in a bundle the poster fills. */
public class WaiterEvent {

    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }
}
