/*
 * Singleton that fetches banner data through Retrofit and publishes it via LiveData.
 * loadHeadBanner runs the request on the IO scheduler and delivers the result on the main thread
 * into bannerData. It returns that LiveData at once, so callers can observe it before the data
 * arrives.
 */
package com.valsalio.didi.help

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.utils.JsonUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DataHelper {

    /**
     * Shared by every call to loadHeadBanner, so observers attached earlier also receive each
     * later result.
     */
    private val bannerData = MutableLiveData<ArrayList<BannerBean>>()
    private val hotCommData = MutableLiveData<BannerBean>()
    private val hotGameData = MutableLiveData<BannerBean>()
    private val allPeopleData = MutableLiveData<BannerBean>()

    /**
     * Holder is initialized on the first call to get(), which gives one lazily created instance.
     */
    private object Holder {
        internal val helper = DataHelper()
    }

    companion object {
        fun get() = Holder.helper
    }

    fun loadHeadBanner() : MutableLiveData<ArrayList<BannerBean>>{
        val map = HashMap<String, Any>()
        map["type"] = 2
        RetrofitClient.get()
            .retrofit
            .create(ApiService::class.java)
            .getBanner(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<BannerBean>>() {
                override fun onSuccess(data: ArrayList<BannerBean>?) {
                    Log.e("bannerData==", JsonUtil.toJson(data))
                    bannerData.value = data
                }
            })
        return bannerData
    }

    fun getHotComm() = hotCommData
    fun getHotGame() = hotGameData
    fun getAllPeople() = allPeopleData
}
