/*
 * Stand-in for xUtils' download callback type (xUtils is not served): the type alone, as
 * API_DownloadMgr's signatures name it.
 */
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {
}
