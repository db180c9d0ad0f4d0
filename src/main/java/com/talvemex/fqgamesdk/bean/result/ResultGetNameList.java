/*
 * Response body listing userNames; the list is null when absent.
 */
package com.talvemex.fqgamesdk.bean.result;

import java.util.List;


public class ResultGetNameList {
    private List<String> userNames;

    public List<String> getUserNames() {
        return userNames;
    }
}
