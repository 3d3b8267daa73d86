/*
 * Operation kind that the factories hand to the async executors with each DAO call.
 */
package io.velviro.base.db;

public enum AsyncAction {

    DELETE,
    INSERT,
    UPDATE,
    SYNC;
}
