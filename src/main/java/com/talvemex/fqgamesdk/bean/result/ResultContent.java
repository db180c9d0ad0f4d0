/*
 * Generic response envelope: a Head with a code and a message, plus a typed body. No Java code
 * here sets these fields, so they get values only when filled reflectively.
 */
package com.talvemex.fqgamesdk.bean.result;

//服务器返回报文 {"head":{responseCode, responseMsg}, "body":{...}}
public class ResultContent<T> {
    private Head head;
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ResultContent{head=" + head + ", body=" + body + "}";
    }

    public static class Head {
        private String responseCode;
        private String responseMsg;

        /**
         * The code is a String, and callers compare it as text, for example "00000" for success.
         */
        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }

        @Override
        public String toString() {
            return "{responseCode='" + responseCode + "', responseMsg='" + responseMsg + "'}";
        }
    }
}
