/*
 * Holds one value and at most one observer callback, and calls the observer with the new value on
 * each setValue. Each bind call replaces the previous observer. bindAndFire also delivers the
 * current value at once, which is null before the first setValue.
 */
package com.valmeza.android.utils.observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Observable<Value> {
    private Function1<? super Value, Unit> observer;
    private Value value;

    public final void bind(Function1<? super Value, Unit> observer) {
        this.observer = observer;
    }

    public final void bindAndFire(Function1<? super Value, Unit> observer) {
        this.observer = observer;
        if (observer != null) {
            Unit result = observer.invoke(this.value);
        }
    }

    public final Function1<Value, Unit> getObserver() {
        return (Function1<Value, Unit>) this.observer;
    }

    public final Value getValue() {
        return this.value;
    }

    public final void setObserver(Function1<? super Value, Unit> observer) {
        this.observer = observer;
    }

    public final void setValue(Value value) {
        this.value = value;
        // Reads the field once so the null check and the call use the same observer.
        Function1<? super Value, Unit> observer = this.observer;
        if (observer != null) {
            Unit result = observer.invoke(value);
        }
    }
}
