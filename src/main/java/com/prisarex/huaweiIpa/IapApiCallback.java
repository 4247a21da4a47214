/*
 * Receives an asynchronous IAP outcome: either the result or the exception.
 */
package com.prisarex.huaweiIpa;

public interface IapApiCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
