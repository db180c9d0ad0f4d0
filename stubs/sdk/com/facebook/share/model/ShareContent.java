// Stand-in for Facebook sharing (com.facebook.share): the content a share dialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
