/*
 * Lazily builds and caches one IUGCPublish uploader, configured with the app context, the bucket
 * and region below, the AWS provider and the app server URL.
 */
package com.valsalio.didi.http

import com.valsalio.didi.app.MainApp
import com.wl.vod.IUGCPublish
import com.wl.vod.UGCPublishFactory

class OSSUGCPubClient {
    companion object {

        var UGCPublish: IUGCPublish? = null

        private val region:String = "cn-shanghai"  //如"cn-hangzhou"
        private val bucket:String = "YOUR_BUCKET_NAME"
        private val mAppServerUrl = "https://wlserver.app-host.example/"


        /**
         * Returns the cached instance when set; UGCPublish is public, so assigning null to it
         * makes the next call build a new one.
         */
        fun getOSSUGCPubFactory(): IUGCPublish {
            if (UGCPublish != null) {
                return UGCPublish!!
            }
            val mUGCPublishFactory = UGCPublishFactory(MainApp.getContext(), "independence_android")
            mUGCPublishFactory.setBucket(bucket)
            mUGCPublishFactory.setS3Region(region)
            UGCPublish = mUGCPublishFactory.create(UGCPublishFactory.CSP.aws)
            UGCPublish?.setAppServerUrl(mAppServerUrl)

            return UGCPublish!!
        }

    }


}
