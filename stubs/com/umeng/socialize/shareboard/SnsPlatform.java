// Plain stand-in for the Umeng sign-in/share service (not served): only the members this app uses.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
}
