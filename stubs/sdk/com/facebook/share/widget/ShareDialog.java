// Stand-in for Facebook's ShareDialog (com.facebook.share.widget): links can always be shown (the
// web dialog), photos only through the Facebook app, which is missing unless a test says it is
// installed; show() keeps the content last shown, which stands for the dialog on screen.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static ShareContent lastShown;
    public static boolean facebookAppInstalled;

    /**
     * The activity is ignored; Facebook's dialog opens over it.
     */
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || (contentType == SharePhotoContent.class && facebookAppInstalled);
    }

    public void show(ShareContent content) {
        lastShown = content;
    }
}
