/*
 * Stands in for Baidu's game SDK, which is not rebuilt: the answer of its calls.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
