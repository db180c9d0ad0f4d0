/*
 * Request envelope that pairs one ReqHeader with a body of any type.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqContent<T> {
    private ReqHeader head;
    private T body;

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
