/*
 * Empty response body type for a Huawei order.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultHuaweiOrderBody {
}
