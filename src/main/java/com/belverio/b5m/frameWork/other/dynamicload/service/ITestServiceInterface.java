/*
 * Service contract exposing a single sum method over two int values.
 */
package com.belverio.b5m.frameWork.other.dynamicload.service;

public interface ITestServiceInterface {
    public int sum(int first, int second);
}
