/*
 * Mutable global flag; it starts false until some code sets it.
 */
package io.velviro.keyboard;

/**
 * State the keyboards read: whether the terminal screen is in front.
 */
public final class App {

    public static boolean isTerminal = false;
}
