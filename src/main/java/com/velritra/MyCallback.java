package com.velritra;

/**
 * A piece of work handed on to run later: an ad task, or what runs when an ad pays out.
 */
public interface MyCallback {
    public void callback();
}
