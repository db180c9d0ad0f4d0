/*
 * Request body for a subscription query that names a game, a product and a user, all as strings
 * that stay null until set.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqGetSubscribeBody {
    private String gameId;
    private String productId;
    private String uid;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
