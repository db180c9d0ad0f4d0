/*
 * Empty request body with no fields.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqGoogleCheckBody {
}
