// Stand-in for Facebook's ShareDialog (com.facebook.share.widget): link and photo content can be
// shown; show() keeps the content last shown, which stands for the dialog on screen.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static ShareContent lastShown;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void show(ShareContent content) {
        lastShown = content;
    }
}
