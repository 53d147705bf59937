/*
 * Subclasses supply a(), which run() calls; a(int) stores an int that only a private getter reads.
 */
package com.dorvalor.plugin.a.g.a;

public abstract class b implements Runnable {

    private int value = 0;

    final void a(int value) {
        this.value = value;
    }

    @Override
    public void run() {
        a();
    }

    public abstract void a();

    private int getValue() {
        return this.value;
    }
}
